/*
 * Bridges ViseBle connection events to DeviceFeedbackUploadActivity. A successful connect is
 * passed straight to postConnectSuccess. A failed connect and a disconnect are posted to uiHandler
 * as message 501 with status 3 or 2, which DeviceFeedbackUploadHandler shows as failed or
 * disconnected.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.exception.BleException;

class DeviceConnectCallback implements IConnectCallback {

    final DeviceFeedbackUploadActivity activity;

    DeviceConnectCallback(DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectSuccess(DeviceMirror deviceMirror) {
        activity.postConnectSuccess(deviceMirror);
    }

    @Override
    public void onConnectFailure(BleException exception) {
        activity.uiHandler.obtainMessage(501, 3).sendToTarget();
    }

    @Override
    public void onDisconnect(boolean isActive) {
        // isActive is not read, so every disconnect is reported the same way, as status 2.
        activity.uiHandler.obtainMessage(501, 2).sendToTarget();
    }
}
