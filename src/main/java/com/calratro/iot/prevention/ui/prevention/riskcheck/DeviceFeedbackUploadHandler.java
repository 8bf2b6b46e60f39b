/*
 * Handles BLE messages for DeviceFeedbackUploadActivity on the given looper and changes that
 * activity's views. Message 500, which DeviceWriteCallback sends on a failed write, just closes
 * the progress dialog. Message 501 carries a connection status in obj: 2 for a disconnect and 3
 * for a failed connect, as DeviceConnectCallback posts them. Message 502 passes the byte array
 * stored under "data" to handleBleData, and each handled code dismisses the dialog last.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.calratro.iot.prevention.R;

/**
 * 设备反馈上传页面的消息处理
 */
class DeviceFeedbackUploadHandler extends Handler {

    final DeviceFeedbackUploadActivity activity;

    DeviceFeedbackUploadHandler(DeviceFeedbackUploadActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.e("bluetooth_", "currentThread-" + Thread.currentThread().getName());
        switch (msg.what){
            case 500:
                activity.dismissProgressDialog();
                break;
            case 501:
                // obj must be a boxed Integer; it is unboxed here, so a missing value throws
                // before the dialog closes.
                int status = (int) msg.obj;
                // 2 表示连接已断开，其余均视为连接失败
                if(status== 2){
                    activity.showToast("蓝牙连接已断开！");
                    if(activity.bleButton!=null){
                        activity.bleButton.setImageResource(R.drawable.icon_bluetooth_disconnect);
                    }
                    // After a disconnect the icon shows the disconnected state and the BLE buttons
                    // under pointContainer are disabled.
                    activity.setBleButtonsEnabled(activity.pointContainer,false);
                }else{
                    activity.showToast("蓝牙连接失败！");
                }
                activity.dismissProgressDialog();
                break;
            case 502:
                // Errors thrown while handling the data are printed and swallowed; finally still
                // closes the dialog in that case.
                try {
                    Bundle bundle = msg.getData();
                    byte[] data = bundle.getByteArray("data");
                    activity.handleBleData(data);
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    activity.dismissProgressDialog();
                }
                break;
            default:
                break;
        }
    }
}
