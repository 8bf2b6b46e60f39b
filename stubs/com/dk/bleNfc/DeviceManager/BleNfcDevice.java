package com.dk.bleNfc.DeviceManager;

import android.bluetooth.BluetoothDevice;

import com.dk.bleNfc.Exception.DeviceNoResponseException;
import com.dk.bleNfc.callback.BleNfcCallback;

/**
 * Stand-in for the DK BLE-NFC reader device. The reader protocol is not available here and no
 * reader is ever attached: connecting reports failure through {@link BleNfcCallback#onConnectResult}
 * on a worker thread (as the SDK's callbacks arrive), and every reader command throws
 * {@link DeviceNoResponseException}.
 */
public class BleNfcDevice {

    private BleNfcCallback callback;

    public void setCallback(BleNfcCallback callback) {
        this.callback = callback;
    }

    /** Tries to connect to the reader at this Bluetooth device; the result goes to the callback. */
    public void connect(BluetoothDevice device) {
        final BleNfcCallback target = callback;
        if (target == null) {
            return;
        }
        new Thread(() -> target.onConnectResult(false), "BleNfcDevice-connect").start();
    }

    public void initReader() throws DeviceNoResponseException {
        throw noReader();
    }

    public void startReader() throws DeviceNoResponseException {
        throw noReader();
    }

    /** Whether the reader is searching for cards; never, without a reader. */
    public boolean isReaderRunning() {
        return false;
    }

    public void stopReader() throws DeviceNoResponseException {
        throw noReader();
    }

    public void releaseCard() throws DeviceNoResponseException {
        throw noReader();
    }

    /** The UID of the card the reader found last. */
    public byte[] getCardUid() throws DeviceNoResponseException {
        throw noReader();
    }

    /** Beeps and blinks: on and off durations in milliseconds, and how many times. */
    public void signal(int onMillis, int offMillis, int times) throws DeviceNoResponseException {
        throw noReader();
    }

    private DeviceNoResponseException noReader() {
        return new DeviceNoResponseException("no NFC reader connected");
    }
}
