package com.vise.baseble.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ViseBle BluetoothLeDeviceStore: the devices a scan found, one per address, in
 * the order first seen.
 */
public class BluetoothLeDeviceStore {

    private final Map<String, BluetoothLeDevice> devices = new LinkedHashMap<>();

    /** Adds a device, or updates the signal strength of one already seen. */
    public void addDevice(BluetoothLeDevice device) {
        BluetoothLeDevice known = devices.get(device.getAddress());
        if (known != null) {
            known.setRssi(device.getRssi());
        } else {
            devices.put(device.getAddress(), device);
        }
    }

    public void clear() {
        devices.clear();
    }

    public boolean isEmpty() {
        return devices.isEmpty();
    }

    public List<BluetoothLeDevice> getDeviceList() {
        return new ArrayList<>(devices.values());
    }
}
