/*
 * Reacts to the BLE NFC terminal's events for MainActivity. On a successful connection it posts a
 * toast runnable and then sends message 3 to delayedReadHandler to start the reader. A failed
 * connection posts NfcConnectFailedRunnable and a disconnection posts NfcDisconnectedRunnable. A
 * card found during a read operation with a non-zero i is handled by NfcReadWriteRunnable on a new
 * thread.
 */
package com.calratro.iot.prevention.ui.main;

import com.dk.bleNfc.callback.BleNfcCallback;

class NfcConnectCallback extends BleNfcCallback {
    final MainActivity activity;

    NfcConnectCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * 连接NFC终端的结果
     */
    @Override
    public void onConnectResult(boolean isConnected) {
        super.onConnectResult(isConnected);

        if (isConnected) {
            activity.runOnUiThread(new NfcConnectedRunnable(this));
            try {
                // Sleeps 500 ms on the callback's thread before asking DelayedReadHandler to start
                // the reader.
                Thread.sleep(500);
                activity.delayedReadHandler.sendEmptyMessage(3);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            activity.runOnUiThread(new NfcConnectFailedRunnable(this));
        }
    }

    /**
     * NFC终端断开
     */
    @Override
    public void onDisconnect(boolean enable) {
        super.onDisconnect(enable);
        if(enable){
            activity.runOnUiThread(new NfcDisconnectedRunnable(this));
        }
    }

    @Override
    public void onStateChanged(boolean enable) {
        super.onStateChanged(enable);
    }

    @Override
    public void onCardSearched(boolean isReadOperation, int i, byte[] bytes, byte[] extraBytes) {
        super.onCardSearched(isReadOperation, i, bytes, extraBytes);

        if (isReadOperation && i != 0) {
            new Thread(new NfcReadWriteRunnable(this, i)).start();
        }
    }
}
