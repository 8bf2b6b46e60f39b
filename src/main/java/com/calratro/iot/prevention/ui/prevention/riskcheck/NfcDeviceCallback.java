/*
 * Handles the server reply to an NFC device lookup: code -7, or a 201 reply without a usable
 * device id, shows the not-found confirm dialog; any other non-201 code toasts the server message;
 * a valid device opens the inspect dialog. onFinish dismisses the progress dialog.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.DeviceVO;
import com.calratro.iot.prevention.vo.ResData;

class NfcDeviceCallback implements HttpCallback {

    final NFCInspectActivity activity;

    NfcDeviceCallback(NFCInspectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData result) {
        // Code -7 is tested before the generic non-201 branch, which would otherwise turn it into
        // a toast.
        if (result.getCode() == -7) {
            activity.showConfirmDialog(activity.getString(R.string.nfc_device_title),
                    activity.getString(R.string.nfc_device_message), "确定",
                    new NfcDeviceMissingListener(this));
        } else if (result.getCode() != 201) {
            activity.showToast(result.getMessage());
        } else {
            DeviceVO deviceVO = (DeviceVO) activity.parseObject(result.getData(), DeviceVO.class);
            // A parse that yields null, or a device whose id is null, is treated like a missing
            // device.
            if (null != deviceVO && null != deviceVO.getId()) {
                activity.showInspectDialog(deviceVO);
            } else {
                activity.showConfirmDialog(activity.getString(R.string.nfc_device_title),
                        activity.getString(R.string.nfc_device_message), "确定",
                        new NfcDeviceNotFoundListener(this));
            }
        }
    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }
}
