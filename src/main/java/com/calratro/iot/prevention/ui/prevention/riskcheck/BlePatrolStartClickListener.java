package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.view.View;

class BlePatrolStartClickListener implements View.OnClickListener {

    final BlePatrolInputActivity activity;

    BlePatrolStartClickListener(BlePatrolInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any click starts a device scan; the clicked view is not checked.
        activity.scanDevices();
    }
}
