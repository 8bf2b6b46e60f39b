/*
 * Receives ViseBle scan results and pushes each updated device store to the activity on the UI
 * thread through a single DeviceListUpdater runnable. onScanFinish and onScanTimeout do nothing; a
 * scan is stopped from outside, for example by ScanDismissListener.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import com.vise.baseble.callback.scan.IScanCallback;
import com.vise.baseble.model.BluetoothLeDeviceStore;

class DeviceScanCallback implements IScanCallback {

    /**
     * Created on the first result and reused after that; later results only swap its store.
     */
    private DeviceFeedbackUploadActivity.DeviceListUpdater cachedTask;
    final DeviceFeedbackUploadActivity activity;

    DeviceScanCallback(DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceFound(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
        if (bluetoothLeDeviceStore == null) {
            return;
        }
        if(cachedTask==null){
            cachedTask = activity.new DeviceListUpdater(bluetoothLeDeviceStore);
        }else{
            // Because the same runnable is reused, a run that is still queued when a newer store
            // arrives will show the newer store.
            cachedTask.setDeviceStore(bluetoothLeDeviceStore);
        }
        activity.runOnUiThread(cachedTask);
    }

    @Override
    public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {

    }

    @Override
    public void onScanTimeout() {

    }
}
