/*
 * Handles the HTTP reply to saving BLE patrol results. Code 201 shows success toasts and finishes
 * the activity, and any other code shows a failure toast. onFinish dismisses the progress dialog.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.widget.Toast;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.ResData;

/**
 * 结果保存回调
 */
class BleSaveResultCallback implements HttpCallback {

    final BlePatrolInputActivity activity;

    BleSaveResultCallback(BlePatrolInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData res) {
        // Only 201 counts as success; every other code, including other 2xx values, is reported as
        // a failure.
        if (res.getCode() != 201) {
            Toast.makeText(activity, "保存失败！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "成功保存！", Toast.LENGTH_SHORT).show();
            activity.showToast("成功保存！");
            activity.finish();
        }
    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }
}
