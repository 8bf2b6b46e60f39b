/*
 * Handles the HTTP reply to a save for DeviceFeedbackUploadActivity. A response code of 201 means
 * success: a toast is shown, RESULT_OK is set for the caller and the activity finishes. Every
 * other code leaves the activity open and shows a failure toast.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.app.Activity;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.ResData;

class SaveResultListener implements HttpCallback {

    final DeviceFeedbackUploadActivity activity;

    SaveResultListener(DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData resData) {
        if (resData.getCode() != 201) {
            activity.showToast("保存失败！");
        } else {
            activity.showToast("成功保存！");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onFinish() {
        // Closes the progress dialog whatever the result was.
        activity.dismissProgressDialog();
    }
}
