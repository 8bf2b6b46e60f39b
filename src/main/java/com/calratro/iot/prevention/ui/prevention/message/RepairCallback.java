/*
 * Handles the repair request's HTTP result for RepairsActivity. Code 201 is success: a toast,
 * RESULT_OK and the screen closes. Any other code shows the server's message.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import android.app.Activity;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.ResData;

class RepairCallback implements HttpCallback {

    final RepairsActivity activity;

    RepairCallback(RepairsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(ResData response) {
        // Only 201 counts as success; for example, a 200 is shown as an error message and the
        // screen stays open.
        if(response.getCode() != 201) {
            activity.showToast(response.getMessage());
        }else {
            activity.showToast("报修成功！");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }
}
