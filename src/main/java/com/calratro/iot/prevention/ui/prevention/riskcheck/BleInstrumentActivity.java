package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.comm.ble.BleManager;
import com.calratro.iot.prevention.ui.comm.ble.command.BleCommand;
import com.calratro.iot.prevention.ui.comm.dialog.BleDeviceDialog;
import com.vise.baseble.ViseBle;
import com.vise.baseble.callback.IBleCallback;
import com.vise.baseble.callback.scan.IScanCallback;
import com.vise.baseble.callback.scan.ScanCallback;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.model.BluetoothLeDeviceStore;

/**
 * The Bluetooth instrument of the patrol input and device feedback screens: the scan dialog, the
 * connection and the read buttons, which are enabled while the instrument is connected.
 */
abstract class BleInstrumentActivity extends BaseCompatActivity {

    Handler uiHandler;
    ImageView bleButton;
    ViewGroup pointContainer;
    BleDeviceDialog bleDeviceDialog;
    ScanCallback scanCallback;
    private BroadcastReceiver bluetoothReceiver;

    /**
     * The field a reading of the instrument goes into.
     */
    abstract EditText readingInput();

    void listenToBluetooth(BroadcastReceiver receiver) {
        bluetoothReceiver = receiver;
        registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Enables or disables the instrument read buttons in the group: tagged t_ibtnbleread_n on the
     * patrol input, t_ibtn_code on the device feedback.
     */
    void setBleButtonsEnabled(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setBleButtonsEnabled((ViewGroup) child, enabled);
            } else if (child.getTag() != null && (child.getTag().toString().startsWith("t_ibtnbleread_")
                    || child.getTag().toString().startsWith("t_ibtn_"))) {
                child.setEnabled(enabled);
            }
        }
    }

    /**
     * The Bluetooth button: with Bluetooth on, scans for the instrument and lists what it finds.
     * The listeners are set on the first scan.
     */
    void scan(View.OnClickListener stop, DialogInterface.OnCancelListener cancel, DialogInterface.OnDismissListener dismiss,
              AdapterView.OnItemClickListener pick, IScanCallback found) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            showToast("不支持蓝牙！");
            return;
        }
        if (!adapter.isEnabled()) {
            showToast("请打开蓝牙！");
            return;
        }
        if (bleDeviceDialog == null) {
            bleDeviceDialog = new BleDeviceDialog(this);
            bleDeviceDialog.setTitleText("请选择蓝牙设备");
            bleDeviceDialog.setButtonText("停止");
            bleDeviceDialog.setOnButtonClickListener(stop);
            bleDeviceDialog.setOnCancelListener(cancel);
            bleDeviceDialog.setOnDismissListener(dismiss);
            bleDeviceDialog.setOnDeviceClickListener(pick);
            scanCallback = new ScanCallback(found);
        }
        bleDeviceDialog.setDevices(null, getScreenHeight());
        bleDeviceDialog.show();
        ViseBle.getInstance().startScan(scanCallback);
    }

    /**
     * The instrument is connected: its channels are bound and the read buttons enabled.
     */
    void bindInstrument(DeviceMirror mirror, IBleCallback write, IBleCallback read) {
        BleManager.getInstance().bind(mirror, write, read);
        bleButton.setImageResource(R.drawable.icon_bluetooth_normal);
        setBleButtonsEnabled(pointContainer, true);
        dismissProgressDialog();
        showToast("蓝牙连接成功！");
    }

    /**
     * An answer of the instrument: its reading goes into the field whose button was tapped.
     */
    void handleBleData(byte[] data) {
        String reading = BleCommand.parseReading(data);
        if (reading == null) {
            showToast("读数无效！");
        } else if (readingInput() != null) {
            readingInput().setText(reading);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(bluetoothReceiver);
        if (scanCallback != null) {
            ViseBle.getInstance().stopScan(scanCallback);
        }
        super.onDestroy();
    }

    /**
     * Shows the devices the scan has found so far.
     */
    class DeviceListUpdater implements Runnable {
        private BluetoothLeDeviceStore deviceStore;

        DeviceListUpdater(BluetoothLeDeviceStore deviceStore) {
            this.deviceStore = deviceStore;
        }

        void setDeviceStore(BluetoothLeDeviceStore deviceStore) {
            this.deviceStore = deviceStore;
        }

        @Override
        public void run() {
            bleDeviceDialog.setDevices(deviceStore.getDeviceList(), getScreenHeight());
        }
    }
}
