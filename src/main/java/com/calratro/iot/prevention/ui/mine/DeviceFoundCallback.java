/*
 * Feeds BLE scan results into SettingsActivity's device list by running a DeviceListRefresher on
 * the UI thread for each non-null device store; finish and timeout events are ignored.
 */
package com.calratro.iot.prevention.ui.mine;

import com.vise.baseble.callback.scan.IScanCallback;
import com.vise.baseble.model.BluetoothLeDeviceStore;

/**
 * 已发现设备回调
 */
class DeviceFoundCallback implements IScanCallback {
    final SettingsActivity activity;
    private SettingsActivity.DeviceListRefresher callback;

    DeviceFoundCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceFound(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
        if (bluetoothLeDeviceStore==null) {
            return;
        }
        if (callback==null) {
            // One refresher is created on the first result and then reused, with each later call
            // only handing it the newest store before it is run again.
            callback = activity.new DeviceListRefresher(bluetoothLeDeviceStore);
        } else {
            callback.setDeviceStore(bluetoothLeDeviceStore);
        }
        activity.runOnUiThread(callback);
    }

    @Override
    public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {}

    @Override
    public void onScanTimeout() {}
}
