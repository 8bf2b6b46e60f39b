package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.view.View;

class BlePatrolStartClickListener implements View.OnClickListener {

    final BlePatrolInputActivity activity;

    BlePatrolStartClickListener(BlePatrolInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any click shows the alarm notifies; the clicked view is not checked.
        activity.showAlarmNotifies();
    }
}
