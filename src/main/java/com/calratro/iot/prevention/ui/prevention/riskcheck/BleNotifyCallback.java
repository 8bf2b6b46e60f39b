/*
 * Forwards BLE notification results from the ViseBle callback to the feedback activity's UI
 * handler as messages, so handling happens on the handler's thread rather than the callback's; a
 * received packet becomes message 502 and a failure becomes message 500.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.core.BluetoothGattChannel;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

class BleNotifyCallback implements IBleCallback {

    final DeviceFeedbackUploadActivity.BleChannelCallback holder;

    BleNotifyCallback(DeviceFeedbackUploadActivity.BleChannelCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(byte[] data, BluetoothGattChannel bluetoothGattChannel, BluetoothLeDevice bluetoothLeDevice) {
        // Each packet's raw bytes travel in a Bundle under the "data" key, which the handler must
        // read back with that same key.
        Message msg = holder.activity.uiHandler.obtainMessage(502);
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", data);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @Override
    public void onFailure(BleException exception) {
        // Message 500 has no payload and is the same code the Bluetooth receivers post when the
        // adapter turns on or off.
        holder.activity.uiHandler.obtainMessage(500).sendToTarget();
        Log.e("bluetooth_", "read-setNotifyListener-onFailure");
    }
}
