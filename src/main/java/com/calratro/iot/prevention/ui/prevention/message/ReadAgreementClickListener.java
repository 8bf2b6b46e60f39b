/*
 * Confirm handler for the hazard agreement dialog, bound to one notification. With the agree box
 * checked it submits handle code 1 for that notification and closes the dialog; unchecked, it
 * shows a toast and leaves the dialog open.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import android.view.View;

import com.calratro.iot.prevention.vo.NotifiesVO;

class ReadAgreementClickListener implements View.OnClickListener {

    final CommonMessageActivity activity;
    /**
     * Captured when the listener is created, so the submission goes to the notification that
     * opened the dialog.
     */
    final NotifiesVO notify;

    ReadAgreementClickListener(CommonMessageActivity activity, NotifiesVO notify) {
        super();
        this.activity = activity;
        this.notify = notify;
    }

    @Override
    public void onClick(View v) {
        if (activity.hazardDialog.isAgreed()) {
            // 执行报警操作（误报）
            activity.submitHandle(1, notify);
            activity.dismissHazardDialog();
        } else {
            activity.showToast("请勾选我已阅读本协议");
        }
    }

}
