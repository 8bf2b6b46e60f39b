/*
 * Reports a batch upload's outcome for the feedback activity: the batch counts as saved only when
 * every result has code 201 and data "true", after which the activity toasts success and closes;
 * the first failing result toasts its message and stops the check.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import com.calratro.iot.prevention.http.task.BatchUploadCallback;
import com.calratro.iot.prevention.vo.ResData;

class DeviceFeedbackUploadCallback implements BatchUploadCallback {

    final DeviceFeedbackUploadActivity activity;

    DeviceFeedbackUploadCallback(DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onItemResult(ResData result) {

    }

    @Override
    public void onBatchResult(ResData[] results) {
        // An empty results array skips the loop and is treated as success, closing the activity.
        for (int i = 0; i < results.length; i++) {
            if (results[i].getCode() != 201) {
                activity.showToast(results[i].getMessage());
                return;
            }
            // The data is compared as the string "true", so any other value, such as "false",
            // counts as a save failure.
            if (!results[i].getData().equals("true")){
                activity.showToast("保存失败！");
                return;
            }
        }
        activity.showToast("成功保存！");
        activity.finish();
    }

    @Override
    public void onFinished() {
        activity.dismissProgressDialog();
    }
}
