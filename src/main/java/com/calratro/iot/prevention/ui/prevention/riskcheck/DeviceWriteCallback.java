/*
 * Reports the outcome of writing a command to the device for DeviceFeedbackUploadActivity. A
 * success is only logged as hex, which leaves the loading dialog open. A failure posts message 500
 * to uiHandler, which closes the dialog.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.util.Log;

import com.calratro.iot.prevention.util.codec.HexUtil;
import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.core.BluetoothGattChannel;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

class DeviceWriteCallback implements IBleCallback {

    final DeviceFeedbackUploadActivity activity;

    DeviceWriteCallback(DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(byte[] data, BluetoothGattChannel bluetoothGattChannel, BluetoothLeDevice bluetoothLeDevice) {
        Log.e("bluetooth_", "write-onSuccess-" + HexUtil.toHexString(data));
    }

    @Override
    public void onFailure(BleException exception) {
        Log.e("bluetooth_", "write-onFailure");
        // Posted through uiHandler, so the dialog is dismissed on the handler's looper rather than
        // on the thread running this callback.
        activity.uiHandler.obtainMessage(500).sendToTarget();
    }
}
