package com.vise.baseble.core;

import com.vise.baseble.common.PropertyType;

import java.util.UUID;

/**
 * Stand-in for the ViseBle BluetoothGattChannel: one GATT characteristic of a service, and what
 * it is used for (writing to the device, or receiving its notifications).
 */
public class BluetoothGattChannel {

    private final PropertyType propertyType;
    private final UUID serviceUUID;
    private final UUID characteristicUUID;

    public BluetoothGattChannel(PropertyType propertyType, UUID serviceUUID, UUID characteristicUUID) {
        this.propertyType = propertyType;
        this.serviceUUID = serviceUUID;
        this.characteristicUUID = characteristicUUID;
    }

    public PropertyType getPropertyType() {
        return propertyType;
    }

    public UUID getServiceUUID() {
        return serviceUUID;
    }

    public UUID getCharacteristicUUID() {
        return characteristicUUID;
    }
}
