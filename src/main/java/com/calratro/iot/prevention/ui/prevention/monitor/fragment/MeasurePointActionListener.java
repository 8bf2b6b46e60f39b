/*
 * Routes an action on a measure point in Fragment_RealTimeMonitor. Action "5" first opens a
 * password dialog for the point. Any other action sends a switch command at once, with null as the
 * second argument.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.view.View;

import com.calratro.iot.prevention.vo.MeasurePointVO;

/**
 * 监控点操作
 */
class MeasurePointActionListener implements com.calratro.iot.prevention.ui.prevention.monitor.adapter.RealTimeMonitorAdapter.MeasurePointActionListener {

    final Fragment_RealTimeMonitor fragment;

    MeasurePointActionListener(Fragment_RealTimeMonitor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMeasurePointAction(View v, MeasurePointVO measurePointVO, String action) {
        if ("5".equals(action)) {
            fragment.showPasswordDialog(measurePointVO);
        } else {
            fragment.sendSwitchCommand(measurePointVO, null, action);
        }
    }
}
