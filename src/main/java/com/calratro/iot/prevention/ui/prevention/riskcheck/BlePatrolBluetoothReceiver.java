/*
 * Reacts to the system's Bluetooth on/off broadcasts for the patrol input screen: on either change
 * it swaps the Bluetooth button icon, disables the inspection buttons under the point container
 * and posts message 500 to the activity's UI handler; other actions and states are ignored.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calratro.iot.prevention.R;

class BlePatrolBluetoothReceiver extends BroadcastReceiver {

    final BlePatrolInputActivity activity;

    BlePatrolBluetoothReceiver(BlePatrolInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){  //蓝牙的开关
            // A missing state extra reads as 0, which matches neither STATE_OFF nor STATE_ON, so
            // nothing happens.
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)){
                case BluetoothAdapter.STATE_OFF:
                    if (null != activity.bleButton) {
                        activity.bleButton.setImageResource(R.drawable.icon_bluetooth_normal);
                    }
                    // 禁用巡检按钮
                    activity.setBleButtonsEnabled(activity.pointContainer, false);
                    // The handler and button are null-checked, so a broadcast that arrives before
                    // they are set skips those steps instead of throwing.
                    if (null != activity.uiHandler) {
                        activity.uiHandler.obtainMessage(500).sendToTarget();
                    }
                    break;
                // Turning on shows the disconnected icon, not a connected one, and still leaves
                // the inspection buttons disabled.
                case BluetoothAdapter.STATE_ON:
                    if (null != activity.bleButton) {
                        activity.bleButton.setImageResource(R.drawable.icon_bluetooth_disconnect);
                    }
                    // 禁用巡检按钮
                    activity.setBleButtonsEnabled(activity.pointContainer, false);
                    if (null != activity.uiHandler) {
                        activity.uiHandler.obtainMessage(500).sendToTarget();
                    }
                    break;
            }
        }
    }
}
