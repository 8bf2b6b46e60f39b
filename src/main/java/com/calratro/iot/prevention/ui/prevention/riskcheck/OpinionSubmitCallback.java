/*
 * Handles the reply to an opinion submission: 201 toasts success, returns RESULT_OK and finishes,
 * while other codes toast failure and stay open.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.app.Activity;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.ResData;

/**
 * 巡检意见提交回调
 */
class OpinionSubmitCallback implements HttpCallback {

    final OpinionActivity activity;

    OpinionSubmitCallback(OpinionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData res) {
        if (res.getCode() != 201) {
            activity.showToast("提交失败！");
        } else {
            activity.showToast("成功提交！");
            // setResult has to run before finish() for the caller to receive RESULT_OK.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }
}
