/*
 * Routes a measure-point action in DpRTMonitorFragment by actuator category: "5" opens a password
 * dialog first, while every other category calls sendSwitchControl at once with a null second
 * argument.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.view.View;

import com.calratro.iot.prevention.ui.prevention.monitor.adapter.RealTimeMonitorAdapter;
import com.calratro.iot.prevention.vo.MeasurePointVO;

/**
 * 监测点执行器设置及屏蔽
 *
 */
class DpRTMonitorMeasurePointListener implements RealTimeMonitorAdapter.MeasurePointActionListener {

    private final DpRTMonitorFragment fragment;

    DpRTMonitorMeasurePointListener(DpRTMonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMeasurePointAction(View view, MeasurePointVO measurePoint, String actuatorCategory) {
        // equals is called on the literal, so a null category goes to sendSwitchControl.
        if ("5".equals(actuatorCategory)) {
            this.fragment.showPasswordDialog(measurePoint);
        } else {
            this.fragment.sendSwitchControl(measurePoint, null, actuatorCategory);
        }
    }
}
