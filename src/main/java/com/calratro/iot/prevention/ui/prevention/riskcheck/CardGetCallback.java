/*
 * Handles the card-lookup reply in RiskCheckActivity. Code -7, or a 201 reply without a device id,
 * shows the NFC device confirm dialog. Other non-201 codes toast the server message, and a parsed
 * DeviceVO with an id goes to showRiskInfo.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.util.Log;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.DeviceVO;
import com.calratro.iot.prevention.vo.ResData;

class CardGetCallback implements HttpCallback {

    final RiskCheckActivity activity;

    CardGetCallback(RiskCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData res) {
        Log.e("card_get_id", res.toString());
        // -7 is tested before the general non-201 check, so it gets the dialog and never reaches
        // the toast.
        if (res.getCode() == -7) {
            activity.showConfirmDialog(activity.getString(R.string.nfc_device_title),
                    activity.getString(R.string.nfc_device_message), "确定", new CardRetryDialogClickListener(this));
        } else if (res.getCode() != 201) {
            activity.showToast(res.getMessage());
        } else {
            DeviceVO vo = activity.parseObject(res.getData(), DeviceVO.class);
            // Parsing may give null or a DeviceVO without an id. Both show the same dialog as -7,
            // but with CardConfirmDialogClickListener.
            if (vo == null || vo.getId() == null) {
                activity.showConfirmDialog(activity.getString(R.string.nfc_device_title),
                        activity.getString(R.string.nfc_device_message), "确定", new CardConfirmDialogClickListener(this));
            } else {
                activity.showRiskInfo(vo);
            }
        }
    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }
}
