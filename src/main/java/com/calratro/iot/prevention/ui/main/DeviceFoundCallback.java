/*
 * Forwards each batch of scanned BLE devices to the UI thread as a
 * MainActivity.DeviceListRunnable. One runnable is reused across callbacks by giving it the newest
 * device store. Scan finish and scan timeout are ignored.
 */
package com.calratro.iot.prevention.ui.main;

import com.vise.baseble.callback.scan.IScanCallback;
import com.vise.baseble.model.BluetoothLeDeviceStore;

class DeviceFoundCallback implements IScanCallback {
    final MainActivity activity;
    private MainActivity.DeviceListRunnable deviceTask;
    DeviceFoundCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceFound(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
        if(bluetoothLeDeviceStore == null)return;
        // The runnable is created on the first non-null store. Later results only replace its
        // store before it is posted again.
        if(deviceTask == null){
            deviceTask = activity.new DeviceListRunnable(bluetoothLeDeviceStore);
        }else {
            deviceTask.setDeviceStore(bluetoothLeDeviceStore);
        }
        activity.runOnUiThread(deviceTask);
    }

    @Override
    public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
    }

    @Override
    public void onScanTimeout() {
    }
}
