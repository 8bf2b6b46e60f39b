package com.vise.baseble.callback.scan;

import com.vise.baseble.model.BluetoothLeDevice;

/**
 * Stand-in for the ViseBle SingleFilterScanCallback: a scan for one device by MAC address. Other
 * devices are ignored; when the device is seen the scan stops and reports onScanFinish with it,
 * and if it is not seen in time the scan reports onScanTimeout.
 */
public class SingleFilterScanCallback extends ScanCallback {

    private String deviceMac;

    public SingleFilterScanCallback(IScanCallback scanCallback) {
        super(scanCallback);
    }

    public SingleFilterScanCallback setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
        return this;
    }

    @Override
    protected void onDevice(BluetoothLeDevice device) {
        if (deviceMac == null || !deviceMac.equalsIgnoreCase(device.getAddress())) {
            return;
        }
        stop();
        deviceStore.addDevice(device);
        scanCallback.onDeviceFound(deviceStore);
        scanCallback.onScanFinish(deviceStore);
    }
}
