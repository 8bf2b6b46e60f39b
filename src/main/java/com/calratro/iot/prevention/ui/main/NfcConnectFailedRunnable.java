/*
 * Runs on the UI thread after a failed terminal connection. It shows a toast with the saved
 * terminal name, deletes nfcble_mac and nfcble_name from preferences, stops the scan bound to
 * scanCallback and calls startScan.
 */
package com.calratro.iot.prevention.ui.main;

import android.widget.Toast;

import com.vise.baseble.ViseBle;

class NfcConnectFailedRunnable implements Runnable {
    final NfcConnectCallback outer;
    NfcConnectFailedRunnable(NfcConnectCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        String nfcbleName = outer.activity.getPrefUtil().getString("nfcble_name");
        Toast.makeText(outer.activity.getApplicationContext(),"NFC终端(" + nfcbleName + ")连接失败",Toast.LENGTH_SHORT).show();
        outer.activity.getPrefUtil().deleteForKey("nfcble_mac");
        outer.activity.getPrefUtil().deleteForKey("nfcble_name");
        ViseBle.getInstance().stopScan(outer.activity.scanCallback);
        outer.activity.startScan();
    }
}
