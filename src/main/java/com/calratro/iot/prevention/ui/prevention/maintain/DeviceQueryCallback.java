/*
 * Handles the reply to a device lookup started by DpMaintainTaskActivity. A code of -7 opens a
 * confirm dialog, and any other code except 201 shows the server message as a toast. A 201 reply
 * with a usable device opens the device dialog. The progress dialog is closed in onFinish.
 */
package com.calratro.iot.prevention.ui.prevention.maintain;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.DeviceVO;
import com.calratro.iot.prevention.vo.ResData;

class DeviceQueryCallback implements HttpCallback {
    final DpMaintainTaskActivity activity;

    DeviceQueryCallback(DpMaintainTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData result) {
        if (result.getCode() == -7) {
            activity.showConfirmDialog(activity.getString(R.string.nfc_device_title), activity.getString(R.string.nfc_device_message), "确定", new NfcRetryClickListener(this));
        } else if (result.getCode() != 201) {
            activity.showToast(result.getMessage());
        } else {
            DeviceVO device = activity.parseObject(result.getData(), DeviceVO.class);
            // A 201 reply still counts as not found when parsing gives null or the device has no
            // id, so showDeviceDialog only ever gets a device with an id.
            if (device == null || device.getId() == null) {
                activity.showConfirmDialog(activity.getString(R.string.nfc_device_title), activity.getString(R.string.nfc_device_message), "确定", new NfcRescanClickListener(this));
            } else {
                activity.showDeviceDialog(device);
            }
        }
    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }
}
