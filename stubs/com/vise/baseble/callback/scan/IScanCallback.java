package com.vise.baseble.callback.scan;

import com.vise.baseble.model.BluetoothLeDeviceStore;

/**
 * Stand-in for the ViseBle IScanCallback: devices found so far, the scan finishing with devices
 * found, or the scan running out of time (or being impossible) with none.
 */
public interface IScanCallback {

    void onDeviceFound(BluetoothLeDeviceStore bluetoothLeDeviceStore);

    void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore);

    void onScanTimeout();
}
