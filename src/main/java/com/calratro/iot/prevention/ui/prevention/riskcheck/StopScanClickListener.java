/*
 * Stops the ViseBle scan tied to the activity's scanCallback when the attached view is clicked,
 * the click counterpart of StopScanCancelListener.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.view.View;

import com.vise.baseble.ViseBle;

class StopScanClickListener implements View.OnClickListener {

    final DeviceFeedbackUploadActivity activity;

    StopScanClickListener(DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViseBle.getInstance().stopScan(activity.scanCallback);
    }
}
