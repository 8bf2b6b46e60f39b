/*
 * Closes the NFC not-found dialog when its confirm button is clicked; clicks on other views are
 * ignored. Attached for the -7 reply code.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.view.View;

import com.calratro.iot.prevention.R;

class NfcDeviceMissingListener implements View.OnClickListener {

    final NfcDeviceCallback callback;

    NfcDeviceMissingListener(NfcDeviceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnConfirm) {
            callback.activity.dismissDialog();
        }
    }
}
