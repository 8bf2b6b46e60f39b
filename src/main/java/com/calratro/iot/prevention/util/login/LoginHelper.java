/*
 * Runs a login off the UI thread through a TaskRunner and reports to a LoginResultCallback. login
 * posts the account and password as JSON through HttpClient. On a 201 reply, remember parses the
 * reply's data as a LoginVO and saves the credentials to PrefUtil. It then parses depInfo into a
 * UserVO and saves it through the shared UserManager bean. The reply then goes to onResult and
 * afterwards onFinish. The one runner field holds only the latest login.
 */
package com.calratro.iot.prevention.util.login;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.util.PrefUtil;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.LoginVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;

/**
 * Logs in with an account and password. On success (201) the account is saved for the next
 * start's auto-login and the reply's depInfo becomes the current user.
 */
public class LoginHelper {

    static final String URL_LOGIN = "https://server.example/dpaw/users/login";

    private final Context context;
    private final LoginResultCallback callback;
    private TaskRunner<ResData> runner;

    public LoginHelper(Context context, LoginResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void login(String account, String password) {
        // Stops an earlier login still held in runner before the field is replaced; otherwise that
        // runner could no longer be cancelled.
        cancel();
        runner = new TaskRunner<>(new TaskCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                JSONObject body = new JSONObject();
                body.put("account", account);
                body.put("password", password);
                ResData resData = HttpClient.request(context, URL_LOGIN, body.toJSONString());
                if (resData.getCode() == 201) {
                    // Saving happens in the background before onPostExecute, so when the callback
                    // hears 201 the user is already stored.
                    remember(account, password, resData);
                }
                return resData;
            }

            @Override
            public void onPostExecute(ResData result) {
                callback.onResult(result);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
        runner.execute();
    }

    private void remember(String account, String password, ResData resData) {
        LoginVO loginVO = JSON.parseObject(resData.getData(), LoginVO.class);
        // A 201 reply without data or depInfo saves nothing, not even the credentials, yet the
        // callback still receives it as a success.
        if (loginVO == null || loginVO.getDepInfo() == null) {
            return;
        }
        PrefUtil prefUtil = new PrefUtil(context);
        prefUtil.saveString("accName", account);
        prefUtil.saveString("accPassword", password);
        // depInfo is itself JSON text, so it is parsed a second time into a UserVO.
        BFactoryHelper.getBFactory().getBean(UserManager.class).saveUser(JSON.parseObject(loginVO.getDepInfo(), UserVO.class));
    }

    public void cancel() {
        if (runner != null) {
            runner.cancel();
        }
    }
}
