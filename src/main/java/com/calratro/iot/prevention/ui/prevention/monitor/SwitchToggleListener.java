/*
 * Flips AirSwitchConfigActivity's currentType between 0 and 1 on each click and swaps the lock
 * icon to match: 1 shows icon_kai and 0 shows icon_guan.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import android.view.View;

import com.calratro.iot.prevention.R;

class SwitchToggleListener implements View.OnClickListener {

    final AirSwitchConfigActivity activity;

    SwitchToggleListener(AirSwitchConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any value other than 0 is treated as set and becomes 0.
        if (activity.currentType == 0) {
            activity.currentType = 1;
            activity.lockIcon.setImageResource(R.drawable.icon_kai);
        } else {
            activity.currentType = 0;
            activity.lockIcon.setImageResource(R.drawable.icon_guan);
        }

    }
}
