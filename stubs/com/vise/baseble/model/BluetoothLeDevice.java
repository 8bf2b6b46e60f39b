package com.vise.baseble.model;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for the ViseBle BluetoothLeDevice: a device seen in a scan, with its signal strength.
 */
public class BluetoothLeDevice {

    private final BluetoothDevice device;
    private int rssi;

    public BluetoothLeDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getAddress() {
        return device.getAddress();
    }

    /** The advertised name; null when the device has none or reading it is not permitted. */
    public String getName() {
        try {
            return device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    public int getRssi() {
        return rssi;
    }

    void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
