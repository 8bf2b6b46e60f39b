/*
 * Confirm handler for the hidden-danger agreement dialog. Only when the agree box is checked does
 * it submit handle code 1 and close the dialog; otherwise it shows a toast and the dialog stays
 * open.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import android.view.View;

class DeviceMsgDetailAgreeClickListener implements View.OnClickListener {

    final DeviceMsgDetailActivity activity;

    DeviceMsgDetailAgreeClickListener(DeviceMsgDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.hiddenDangerDialog.isAgreed()) {
            // 执行已知晓操作
            activity.submitHandle(1);
            activity.dismissHiddenDangerDialog();
        } else {
            activity.showToast("请勾选我已阅读本协议");
        }
    }
}
