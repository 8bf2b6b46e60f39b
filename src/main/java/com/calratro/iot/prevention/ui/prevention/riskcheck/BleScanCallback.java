/*
 * Passes BLE scan results to BlePatrolInputActivity's device list. Each found-device event hands
 * the latest device store to a single reused DeviceListUpdater and runs it on the UI thread.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import com.vise.baseble.callback.scan.IScanCallback;
import com.vise.baseble.model.BluetoothLeDeviceStore;

class BleScanCallback implements IScanCallback {

    final BlePatrolInputActivity activity;
    /**
     * Created on the first non-null store and reused afterwards; if a run is still pending when
     * the store is replaced, that run sees the newer store.
     */
    private BlePatrolInputActivity.DeviceListUpdater deviceFoundTask;

    BleScanCallback(BlePatrolInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {

    }

    @Override
    public void onDeviceFound(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
        if (bluetoothLeDeviceStore == null) {
            return;
        }
        if (deviceFoundTask == null) {
            // DeviceListUpdater is an inner class of the activity, so it is built with
            // activity.new.
            deviceFoundTask = activity.new DeviceListUpdater(bluetoothLeDeviceStore);
        } else {
            deviceFoundTask.setDeviceStore(bluetoothLeDeviceStore);
        }
        activity.runOnUiThread(deviceFoundTask);
    }

    @Override
    public void onScanTimeout() {

    }
}
