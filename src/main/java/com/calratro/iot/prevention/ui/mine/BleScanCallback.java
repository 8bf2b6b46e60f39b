/*
 * Reacts to the end of a BLE scan for SettingsActivity. A finished scan posts a LabelPair tagged
 * "connectBle" on the default EventBus for any subscriber, and a timeout asks the activity to show
 * a confirm dialog.
 */
package com.calratro.iot.prevention.ui.mine;

import android.view.View;

import com.calratro.iot.prevention.event.LabelPair;
import com.vise.baseble.callback.scan.IScanCallback;
import com.vise.baseble.model.BluetoothLeDeviceStore;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙扫描回调
 */
class BleScanCallback implements IScanCallback {
    final SettingsActivity activity;

    BleScanCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
        EventBus.getDefault().post(new LabelPair("connectBle"));
    }

    @Override
    public void onScanTimeout() {
        // The dialog's button is wired to onRetryClick, which only closes the dialog and does not
        // start another scan.
        activity.showConfirmDialog("提示", "没有发现NFC终端", "确定", this::onRetryClick);
    }

    @Override
    public void onDeviceFound(BluetoothLeDeviceStore bluetoothLeDeviceStore) {}

    private void onRetryClick(final View view) {
        activity.dismissDialog();
    }
}
