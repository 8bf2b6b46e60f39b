/*
 * Closes the activity's current dialog when the confirm button is pressed, and ignores clicks on
 * any other view. It reaches the activity through the DeviceQueryCallback that created it.
 */
package com.calratro.iot.prevention.ui.prevention.maintain;

import android.view.View;

import com.calratro.iot.prevention.R;

class NfcRescanClickListener implements View.OnClickListener {
    final DeviceQueryCallback parent;

    NfcRescanClickListener(DeviceQueryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnConfirm) {
            parent.activity.dismissDialog();
        }
    }
}
