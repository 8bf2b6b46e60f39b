/*
 * Confirm handler for the agreement dialog. If isAgreed, it submits the repair and then closes the
 * dialog; otherwise it toasts a prompt and the dialog stays open.
 */
package com.calratro.iot.prevention.ui.prevention.hiddendannger;

import android.view.View;

class ShieldConfirmClickListener implements View.OnClickListener{
    final DpRepairsActivity activity;

    ShieldConfirmClickListener(DpRepairsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        if (activity.agreementDialog.isAgreed()){
            activity.submitRepair();
            activity.dismissAgreementDialog();
        }else {
            activity.showToast("请勾选我已阅读本协议");
        }
    }
}
