/*
 * Stops the ViseBle scan tied to the activity's scanCallback when the dialog is cancelled, such as
 * by back press or an outside touch.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.content.DialogInterface;

import com.vise.baseble.ViseBle;

class StopScanCancelListener implements DialogInterface.OnCancelListener {

    final DeviceFeedbackUploadActivity activity;

    StopScanCancelListener(DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ViseBle.getInstance().stopScan(activity.scanCallback);
    }
}
