/*
 * Handles one searched card on a worker thread. It calls MainActivity.readWriteNfc with the value
 * from onCardSearched, then reports the outcome on the terminal through nfcHelper.signal, using
 * different arguments for success and failure.
 */
package com.calratro.iot.prevention.ui.main;

import com.dk.bleNfc.Exception.DeviceNoResponseException;

class NfcReadWriteRunnable implements Runnable {
    final NfcConnectCallback outer;
    /**
     * Always non-zero, because onCardSearched only creates this runnable when i != 0. It is passed
     * unchanged to readWriteNfc.
     */
    final int connectId;

    NfcReadWriteRunnable(NfcConnectCallback outer, int i) {
        this.outer = outer;
        this.connectId = i;
    }

    @Override
    public void run() {
        try {
            if(outer.activity.nfcHelper == null)return;
            boolean isOperationSuccess = false;
            // If the reader is running, it is stopped before the operation and onNfcOperationDone
            // is called afterwards. Otherwise the card is released after the operation.
            if (outer.activity.nfcHelper.isReaderRunning()) {
                outer.activity.nfcHelper.stopReader();
                isOperationSuccess = outer.activity.readWriteNfc(connectId);
                outer.activity.onNfcOperationDone();
            } else {
                isOperationSuccess = outer.activity.readWriteNfc(connectId);
                outer.activity.nfcHelper.releaseCard();
            }

            // 按结果给出不同的提示信号
            if (isOperationSuccess) {
                outer.activity.nfcHelper.signal(50, 50, 3);
            } else {
                outer.activity.nfcHelper.signal(100, 100, 2);
            }

        } catch (DeviceNoResponseException e) {
            e.printStackTrace();
        }
    }
}
