/*
 * Click listener for NfcScanCallback's timeout notice. Clicking only dismisses the activity's
 * dialog and does not retry the scan.
 */
package com.calratro.iot.prevention.ui.main;

import android.view.View;

class ScanTimeoutClickListener implements View.OnClickListener{
    final NfcScanCallback callback;

    ScanTimeoutClickListener(NfcScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.activity.dismissDialog();
    }
}
