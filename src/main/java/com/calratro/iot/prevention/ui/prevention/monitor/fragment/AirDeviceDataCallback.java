/*
 * Receives an HTTP result for the air monitoring fragment. When the code is 201 and the data is
 * not blank, it posts message 1 to the fragment's handler, carrying the data and the fragment's
 * current device id, so the fragment applies the update through that handler.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.os.Bundle;
import android.os.Message;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.ResData;

/**
 * 监测数据回调
 */
class AirDeviceDataCallback implements HttpCallback {

  final FragmentJianCeAir airFragment;

  AirDeviceDataCallback(FragmentJianCeAir airFragment) {
    this.airFragment = airFragment;
  }

  @Override
  public void onResult(ResData resData) {
    // Codes other than 201 and blank data are dropped silently, and onFinish does nothing.
    if (resData.getCode() != 201 || StringUtils.isBlank(resData.getData())) {
      return;
    }
    // 通过Handler更新
    Message message = airFragment.handler.obtainMessage(1);
    Bundle bundle = new Bundle();
    bundle.putString("extra_deviceid", airFragment.currentDeviceId);
    bundle.putString("extra_data", resData.getData());
    message.setData(bundle);
    airFragment.handler.sendMessage(message);
  }

  @Override
  public void onFinish() {
  }
}
