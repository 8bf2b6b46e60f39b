/*
 * Handles a tap in the BLE device list: it takes the tapped BluetoothLeDevice from the adapter,
 * has the activity connect to it, then dismisses bleDeviceDialog.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.view.View;
import android.widget.AdapterView;

import com.vise.baseble.model.BluetoothLeDevice;

class BleDeviceItemClickListener implements AdapterView.OnItemClickListener {

    final BlePatrolInputActivity activity;

    BleDeviceItemClickListener(BlePatrolInputActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BluetoothLeDevice item = (BluetoothLeDevice) parent.getItemAtPosition(position);
        // A null row returns before connecting, so the dialog stays open.
        if (item == null) {
            return;
        }
        activity.connectDevice(item);
        activity.bleDeviceDialog.dismiss();
    }
}
