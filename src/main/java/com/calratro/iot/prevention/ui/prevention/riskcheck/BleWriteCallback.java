/*
 * Reports the outcome of BLE writes: a successful write only logs the sent bytes as hex, and a
 * failure logs and posts message 500 to BlePatrolInputActivity's uiHandler.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.util.Log;

import com.calratro.iot.prevention.util.codec.HexUtil;
import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.core.BluetoothGattChannel;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

/**
 * 数据发送回调
 */
class BleWriteCallback implements IBleCallback {

    final BlePatrolInputActivity activity;

    BleWriteCallback(BlePatrolInputActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(byte[] data, BluetoothGattChannel characteristic, BluetoothLeDevice device) {
        Log.e("bluetooth_", "write-onSuccess-" + HexUtil.toHexString(data));
    }

    @Override
    public void onFailure(BleException e) {
        Log.e("bluetooth_", "write-onFailure");
        // Unlike the connection messages, this one carries no obj value, only the what code.
        activity.uiHandler.obtainMessage(500).sendToTarget();
    }
}
