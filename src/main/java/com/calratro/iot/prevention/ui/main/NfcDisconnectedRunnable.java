/*
 * Runs on the UI thread after the NFC terminal disconnects, showing a toast with the name saved as
 * nfcble_name_old when it connected.
 */
package com.calratro.iot.prevention.ui.main;

import android.nfc.NfcAdapter;
import android.widget.Toast;

import com.calratro.iot.prevention.event.LabelPair;

import org.greenrobot.eventbus.EventBus;

class NfcDisconnectedRunnable implements Runnable{
    final NfcConnectCallback outer;
    NfcDisconnectedRunnable(NfcConnectCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        String nfcbleName = outer.activity.getPrefUtil().getString("nfcble_name_old");
        Toast.makeText(outer.activity.getApplicationContext(), "NFC终端(" + nfcbleName + ")已断开",Toast.LENGTH_SHORT).show();
        // Under the same condition as on connect, it sets nfcble_statu to false, posts an "update"
        // LabelPair and starts a new scan. Otherwise no rescan happens here.
        if (outer.activity.getPrefUtil().getInt("nfc_checked", 2) == 1 || NfcAdapter.getDefaultAdapter(outer.activity) == null) {
            outer.activity.getPrefUtil().saveBoolean("nfcble_statu", false);
            EventBus.getDefault().post(new LabelPair("update"));
            outer.activity.startScan();
        }
    }
}
