package com.calratro.iot.prevention.util.task;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;

/**
 * Checks, off the UI thread, what the home page header shows for the user's organisation: the
 * moment the service started, or that new messages are waiting. The backend replies to
 * POST {@value #URL} with {"orgId"} by data {"startTime": epoch millis, "unreadCount": n}.
 * On code 201 the reply's transParam is set to a Long: -1 when unreadCount is above 0, else
 * startTime. The reply then goes to the callback's result method and its finish method, on the
 * UI thread.
 */
public class UpdateChecker {

    static final String URL = "https://server.example/api/home_page/service_state";
    static final long NEW_MESSAGES = -1L;

    private final Context context;
    private final HttpCallback callback;
    private TaskRunner<ResData> runner;

    public UpdateChecker(Context context, HttpCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Starts a check unless one is still running.
     */
    public void check() {
        if (runner != null && runner.isRunning()) {
            return;
        }
        runner = new TaskRunner<>(new TaskCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                return fetchState();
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

    /**
     * Stops a running check; the callback then hears nothing from it.
     */
    public void cancel() {
        if (runner != null) {
            runner.cancel();
        }
    }

    private ResData fetchState() {
        JSONObject params = new JSONObject();
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
        if (user != null && user.getOrgId() != null) {
            params.put("orgId", user.getOrgId());
        }
        ResData resData = HttpClient.request(context, URL, params.toJSONString());
        if (resData.getCode() == 201) {
            JSONObject state = resData.getData() == null ? new JSONObject() : JSON.parseObject(resData.getData());
            resData.setTransParam(state.getIntValue("unreadCount") > 0 ? NEW_MESSAGES : state.getLongValue("startTime"));
        }
        return resData;
    }
}
