/*
 * Checks the three password fields in turn and toasts the first problem found. Only then does it
 * post the user's id with the old and new passwords as JSON from a background TaskRunner. A
 * progress dialog covers the request. The server's message is toasted whatever the outcome; on
 * code 201 the new password replaces the stored accPassword preference and the screen closes.
 */
package com.calratro.iot.prevention.ui.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;

/**
 * 修改密码: the old password, the new one twice. On success the saved login password becomes the
 * new one, so the next automatic login still works.
 */
public class ModifyPasswordActivity extends BaseCompatActivity implements View.OnClickListener {

    static final String URL_PASSWORD = "https://server.example/dpaw/users/password";
    /**
     * Shortest new password accepted: 5 characters are rejected and 6 pass.
     */
    static final int MIN_LENGTH = 6;

    private EditText oldPasswordText;
    private EditText newPasswordText;
    private EditText confirmPasswordText;
    private TaskRunner<ResData> runner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modify_password);
        initToolbar(true);
        setTitle(R.string.title_activity_modify_password);
        oldPasswordText = (EditText) findViewById(R.id.etOldPassword);
        newPasswordText = (EditText) findViewById(R.id.etNewPassword);
        confirmPasswordText = (EditText) findViewById(R.id.etConfirmPassword);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fields are not trimmed, so spaces inside or around a password are sent as typed.
        final String oldPassword = oldPasswordText.getText().toString();
        final String newPassword = newPasswordText.getText().toString();
        String confirmPassword = confirmPasswordText.getText().toString();
        if (StringUtils.isBlank(oldPassword)) {
            showToast("请输入原密码");
        } else if (StringUtils.isBlank(newPassword)) {
            showToast("请输入新密码");
        } else if (newPassword.length() < MIN_LENGTH) {
            showToast("新密码不能少于" + MIN_LENGTH + "位");
        } else if (!newPassword.equals(confirmPassword)) {
            showToast("两次输入的新密码不一致");
        } else if (runner == null || runner.isFinished()) {
            submit(oldPassword, newPassword);
        }
    }

    private void submit(final String oldPassword, final String newPassword) {
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
        final JSONObject body = new JSONObject();
        // With no logged-in user, the id is sent as null rather than the request being skipped.
        body.put("id", user == null ? null : user.getId());
        body.put("oldPassword", oldPassword);
        body.put("newPassword", newPassword);
        updateProgressDialog("正在提交···", false);
        runner = new TaskRunner<>(new TaskCallback<ResData>() {
            @Override
            public ResData doInBackground() {
                return HttpClient.post(context, URL_PASSWORD, body.toJSONString());
            }

            @Override
            public void onPostExecute(ResData result) {
                showToast(result.getMessage());
                if (result.getCode() == 201) {
                    // Stored only on 201; on any other code the old stored password is kept and
                    // the screen stays open for another try.
                    getPrefUtil().saveString("accPassword", newPassword);
                    finish();
                }
            }

            @Override
            public void onFinish() {
                // Dismisses the dialog opened before the runner started.
                dismissProgressDialog();
            }
        });
        runner.execute();
    }
}
