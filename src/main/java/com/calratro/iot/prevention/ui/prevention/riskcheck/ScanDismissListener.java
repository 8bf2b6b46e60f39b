/*
 * Stops the ViseBle scan when the dialog this listener is set on is dismissed. It passes the
 * activity's scanCallback, so DeviceScanCallback results stop reaching the device list once the
 * dialog is gone.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.content.DialogInterface;

import com.vise.baseble.ViseBle;

class ScanDismissListener implements DialogInterface.OnDismissListener {

    final DeviceFeedbackUploadActivity activity;

    ScanDismissListener(DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ViseBle.getInstance().stopScan(activity.scanCallback);
    }
}
