/*
 * Click handler for the per-point command buttons of DeviceFeedbackUploadActivity. When the shared
 * BleManager has a connected device, it finds the EditText paired with the clicked button, maps
 * the button's tag to a one-byte command, shows a loading dialog and writes the command bytes to
 * the device. Otherwise it clears the pending input and shows a not-connected toast.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.calratro.iot.prevention.ui.comm.ble.BleManager;
import com.calratro.iot.prevention.ui.comm.ble.command.BleCommand;
import com.calratro.iot.prevention.util.codec.HexUtil;
import com.vise.baseble.core.DeviceMirror;

class CommandClickListener implements View.OnClickListener {
    final DeviceFeedbackUploadActivity activity;

    CommandClickListener(DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DeviceMirror deviceMirror = BleManager.getInstance().getDeviceMirror();
        if (deviceMirror != null && deviceMirror.isConnected()) {
            // The tag must be non-null and have at least three underscore-separated parts, e.g.
            // "t_ibtn_650"; the paired EditText then has the tag "t_edt_650".
            String tag = view.getTag().toString();

            // pendingInput is static, so it is shared across instances; it is set even when the
            // code below matches no command.
            DeviceFeedbackUploadActivity.pendingInput = (EditText) activity.pointContainer
                    .findViewWithTag(tag.replace("t_ibtn_", "t_edt_"));
            Log.e("bluetooth_", "tag-" + tag);
            // "t_ibtn_650".split("_")[2] is "650", giving cmd 650 and command byte 97; a
            // non-numeric third part throws NumberFormatException.
            int cmd = Integer.parseInt(tag.split("_")[2]);
            BleCommand bleCommand = null;
            if (cmd == 650) {
                bleCommand = new BleCommand((byte) 97);
            } else if (cmd == 651) {
                bleCommand = new BleCommand((byte) 33);
            } else if (cmd == 652) {
                bleCommand = new BleCommand((byte) 17);
            } else if (cmd == 653) {
                bleCommand = new BleCommand((byte) 65);
            } else if (cmd == 654) {
                bleCommand = new BleCommand((byte) 49);
            }
            // Codes outside 650–654 leave bleCommand null, so nothing is written and no loading
            // dialog appears.
            if (bleCommand != null) {
                byte[] data = bleCommand.toBytes();
                HexUtil.toHexString(data);
                activity.showLoading("加载中···");
                BleManager.getInstance().write(deviceMirror.getBluetoothLeDevice(), data);
            }
        } else {
            DeviceFeedbackUploadActivity.pendingInput = null;
            activity.showToast("蓝牙未连接！");
        }
    }
}
