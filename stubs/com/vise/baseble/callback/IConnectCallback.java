package com.vise.baseble.callback;

import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.exception.BleException;

/**
 * Stand-in for the ViseBle IConnectCallback: how a connection attempt ends, and when a connected
 * device goes away (isActive: the app asked for the disconnect).
 */
public interface IConnectCallback {

    void onConnectSuccess(DeviceMirror deviceMirror);

    void onConnectFailure(BleException exception);

    void onDisconnect(boolean isActive);
}
