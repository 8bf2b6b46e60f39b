/*
 * Control runs from connect through the GATT state change, which starts service discovery, to
 * onServicesDiscovered, which sets connected and reports success; until then find returns null, so
 * bindChannel and writeData report failure for a write or notify channel. Only one write channel
 * and one notify channel are held, each new bind replacing the last. A later drop reaches
 * onConnectionStateChange with connected set, which closes the connection and reports onDisconnect
 * with whether disconnect was called.
 */
package com.vise.baseble.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.common.PropertyType;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

import java.util.UUID;

/**
 * Stand-in for the ViseBle DeviceMirror: one GATT connection to a device. Once connected (and its
 * services discovered) it writes to the bound write channel and passes notifications from the
 * bound notify channel on; every callback runs on the main thread.
 */
public class DeviceMirror {

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothLeDevice bluetoothLeDevice;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt bluetoothGatt;
    private IConnectCallback connectCallback;
    private volatile boolean connected;
    private volatile boolean activeDisconnect;
    private BluetoothGattChannel writeChannel;
    private IBleCallback writeCallback;
    private BluetoothGattChannel notifyChannel;
    private IBleCallback notifyCallback;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!gatt.discoverServices()) {
                    fail(gatt, "service discovery did not start");
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                if (connected) {
                    connected = false;
                    gatt.close();
                    final boolean isActive = activeDisconnect;
                    handler.post(() -> connectCallback.onDisconnect(isActive));
                } else {
                    fail(gatt, "connection failed, status " + status);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail(gatt, "service discovery failed, status " + status);
                return;
            }
            connected = true;
            handler.post(() -> connectCallback.onConnectSuccess(DeviceMirror.this));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            final IBleCallback callback = writeCallback;
            if (callback == null) {
                return;
            }
            final byte[] data = characteristic.getValue();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                handler.post(() -> callback.onSuccess(data, writeChannel, bluetoothLeDevice));
            } else {
                handler.post(() -> callback.onFailure(new BleException("write failed, status " + status)));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            final IBleCallback callback = notifyCallback;
            final BluetoothGattChannel channel = notifyChannel;
            if (callback != null && channel != null && channel.getCharacteristicUUID().equals(characteristic.getUuid())) {
                final byte[] data = characteristic.getValue();
                handler.post(() -> callback.onSuccess(data, channel, bluetoothLeDevice));
            }
        }
    };

    public DeviceMirror(BluetoothLeDevice bluetoothLeDevice) {
        this.bluetoothLeDevice = bluetoothLeDevice;
    }

    /** Opens the GATT connection; the outcome goes to the callback. */
    public void connect(Context context, IConnectCallback callback) {
        connectCallback = callback;
        activeDisconnect = false;
        try {
            bluetoothGatt = bluetoothLeDevice.getDevice().connectGatt(context, false, gattCallback);
        } catch (SecurityException e) {
            bluetoothGatt = null;
        }
        if (bluetoothGatt == null) {
            handler.post(() -> connectCallback.onConnectFailure(new BleException("could not open a GATT connection")));
        }
    }

    private void fail(BluetoothGatt gatt, String reason) {
        gatt.close();
        handler.post(() -> connectCallback.onConnectFailure(new BleException(reason)));
    }

    public boolean isConnected() {
        return connected;
    }

    public BluetoothLeDevice getBluetoothLeDevice() {
        return bluetoothLeDevice;
    }

    /**
     * Binds a callback to a channel: a write channel receives {@link #writeData} and reports each
     * write; a notify or indicate channel has its notifications switched on and passes each one on.
     */
    public void bindChannel(IBleCallback callback, BluetoothGattChannel channel) {
        if (channel.getPropertyType() == PropertyType.PROPERTY_WRITE) {
            writeChannel = channel;
            writeCallback = callback;
            return;
        }
        notifyChannel = channel;
        notifyCallback = callback;
        BluetoothGattCharacteristic characteristic = find(channel);
        if (characteristic == null) {
            handler.post(() -> callback.onFailure(new BleException("characteristic not found")));
            return;
        }
        try {
            bluetoothGatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(channel.getPropertyType() == PropertyType.PROPERTY_INDICATE
                        ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                bluetoothGatt.writeDescriptor(descriptor);
            }
        } catch (SecurityException e) {
            handler.post(() -> callback.onFailure(new BleException("not permitted to enable notifications")));
        }
    }

    /** Writes the bytes to the bound write channel; the result goes to its callback. */
    public void writeData(byte[] data) {
        final IBleCallback callback = writeCallback;
        if (callback == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = writeChannel != null ? find(writeChannel) : null;
        boolean started = false;
        if (characteristic != null) {
            try {
                characteristic.setValue(data);
                started = bluetoothGatt.writeCharacteristic(characteristic);
            } catch (SecurityException e) {
                started = false;
            }
        }
        if (!started) {
            handler.post(() -> callback.onFailure(new BleException("write could not start")));
        }
    }

    /** Closes the connection; the connect callback hears onDisconnect(true). */
    public void disconnect() {
        activeDisconnect = true;
        if (bluetoothGatt != null) {
            try {
                bluetoothGatt.disconnect();
            } catch (SecurityException e) {
                bluetoothGatt.close();
            }
        }
    }

    private BluetoothGattCharacteristic find(BluetoothGattChannel channel) {
        if (!connected || bluetoothGatt == null) {
            return null;
        }
        BluetoothGattService service = bluetoothGatt.getService(channel.getServiceUUID());
        return service != null ? service.getCharacteristic(channel.getCharacteristicUUID()) : null;
    }
}
