package com.calratro.iot.prevention.ui.comm.ble;

import com.vise.baseble.ViseBle;
import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.common.PropertyType;
import com.vise.baseble.core.BluetoothGattChannel;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.UUID;

/**
 * The one connection to the Bluetooth patrol instrument, shared by the screens that read it.
 * The instrument talks over a serial characteristic (service FFE0, characteristic FFE1): commands
 * are written to it and the readings come back as its notifications.
 */
public class BleManager {

    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    private static final BleManager INSTANCE = new BleManager();

    private DeviceMirror deviceMirror;

    private BleManager() {
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Connects to the device, closing any earlier connection first.
     */
    public void connect(BluetoothLeDevice device, IConnectCallback callback) {
        disconnect();
        ViseBle.getInstance().connect(device, callback);
    }

    /**
     * Keeps the connected device and binds its channels: writes report to writeCallback, readings
     * arrive at readCallback.
     */
    public void bind(DeviceMirror mirror, IBleCallback writeCallback, IBleCallback readCallback) {
        deviceMirror = mirror;
        mirror.bindChannel(writeCallback, new BluetoothGattChannel(PropertyType.PROPERTY_WRITE, SERVICE_UUID, CHARACTERISTIC_UUID));
        mirror.bindChannel(readCallback, new BluetoothGattChannel(PropertyType.PROPERTY_NOTIFY, SERVICE_UUID, CHARACTERISTIC_UUID));
    }

    /**
     * The connection last bound, or null.
     */
    public DeviceMirror getDeviceMirror() {
        return deviceMirror;
    }

    /**
     * Writes the bytes to the device when it is the one connected.
     */
    public void write(BluetoothLeDevice device, byte[] data) {
        if (deviceMirror != null && deviceMirror.getBluetoothLeDevice() == device) {
            deviceMirror.writeData(data);
        }
    }

    public void disconnect() {
        if (deviceMirror != null) {
            deviceMirror.disconnect();
            deviceMirror = null;
        }
    }
}
