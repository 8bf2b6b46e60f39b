/*
 * Stops the BLE scan whenever its dialog is dismissed, passing activity.scanCallback. A cancelled
 * Android dialog is also dismissed, so this can run right after the cancel listener.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.content.DialogInterface;

import com.vise.baseble.ViseBle;

class StopScanDismissListener implements DialogInterface.OnDismissListener {

    final BlePatrolInputActivity activity;

    StopScanDismissListener(BlePatrolInputActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ViseBle.getInstance().stopScan(activity.scanCallback);
    }
}
