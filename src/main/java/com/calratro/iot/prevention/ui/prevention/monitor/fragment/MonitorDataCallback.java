/*
 * Passes a successful real-time data reply to Fragment_RealTimeMonitor's handler as message 1. The
 * message bundles the raw data string with the fragment's current device id. Replies with a code
 * other than 201, or with blank data, are dropped silently, and onFinish does nothing.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.os.Bundle;
import android.os.Message;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.ResData;

/**
 * 加载实时数据
 */
class MonitorDataCallback implements HttpCallback {

    final Fragment_RealTimeMonitor fragment;

    MonitorDataCallback(Fragment_RealTimeMonitor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ResData resp) {
        if(resp.getCode() != 201 || StringUtils.isBlank(resp.getData())) {
            // 数据返回异常或无数据
            return;
        }
        Message message = fragment.handler.obtainMessage(1);
        Bundle bundle = new Bundle();
        // The device id is read when the reply arrives, so the message carries whichever device is
        // current at that moment.
        bundle.putString("extra_deviceid", fragment.currentDeviceId);
        bundle.putString("extra_data", resp.getData());
        message.setData(bundle);
        fragment.handler.sendMessage(message);
    }

    @Override
    public void onFinish() {

    }

}
