/*
 * Validates the account and password fields, shows a spinner while LoginHelper performs the login,
 * then either opens MainActivity or asks the user to accept the service agreement. A response with
 * code 201 is parsed into LoginVO, and its depInfo is parsed into UserVO. An agreementFlag of "1"
 * leads to goToMain; anything else shows AgreementDialog. Accepting or declining the dialog sends
 * the choice to the server through TaskRunner and AgreementRequest, then either continues to the
 * main screen or closes. The agreement notice text gets clickable spans that open the user
 * agreement and privacy policy pages.
 */
package com.calratro.iot.prevention.ui.main;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.service.DataSynService;
import com.calratro.iot.prevention.service.MessageService;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.comm.dialog.AgreementDialog;
import com.calratro.iot.prevention.util.ServiceUtil;
import com.calratro.iot.prevention.util.http.HttpClient;
import com.calratro.iot.prevention.util.login.LoginHelper;
import com.calratro.iot.prevention.util.login.LoginResultCallback;
import com.calratro.iot.prevention.vo.LoginVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;

import java.text.MessageFormat;

/**
 * 用户登录页
 */
public class LoginActivity extends BaseCompatActivity {

    // UI references.
    private AutoCompleteTextView accountInput;
    private EditText passwordInput;
    private TextView agreementText;
    /**
     * progressView and loginForm are package-visible because HideFormListener and
     * ShowProgressListener set their final visibility when the fade animations end.
     */
    View progressView;
    View loginForm;

    /**
     * Created on the first login and reused for later attempts, so a single LoginCallback serves
     * every attempt.
     */
    private LoginHelper loginTask;
    private AgreementDialog confirmDialog;
    /**
     * agreementRequest and taskRunner are each created once and reused; every request overwrites
     * the ids held by the single AgreementRequest.
     */
    private AgreementRequest agreementRequest;
    private TaskRunner<ResData> taskRunner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }
    //region init ui
    private void initViews() {
        // Set up the login form.
        accountInput = findViewById(R.id.account);

        passwordInput = findViewById(R.id.password);
        // Lets the keyboard action key submit the form through onEditorAction.
        passwordInput.setOnEditorActionListener(this::onEditorAction);
        Button mSignInButton = findViewById(R.id.sign_in_button);
        mSignInButton.setOnClickListener(this::onSignInClick);

        loginForm = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
        agreementText = findViewById(R.id.tvServiceAgreement);
        initAgreementText();
    }

    /**
     * Consumes the event only for the R.id.login action or IME_NULL, which is the actionId
     * reported for the Enter key. Any other action returns false so default handling applies.
     */
    private boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id == R.id.login || id == EditorInfo.IME_NULL) {
            attemptLogin();
            return true;
        }
        return false;
    }

    private void onSignInClick(View view) {
        attemptLogin();
    }
    /**
     * Underlines, colors and makes clickable the two bracketed titles in the agreement text. Blank
     * text leaves the view unchanged.
     */
    private void initAgreementText() {
        final String strAgreement = agreementText.getText().toString();
        if (StringUtils.isNotBlank(strAgreement)) {
            SpannableString spannableString = new SpannableString(strAgreement);
            // 设置下划线文字
            int start = strAgreement.indexOf("《用户协议》");
            // Each title is six characters counting the 《》 brackets. For example, a title found at
            // index 10 covers indices 10 to 15, and end is 16 (exclusive).
            int end = start + 6;
            spannableString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置文字的单击事件
            spannableString.setSpan(new UserAgreementSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置文字的前景色
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.agreement_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置下划线文字
            start = strAgreement.indexOf("《隐私政策》");
            // Same six-character span for the privacy title, with start recomputed from that
            // title's own index.
            end = start + 6;
            spannableString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置文字的单击事件
            spannableString.setSpan(new PrivacyPolicySpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置文字的前景色
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.agreement_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            agreementText.setText(spannableString);
            // 设置 MovementMethod 后 span 的点击事件才会响应
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }
    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid account, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {

        // Reset errors.
        accountInput.setError(null);
        passwordInput.setError(null);

        // Store values at the time of the login attempt.
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();

        // cancel records whether any check failed. focusView ends as the last failing field
        // checked, so an account error takes focus over a password error when both fail.
        boolean cancel = false;
        View focusView = null;

        // Check for a password.
        if (TextUtils.isEmpty(password)) {
            // An empty password gets the incorrect-password message; no other password check is
            // made.
            passwordInput.setError(getString(R.string.error_incorrect_password));
            focusView = passwordInput;
            cancel = true;
        }
        // Check for a valid account.
        if (TextUtils.isEmpty(account)) {
            accountInput.setError(getString(R.string.error_field_required));
            focusView = accountInput;
            cancel = true;
        } else if (!isValidUsername(account)) {
            // A non-empty account must still pass isValidUsername, so "abcd" is rejected here
            // while "abcde" passes.
            accountInput.setError("请输入正确格式的用户名");
            focusView = accountInput;
            cancel = true;
        }

        // On any error nothing is sent. Otherwise the form fades out before the request starts.
        if (cancel) {
            // There was an error; don't attempt login and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and start the login attempt.
            showProgress(true);
            login(account, password);
        }
    }
    /**
     * Matches exactly 11 digits whose first digit is 1 and second is 3 to 9. For example,
     * 13812345678 matches and 12812345678 does not.
     */
    private boolean isPhoneNumber(String username) {
        return username.matches("^(1[3-9])\\d{9}$");
    }

    /**
     * Requires a non-blank name of at least five characters. For example, "admin" passes and "adm"
     * fails.
     */
    private boolean isValidUsername(String username) {
        return StringUtils.isNotBlank(username) && username.length() >= 5;
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean showProgress) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // The system short animation duration drives both fades, so the form and the spinner
            // switch together.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Visibility switches immediately, then alpha is animated. The end listener reapplies
            // the same target visibility once the fade finishes.
            loginForm.setVisibility(showProgress ? View.GONE : View.VISIBLE);
            loginForm.animate().setDuration(shortAnimTime).alpha(showProgress ? 0 : 1)
                    .setListener(new HideFormListener(this, showProgress));

            progressView.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(showProgress ? 1 : 0)
                    .setListener(new ShowProgressListener(this, showProgress));
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            progressView.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            // Without the animator APIs the two views just swap visibility with no fade.
            loginForm.setVisibility(showProgress ? View.GONE : View.VISIBLE);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items; returning true keeps the options menu enabled but empty.
        return true;
    }
    //endregion

    //region login
    private void login(String account, String password) {
        if (loginTask == null) {
            loginTask = new LoginHelper(this, new LoginCallback());
        }
        loginTask.login(account, password);
    }

    class LoginCallback implements LoginResultCallback {
        public LoginCallback() {
        }

        @Override
        public void onResult(ResData resData) {
            // Only code 201 counts as success. Any other code shows the server message and leaves
            // the user on the form.
            if (resData.getCode() != 201) {
                showToast(resData.getMessage());
                return;
            }
            // If LoginVO, depInfo or the parsed UserVO is null, the callback ends without
            // navigating or showing a message.
            LoginVO loginVO = parseObject(resData.getData(), LoginVO.class);
            if (loginVO != null) {
                String depInfo = loginVO.getDepInfo();
                if(null != depInfo){
                    UserVO department = parseObject(depInfo, UserVO.class);
                    if(department != null){
                        String flag = department.getAgreementFlag();
                        // Only the flag "1" skips the dialog. A blank flag or any other value,
                        // such as "0", shows AgreementDialog with the department's id.
                        if (StringUtils.isNotBlank(flag)) {
                            if ("1".equals(flag)) {
                                goToMain();
                            } else {
                                showAgreementDialog(department.getId());
                            }
                        } else {
                            showAgreementDialog(department.getId());
                        }
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // Fades the form back in and hides the spinner.
            showProgress(false);
        }
    }
    //endregion

    //region after login success
    private void goToMain() {
        //启动服务
        try{
            // Each service is started only if ServiceUtil doesn't report it as running. The two
            // checks sit in separate try blocks, so an exception with one service still lets the
            // other start and navigation proceed.
            if(!ServiceUtil.isServiceRunning(LoginActivity.this, "DataSynService")){
                Intent updateIntent = new Intent(getApplicationContext(), DataSynService.class);
                startService(updateIntent);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        try{
            if(!ServiceUtil.isServiceRunning(LoginActivity.this, "MessageService")){
                Intent updateIntent = new Intent(getApplicationContext(), MessageService.class);
                startService(updateIntent);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Opens MainActivity with a slide transition, then finishes this screen so Back does not
        // return to the login page.
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }
    //endregion

    //region user agreement
    private void showAgreementDialog(String depId) {
        // The dialog is built once, but its listener is replaced on every show so the listener
        // captures the current depId.
        if (confirmDialog == null) {
            confirmDialog = new AgreementDialog(LoginActivity.this);
        }
        confirmDialog.setOnButtonClickListener(v -> onDialogClick(depId, v));
        confirmDialog.show();
    }

    /**
     * Every click dismisses the dialog. OK records "1" and continues to the main screen, Cancel
     * records "0" and closes the login screen, and any other view only dismisses.
     */
    private void onDialogClick(String depId, View v) {
        confirmDialog.dismiss();
        if (v.getId() == R.id.btnOk) {
            requestAgreement("1", depId);
            goToMain();
        } else if (v.getId() == R.id.btnCanel) {
            requestAgreement("0", depId);
            finish();
        }
    }

    /**
     * The first argument, stored as userId, carries the choice "1" or "0". Both ids overwrite the
     * reused AgreementRequest before the runner executes.
     */
    private void requestAgreement(String userId, String depId) {
        if (agreementRequest == null) {
            agreementRequest = new AgreementRequest();
        }
        agreementRequest.setUserId(userId);
        agreementRequest.setDepId(depId);
        // The runner wraps the same AgreementRequest object on every call, so it always sees the
        // latest ids.
        if (taskRunner == null) {
            taskRunner = new TaskRunner<>(agreementRequest);
        }
        taskRunner.execute();
    }

    /**
     * TaskCallback whose background step requests the agreement endpoint and whose result and
     * finish handlers do nothing.
     */
    class AgreementRequest implements TaskCallback {
        String userId, depId;

        @Override
        public Object doInBackground() {
            return fetchAgreement();
        }

        @Override
        public void onPostExecute(Object result) {
            onAgreementResult((ResData) result);
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setDepId(String depId) {
            this.depId = depId;
        }

        public ResData fetchAgreement() {
            // Appends depId then userId as path segments. For example, depId "12" and userId "1"
            // end the path with agreement/12/1.
            String url = MessageFormat.format("https://server.example/dpaw/users/agreement/{0}/{1}", depId, userId);
            ResData resData = HttpClient.request(LoginActivity.this, url);
            return resData;
        }

        public void onAgreementResult(ResData resData) {
        }

        @Override
        public void onFinish() {

        }
    }
    //endregion
}
