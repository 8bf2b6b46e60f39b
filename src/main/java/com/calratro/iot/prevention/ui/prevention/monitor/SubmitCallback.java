/*
 * Handles the reply of an AddTimingTaskActivity request. The server message is always shown, a 201
 * also returns RESULT_OK (-1) and closes the activity, and onFinish dismisses the progress dialog
 * either way.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.ResData;

class SubmitCallback implements HttpCallback {

    final AddTimingTaskActivity activity;

    SubmitCallback(AddTimingTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData data) {
        if (data.getCode() != 201) {
            activity.showToast(data.getMessage());
        } else {
            activity.showToast(data.getMessage());
            activity.setResult(-1);
            activity.finish();
        }

    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }
}
