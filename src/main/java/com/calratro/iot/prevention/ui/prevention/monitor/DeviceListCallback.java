/*
 * Receives the device list for AirSwitchTimingTaskActivity. It reselects the device at the
 * activity's saved index, loads that device's timing tasks and refreshes the adapter.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.FireFightingDeviceVO;
import com.calratro.iot.prevention.vo.ResData;

class DeviceListCallback implements HttpCallback {

    final AirSwitchTimingTaskActivity activity;

    DeviceListCallback(AirSwitchTimingTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResData data) {
        // Only a 201 reply replaces the list. Any other code keeps the previous list, which is
        // still reselected and shown by the steps below.
        if (data.getCode() == 201) {
            activity.devices = activity.parseList(data.getData(), FireFightingDeviceVO.class);
        }
        // If the saved index is past the end, for example index 3 with two devices, nothing is
        // selected and no tasks load.
        if (activity.devices != null &&
                activity.devices.size() > activity.position) {
            activity.pointId = activity.devices.get(activity.position).getId();
            activity.devices.get(activity.position).setSelect(true);
            activity.loadTimingTasks(activity.devices.get(activity.position).getId());
        }
        if (activity.devices != null) {
            activity.deviceAdapter.clearAndAppendData(activity.devices);
        }

    }

    @Override
    public void onFinish() {
    }
}
