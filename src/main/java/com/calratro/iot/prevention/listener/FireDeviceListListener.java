package com.calratro.iot.prevention.listener;

import com.calratro.iot.prevention.vo.FireFightingDeviceVO;

import java.util.List;

/**
 * Told the devices a device list adapter now shows, after each load or filter, so the screen can
 * open the group it had open before.
 */
public interface FireDeviceListListener {

    void onFireDevicesLoaded(List<FireFightingDeviceVO> fireDevices);
}
