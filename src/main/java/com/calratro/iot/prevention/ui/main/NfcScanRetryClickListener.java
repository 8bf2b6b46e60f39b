/*
 * Click listener for the scan-timeout notice raised by NfcScanRetryCallback; it only dismisses the
 * activity's dialog.
 */
package com.calratro.iot.prevention.ui.main;

import android.view.View;

class NfcScanRetryClickListener implements View.OnClickListener{
    final NfcScanRetryCallback callback;

    NfcScanRetryClickListener(NfcScanRetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.activity.dismissDialog();
    }
}
