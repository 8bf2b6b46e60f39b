/*
 * A screen with one button that sends a self-check command to the switch device given in the
 * intent's "extra_data". A click calls sendSelfCheck, which builds SwitchControlParams from the
 * logged-in user's org id and the device id and posts them through an HttpRequestTask created on
 * the first click. A progress dialog is shown before the post, and the callback's onFinish
 * dismisses it.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.FireFightingDeviceVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.params.SwitchControlParams;

public class LeakSelfChecking extends BaseCompatActivity implements View .OnClickListener {

    private Button selfCheckButton;
    // ------------------------------------------------------------------------------------
    // 生命周期相关的方法
    // ------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_checking);
        initToolbar(true);
        initData();
    }

    @Override
    protected void initToolbar(boolean showHomeAsUp) {
        super.initToolbar(showHomeAsUp);
        selfCheckButton = (Button)findViewById(R.id.btnSelfChecking);
        selfCheckButton.setOnClickListener(this);
    }

    private void initData() {
        // Uses the air-switch config title string, not a title of its own.
        setTitle(R.string.title_activity_air_switch_config);
    }

    // ------------------------------------------------------------------------------------
    // 其他方法
    // ------------------------------------------------------------------------------------
    /**
     * 启动这个Activity的Helper方法
     */
    public static void start(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        // The context is cast to BaseCompatActivity, so callers must pass an activity of that
        // type.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((BaseCompatActivity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSelfChecking: {
                this.sendSelfCheck();
            }
            break;
        }
    }

    private HttpRequestTask checkRequest;

    /**
     * Sends the self-check command (type "9") for the switch given in "extra_data"; one at a time.
     */
    private void sendSelfCheck(){
        // The device is read from the intent again on each click. Without one, only a toast is
        // shown and no request is made.
        FireFightingDeviceVO device = (FireFightingDeviceVO) getIntent().getSerializableExtra("extra_data");
        if (device == null) {
            showToast("缺少设备");
            return;
        }
        if (checkRequest == null) {
            checkRequest = new HttpRequestTask(context, new HttpCallback() {
                @Override
                public void onResult(ResData resData) {
                    // Code 201 is reported as success; any other code is reported as failure.
                    showToast(resData.getCode() == 201 ? "自检下发成功！" : "自检下发失败！");
                }

                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }
            });
        } else if (!checkRequest.isFinished()) {
            return;
        }
        // The dialog opens only after the guard above, so an ignored click never opens a second
        // dialog.
        showProgressDialog("正在提交···");
        SwitchControlParams params = new SwitchControlParams();
        UserVO user = BFactoryHelper.getBFactory().getBean(UserManager.class).getUser();
        // The org id is added only when a user with an org id exists; otherwise it stays unset.
        if (user != null && user.getOrgId() != null) {
            params.setOrgId(user.getOrgId().toString());
        }
        params.setPointId(device.getId());
        params.setType("9");
        checkRequest.request("https://iot-service.example/api/measure_points/switch_control", params.toString());
    }
}
