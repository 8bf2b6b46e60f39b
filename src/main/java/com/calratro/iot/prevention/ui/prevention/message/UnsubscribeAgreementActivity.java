/*
 * Lets the user stop phone and/or SMS notifications for the device, part, point and type of the
 * notice passed as "extra_data". initData shows the device name, point name and type on one line.
 * The OK button requires at least one channel, then runs UnsubscribeTask through a TaskRunner,
 * which builds NoPushParams from the notice and posts them. The reply's message is shown as a
 * toast, and the screen closes only when the code is 201. The runner is cancelled in onDestroy,
 * and the notice is kept in saved state across recreation.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.util.NetworkUtils;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.params.NoPushParams;

/**
 * 退订协议
 */
public class UnsubscribeAgreementActivity extends BaseCompatActivity implements View.OnClickListener{

    NotifiesVO notice;
    private CheckBox telCheckBox;
    private CheckBox smsCheckBox;
    private TextView contentView;
    private TextView infoView;

    private UnsubscribeTask unsubscribeTask;
    private TaskRunner noticeTaskRunner;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (notice != null) {
            outState.putSerializable("extra_data", notice);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_data")) {
            notice = (NotifiesVO) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsubscribe_agreement);
        initToolbar(true);
        initData();
    }

    @Override
    protected void initToolbar(boolean parseIntent) {
        super.initToolbar(parseIntent);

        telCheckBox = findViewById(R.id.ckbTel);
        smsCheckBox = findViewById(R.id.ckbSms);
        contentView = findViewById(R.id.tvContent);
        infoView = findViewById(R.id.tvUnsubscribeInfo);
        findViewById(R.id.btnOk).setOnClickListener(this);
    }

    private void initData() {
        setTitle(R.string.message_center_unsubscribe_agreement);
        Intent intent = getIntent();
        if (intent.hasExtra("extra_data")) {
            notice = (NotifiesVO) intent.getSerializableExtra("extra_data");
        }
        // The notice is read without a null check, so the activity must be started with one, as
        // start does.
        String deviceName = notice.getDeviceName();
        String partName = notice.getPartName();
        String pointName = notice.getPointName();
        String type = notice.getType();

        StringBuilder sb = new StringBuilder();
        // Non-blank parts are joined with four spaces and blank ones are skipped; for example,
        // device "A", a blank point and type "T" give "A    T".
        if(StringUtils.isNotBlank(deviceName)) sb.append(deviceName + "    ");
        if(StringUtils.isNotBlank(pointName)) sb.append(pointName + "    ");
        if(StringUtils.isNotBlank(type)) sb.append(type);
        infoView.setText(sb.toString());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk) {
            // The channel check is done here, so unsubscribe finds at least one box ticked.
            if(telCheckBox.isChecked() || smsCheckBox.isChecked()){
                submit(notice);
            }else{
                showToast("电话通知和短信通知至少选一个");
            }
        }
    }

    private void submit(NotifiesVO notifies) {
        // On the first call the task is created; on later calls an unfinished runner turns the tap
        // into a no-op.
        if (unsubscribeTask == null) {
            unsubscribeTask = new UnsubscribeTask();
        } else if (noticeTaskRunner != null && !noticeTaskRunner.isFinished()) {
            return;
        }

        // The notice is handed over on each submit, and the same runner is executed again on later
        // submits.
        unsubscribeTask.setNotice(notifies);

        if (noticeTaskRunner == null) {
            noticeTaskRunner = new TaskRunner(unsubscribeTask);
        }

        // The dialog shown here is closed in the task's onFinish.
        showLoading("正在提交···");
        noticeTaskRunner.execute();
    }

    @Override
    protected void onDestroy() {
        // Cancels any submission still running when the screen is destroyed.
        if (noticeTaskRunner != null) {
            noticeTaskRunner.cancel();
        }
        super.onDestroy();
    }

    /**
     * 启动页
     *
     * @param context
     */
    public static void start(Context context, NotifiesVO notifies) {
        Intent intent = new Intent(context, UnsubscribeAgreementActivity.class);
        intent.putExtra("extra_data", notifies);
        context.startActivity(intent);
    }

    class UnsubscribeTask implements TaskCallback {

        NotifiesVO notice;

        public void setNotice(NotifiesVO notice) {
            this.notice = notice;
        }

        @Override
        public void onFinish() {
            dismissProgressDialog();
        }

        @Override
        public Object doInBackground() {
            return unsubscribe();
        }

        @Override
        public void onPostExecute(Object result) {
            handleResult((ResData) result);
        }

        public ResData unsubscribe() {
            NoPushParams param = new NoPushParams();
            param.setDeviceId(notice.getDeviceId());
            param.setPartId(notice.getPartId());
            param.setPointId(notice.getPointId());
            // Converts the type code to a string and keeps null as null. Block type "3" is fixed
            // for this screen.
            param.setTypeCode(notice.getTypeCode() == null ? null : notice.getTypeCode().toString());
            param.setBlockType("3");

            // Channel codes: "1" is phone only, "2" is SMS only, and "0" is both.
            if(telCheckBox.isChecked() && !smsCheckBox.isChecked()){
                // 电话
                param.setBlockWay("1");
            }else if(!telCheckBox.isChecked() && smsCheckBox.isChecked()){
                // 短信
                param.setBlockWay("2");
            }else if(telCheckBox.isChecked() && smsCheckBox.isChecked()){
                // 短信和电话
                param.setBlockWay("0");
            }

            NetworkUtils.HttpClient client = new NetworkUtils.HttpClient();
            // The returned ResData is the response that onPostExecute passes to handleResult.
            return NetworkUtils.HttpClient.post(UnsubscribeAgreementActivity.this.context, "https://server.example/dpaw/message_center/no_push", param.toString());

        }

        public void handleResult(ResData res) {
            // Only code 201 is treated as success. The server message is shown in both cases, and
            // only success closes the screen.
            if (res.getCode() != 201) {
                showToast(res.getMessage());
            } else {
                showToast(res.getMessage());
                finish();
            }
        }
    }
}
