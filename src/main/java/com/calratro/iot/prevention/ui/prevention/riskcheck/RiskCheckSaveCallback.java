/*
 * Reports the result of saving a risk check in RiskCheckActivity. 201 toasts success, any other
 * code toasts failure, and the activity stays open either way; onFinish dismisses the progress
 * dialog.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.ResData;

class RiskCheckSaveCallback implements HttpCallback {

    final RiskCheckActivity activity;

    RiskCheckSaveCallback(RiskCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData res) {
        if (res.getCode() != 201) {
            activity.showToast("保存失败！");
        } else {
            activity.showToast("保存成功！");
        }
    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }
}
