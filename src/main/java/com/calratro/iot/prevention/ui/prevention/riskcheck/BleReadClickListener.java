/*
 * Turns a read-button tap into a one-byte BLE command. When BleManager holds a connected
 * DeviceMirror, it marks the point's EditText as targetInput, picks the command from the button
 * tag and writes it under a loading indicator.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.calratro.iot.prevention.ui.comm.ble.BleManager;
import com.calratro.iot.prevention.ui.comm.ble.command.BleCommand;
import com.vise.baseble.core.DeviceMirror;

/**
 * 蓝牙设备－巡检：数据读取按钮监听器
 */
class BleReadClickListener implements View.OnClickListener {

    final BlePatrolInputActivity activity;

    BleReadClickListener(BlePatrolInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeviceMirror deviceMirror = BleManager.getInstance().getDeviceMirror();
        if (deviceMirror == null || !deviceMirror.isConnected()) {
            // targetInput is static, so it is cleared here rather than left on a field picked by
            // an earlier tap.
            BlePatrolInputActivity.targetInput = null;
            activity.showToast("蓝牙未连接！");
        } else {
            String tag = v.getTag().toString();
            // Each read button needs a tag, since a null tag throws here. For example, tag
            // t_ibtnbleread_3_7 maps to the EditText tagged t_edt_3_7.
            BlePatrolInputActivity.targetInput = (EditText) activity.pointContainer.findViewWithTag(tag.replace("t_ibtnbleread_", "t_edt_"));
            Log.e("bluetooth_", "tag-" + tag);
            String arr[] = tag.split("_");
            BleCommand command = null;
            // Splitting t_ibtnbleread_3_7 on "_" gives t, ibtnbleread, 3, 7, so second is "3" and
            // byte 17 is chosen; a tag with fewer than three tokens throws.
            String second = arr[2];
            if(second.equals("1")){
                command = new BleCommand((byte) 97);
            }else if(second.equals("2")){
                command = new BleCommand((byte) 33);
            }else if(second.equals("3")){
                command = new BleCommand((byte) 17);
            }else if(second.equals("4")){
                command = new BleCommand((byte) 65);
            }else if(second.equals("5")){
                command = new BleCommand((byte) 49);
            }
            // A token outside 1 to 5 leaves command null: nothing is written and no loading shows,
            // but targetInput is already set.
            if (command != null) {
                byte[] data = command.toBytes();
                activity.showLoading("加载中···");
                BleManager.getInstance().write(deviceMirror.getBluetoothLeDevice(), data);
            }
        }
    }
}
