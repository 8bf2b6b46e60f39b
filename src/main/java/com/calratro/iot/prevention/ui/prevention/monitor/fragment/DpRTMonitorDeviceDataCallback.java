/*
 * Receives monitoring-data responses for DpRTMonitorFragment and posts them to its handler as
 * message 1, with the fragment's current deviceId bundled beside the data; onFinish does nothing.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.os.Bundle;
import android.os.Message;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.ResData;

/**
 * 设备监测数据返回
 *
 */
class DpRTMonitorDeviceDataCallback implements HttpCallback {

    private final DpRTMonitorFragment fragment;

    DpRTMonitorDeviceDataCallback(DpRTMonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ResData resData) {
        // Responses whose code is not 201, or whose data is blank, are dropped without sending any
        // message.
        if (resData.getCode() == 201) {
            if (!StringUtils.isBlank(resData.getData())) {
                //监测数据
                Message message = this.fragment.handler.obtainMessage(1);
                Bundle bundle = new Bundle();
                // deviceId is read when the response arrives, not when the request was sent.
                bundle.putString("extra_deviceid", this.fragment.deviceId);
                bundle.putString("extra_data", resData.getData());
                message.setData(bundle);
                this.fragment.handler.sendMessage(message);
            }
        }
    }

    @Override
    public void onFinish() {

    }
}
