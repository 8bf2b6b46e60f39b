/*
 * Used for the -7 reply in DeviceQueryCallback: pressing the confirm button closes the activity's
 * dialog, and a click on any other view is ignored.
 */
package com.calratro.iot.prevention.ui.prevention.maintain;

import android.view.View;

import com.calratro.iot.prevention.R;

class NfcRetryClickListener implements View.OnClickListener {
    final DeviceQueryCallback parent;

    NfcRetryClickListener(DeviceQueryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnConfirm) {
            parent.activity.dismissDialog();
        }
    }
}
