/*
 * Stops the BLE scan when its dialog is cancelled, passing activity.scanCallback, the same field
 * the click and dismiss stop listeners use.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.content.DialogInterface;

import com.vise.baseble.ViseBle;

class StopScanCancelListener2 implements DialogInterface.OnCancelListener {

    final BlePatrolInputActivity activity;

    StopScanCancelListener2(BlePatrolInputActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ViseBle.getInstance().stopScan(activity.scanCallback);
    }
}
