package com.vise.baseble;

import android.content.Context;

import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.scan.ScanCallback;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.model.BluetoothLeDevice;

/**
 * Stand-in for the ViseBle entry point: starts and stops scans, and connects to a found device
 * (needs {@link #init(Context)} first, for the context a GATT connection is made with).
 */
public final class ViseBle {

    private static final ViseBle INSTANCE = new ViseBle();

    private Context context;

    private ViseBle() {
    }

    public static ViseBle getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startScan(ScanCallback scanCallback) {
        scanCallback.scan();
    }

    public void stopScan(ScanCallback scanCallback) {
        scanCallback.stop();
    }

    /** Connects over GATT; the outcome goes to the callback on the main thread. */
    public void connect(BluetoothLeDevice device, IConnectCallback connectCallback) {
        if (context == null) {
            connectCallback.onConnectFailure(new BleException("ViseBle is not initialised"));
            return;
        }
        new DeviceMirror(device).connect(context, connectCallback);
    }
}
