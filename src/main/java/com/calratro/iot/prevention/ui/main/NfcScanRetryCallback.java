/*
 * Device results are ignored. When the scan finishes, nfcHelper connects to nfcDevice, with any
 * exception printed. A timeout shows the same notice as NfcScanCallback.
 */
package com.calratro.iot.prevention.ui.main;

import com.vise.baseble.callback.scan.IScanCallback;
import com.vise.baseble.model.BluetoothLeDeviceStore;

class NfcScanRetryCallback implements IScanCallback{
    final MainActivity activity;
    NfcScanRetryCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceFound(BluetoothLeDeviceStore bluetoothLeDeviceStore) {

    }

    @Override
    public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
        try{
            if(activity.nfcHelper != null){
                activity.nfcHelper.connect(activity.nfcDevice);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onScanTimeout() {
        // Uses NfcScanRetryClickListener, which, like ScanTimeoutClickListener, only dismisses the
        // dialog.
        activity.showConfirmDialog("提示", "没有发现NFC终端", "确定", new NfcScanRetryClickListener(this));
    }
}
