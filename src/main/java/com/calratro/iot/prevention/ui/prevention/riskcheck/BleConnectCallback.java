/*
 * Forwards BLE connection events to BlePatrolInputActivity. On success it passes the DeviceMirror
 * on. Connect failure and disconnect each post message 501 to the activity's uiHandler.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.exception.BleException;

class BleConnectCallback implements IConnectCallback {

    final BlePatrolInputActivity activity;

    BleConnectCallback(BlePatrolInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectSuccess(DeviceMirror mirror) {
        activity.postConnectedToUi(mirror);
    }

    @Override
    public void onConnectFailure(BleException e) {
        // This obtainMessage(what, obj) form puts 3 in the message's obj field as a boxed Integer,
        // not in arg1; disconnect sends 2 the same way.
        activity.uiHandler.obtainMessage(501, 3).sendToTarget();
    }

    @Override
    public void onDisconnect(boolean isActive) {
        activity.uiHandler.obtainMessage(501, 2).sendToTarget();
    }
}
