/*
 * Stops the BLE scan on any click of the view it is set on, passing activity.scanCallback to
 * ViseBle.stopScan.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.view.View;

import com.vise.baseble.ViseBle;

class StopScanClickListener2 implements View.OnClickListener {

    final BlePatrolInputActivity activity;

    StopScanClickListener2(BlePatrolInputActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViseBle.getInstance().stopScan(activity.scanCallback);
    }
}
