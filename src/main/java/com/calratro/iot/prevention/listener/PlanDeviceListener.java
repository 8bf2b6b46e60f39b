package com.calratro.iot.prevention.listener;

import com.calratro.iot.prevention.vo.PlanDeviceVo;

/**
 * Hears which patrol type's points were picked on the points donut, to show their detail.
 */
public interface PlanDeviceListener {

    void onPlanDeviceLoaded(PlanDeviceVo planDevice);
}
