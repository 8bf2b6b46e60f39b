/*
 * Forwards the results of a BLE read or notification to the activity's uiHandler as messages.
 * Received bytes go out as message 502, with the array under the "data" bundle key that
 * BlePatrolInputHandler's 502 branch reads. A failure sends message 500, which in that handler
 * only closes the progress dialog.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.core.BluetoothGattChannel;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

class BlePatrolReadCallback implements IBleCallback {

    /**
     * The target handler is reached through host.activity.
     */
    final BlePatrolInputActivity.BleReadCallback host;

    BlePatrolReadCallback(BlePatrolInputActivity.BleReadCallback host) {
        this.host = host;
    }

    @Override
    public void onSuccess(byte[] data, BluetoothGattChannel bluetoothGattChannel, BluetoothLeDevice bluetoothLeDevice) {
        // obtainMessage takes a pooled Message already addressed to uiHandler, so sendToTarget
        // needs no handler argument.
        Message message = host.activity.uiHandler.obtainMessage(502);
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", data);
        message.setData(bundle);
        message.sendToTarget();
    }

    @Override
    public void onFailure(BleException exception) {
        host.activity.uiHandler.obtainMessage(500).sendToTarget();
        Log.e("bluetooth_", "read-setNotifyListener-onFailure");
    }
}
