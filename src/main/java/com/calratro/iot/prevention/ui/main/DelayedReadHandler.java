/*
 * Starts the NFC reader on a worker thread whenever a message with what == 3 arrives;
 * NfcConnectCallback sends that message after a terminal connects.
 */
package com.calratro.iot.prevention.ui.main;

import android.os.Handler;
import android.os.Message;

import com.dk.bleNfc.Exception.DeviceNoResponseException;

class DelayedReadHandler extends Handler {
    final MainActivity activity;

    DelayedReadHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 3){
            new Thread(() -> {
                try {
                    // Returns early if the helper is gone. A DeviceNoResponseException from any
                    // step skips the remaining steps, including onNfcOperationDone.
                    if(activity.nfcHelper == null)return;
                    activity.nfcHelper.initReader();
                    activity.nfcHelper.startReader();
                    activity.onNfcOperationDone();
                } catch (DeviceNoResponseException e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }
}
