package com.calratro.iot.prevention.listener;

import com.calratro.iot.prevention.vo.DeviceVO;

import java.util.List;

/**
 * Told the devices a device list adapter now shows, after each load or filter.
 */
public interface DeviceListListener {

    void onDevicesLoaded(List<DeviceVO> deviceVOs);
}
