/*
 * Handles the reply to a repair submit from DpRepairsActivity. Code 201 toasts success, sets
 * RESULT_OK and finishes the activity, while any other code toasts the server message and keeps
 * the form open. onFinish clears the progress dialog.
 */
package com.calratro.iot.prevention.ui.prevention.hiddendannger;

import android.app.Activity;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.ResData;

class RepairRequestCallback implements HttpCallback {

    final DpRepairsActivity activity;

    RepairRequestCallback(DpRepairsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResult(ResData resData) {
        if (resData.getCode() != 201){  //201 表示报修提交成功
            activity.showToast(resData.getMessage());
            return;
        }

        activity.showToast("报修成功！");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();

    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }
}
