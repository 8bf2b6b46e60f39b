/*
 * Picks a scanned device from a list: the clicked item is taken as a BluetoothLeDevice, the
 * activity is asked to connect to it, and bleDeviceDialog is closed.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.view.View;
import android.widget.AdapterView;

import com.vise.baseble.model.BluetoothLeDevice;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    final DeviceFeedbackUploadActivity activity;

    DeviceItemClickListener(DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final BluetoothLeDevice bluetoothLeDevice = (BluetoothLeDevice) parent.getItemAtPosition(position);
        // A null item returns early and leaves the dialog open, so another device can be chosen.
        if (bluetoothLeDevice == null) {
            return;
        }
        activity.connectDevice(bluetoothLeDevice);
        activity.bleDeviceDialog.dismiss();
    }
}
