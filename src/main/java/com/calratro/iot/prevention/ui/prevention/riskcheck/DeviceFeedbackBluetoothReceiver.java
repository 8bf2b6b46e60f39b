/*
 * Handles the system's Bluetooth on/off broadcasts for the device feedback screen: on either
 * change it updates the Bluetooth button icon, disables the inspection buttons under the point
 * container and posts message 500 to the activity's UI handler.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calratro.iot.prevention.R;

class DeviceFeedbackBluetoothReceiver extends BroadcastReceiver {

    final DeviceFeedbackUploadActivity activity;

    DeviceFeedbackBluetoothReceiver(DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A switch on a String throws NullPointerException when the intent carries no action; only
        // the state-change action is acted on.
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED: //蓝牙的开关
                // A missing state extra defaults to 0, which matches neither case, so the
                // broadcast is ignored.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    case BluetoothAdapter.STATE_OFF:
                        if (null != activity.bleButton) {
                            activity.bleButton.setImageResource(R.drawable.icon_bluetooth_normal);
                        }
                        // 禁用巡检按钮
                        activity.setBleButtonsEnabled(activity.pointContainer, false);
                        // The handler is not null-checked here, so it must exist before this
                        // receiver is registered.
                        activity.uiHandler.obtainMessage(500).sendToTarget();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        if (null != activity.bleButton) {
                            activity.bleButton.setImageResource(R.drawable.icon_bluetooth_disconnect);
                        }
                        // 禁用巡检按钮
                        activity.setBleButtonsEnabled(activity.pointContainer, false);
                        activity.uiHandler.obtainMessage(500).sendToTarget();
                        break;
                }
                break;
        }
    }
}
