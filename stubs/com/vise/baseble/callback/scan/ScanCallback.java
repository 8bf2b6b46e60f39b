package com.vise.baseble.callback.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;

/**
 * Stand-in for the ViseBle ScanCallback: one Bluetooth LE scan through android.bluetooth.le,
 * reporting to an {@link IScanCallback} on the main thread. Every device seen goes into the store
 * and onDeviceFound; after {@link #SCAN_TIMEOUT_MILLIS} the scan stops with onScanFinish if it
 * found devices, or onScanTimeout if not. Without a Bluetooth adapter that is on (or without
 * permission to scan) it reports onScanTimeout at once.
 */
public class ScanCallback {

    public static final long SCAN_TIMEOUT_MILLIS = 20000L;

    protected final IScanCallback scanCallback;
    protected final BluetoothLeDeviceStore deviceStore = new BluetoothLeDeviceStore();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = this::onTimeout;
    private BluetoothLeScanner scanner;

    private final android.bluetooth.le.ScanCallback leCallback = new android.bluetooth.le.ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onDevice(new BluetoothLeDevice(result.getDevice(), result.getRssi()));
        }

        @Override
        public void onScanFailed(int errorCode) {
            stop();
            scanCallback.onScanTimeout();
        }
    };

    public ScanCallback(IScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    /** Starts scanning; a scan already running on this callback is restarted. */
    public void scan() {
        stop();
        deviceStore.clear();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner leScanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (leScanner == null) {
            handler.post(scanCallback::onScanTimeout);
            return;
        }
        try {
            leScanner.startScan(leCallback);
        } catch (SecurityException e) {
            handler.post(scanCallback::onScanTimeout);
            return;
        }
        scanner = leScanner;
        handler.postDelayed(timeout, SCAN_TIMEOUT_MILLIS);
    }

    /** Stops the scan without reporting anything. */
    public void stop() {
        handler.removeCallbacks(timeout);
        if (scanner != null) {
            try {
                scanner.stopScan(leCallback);
            } catch (SecurityException | IllegalStateException ignored) {
                // Bluetooth was turned off or the permission withdrawn; the scan has ended anyway.
            }
            scanner = null;
        }
    }

    /** A device was seen: stored and reported. */
    protected void onDevice(BluetoothLeDevice device) {
        deviceStore.addDevice(device);
        scanCallback.onDeviceFound(deviceStore);
    }

    private void onTimeout() {
        stop();
        if (deviceStore.isEmpty()) {
            scanCallback.onScanTimeout();
        } else {
            scanCallback.onScanFinish(deviceStore);
        }
    }
}
