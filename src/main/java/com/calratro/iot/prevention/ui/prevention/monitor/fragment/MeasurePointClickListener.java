/*
 * Turns a point action from the expandable device list into an action on the air monitoring
 * fragment.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.view.View;

import com.calratro.iot.prevention.ui.prevention.monitor.adapter.DeviceExpandableAdapter;
import com.calratro.iot.prevention.vo.MeasurePointVO;

/**
 * 点位点击监听器
 */
class MeasurePointClickListener implements DeviceExpandableAdapter.PointActionListener {

  final FragmentJianCeAir airFragment;

  MeasurePointClickListener(FragmentJianCeAir airFragment) {
    this.airFragment = airFragment;
  }

  @Override
  public void onItemClick(View v, MeasurePointVO obj, String status) {
    // Status "5" first goes through the password dialog with the point; any other status is sent
    // straight away with a null second argument.
    if ("5".equals(status)) {
      airFragment.showPasswordDialog(obj);
    } else {
      // 发送指令
      airFragment.sendSwitchCommand(obj, null, status);
    }
  }
}
