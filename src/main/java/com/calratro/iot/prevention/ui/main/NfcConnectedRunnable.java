/*
 * Runs on the UI thread after the NFC terminal connects. It shows a toast with the terminal's name
 * and copies nfcble_name to nfcble_name_old, which NfcDisconnectedRunnable later shows.
 */
package com.calratro.iot.prevention.ui.main;

import android.nfc.NfcAdapter;
import android.widget.Toast;

import com.calratro.iot.prevention.event.LabelPair;

import org.greenrobot.eventbus.EventBus;

class NfcConnectedRunnable implements Runnable{
    final NfcConnectCallback outer;
    NfcConnectedRunnable(NfcConnectCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        String nfcbleName = outer.activity.getPrefUtil().getString("nfcble_name");
        outer.activity.getPrefUtil().saveString("nfcble_name_old",nfcbleName);
        Toast.makeText(outer.activity.getApplicationContext(), "NFC终端(" + nfcbleName + ")已连接", Toast.LENGTH_SHORT).show();
        // nfcble_statu is set to true and an "update" LabelPair is posted only when nfc_checked is
        // 1 (default 2) or the phone has no built-in NFC adapter.
        if (outer.activity.getPrefUtil().getInt("nfc_checked", 2) == 1 || NfcAdapter.getDefaultAdapter(outer.activity) == null) {
            outer.activity.getPrefUtil().saveBoolean("nfcble_statu", true);
            EventBus.getDefault().post(new LabelPair("update"));
        }
    }
}
