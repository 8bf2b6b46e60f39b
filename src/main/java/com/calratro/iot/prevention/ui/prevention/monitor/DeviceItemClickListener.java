/*
 * Handles a tap in the device list of AirSwitchTimingTaskActivity. It makes the tapped device the
 * only selected one, records its index and id on the activity, redraws the list and loads that
 * device's timing tasks.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import android.view.View;
import android.widget.AdapterView;

import com.calratro.iot.prevention.vo.FireFightingDeviceVO;

class DeviceItemClickListener
        implements AdapterView.OnItemClickListener {

    final AirSwitchTimingTaskActivity activity;

    DeviceItemClickListener(AirSwitchTimingTaskActivity paramAirSwitchTimingTaskActivity) {
        this.activity = paramAirSwitchTimingTaskActivity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FireFightingDeviceVO item = (FireFightingDeviceVO) activity.deviceAdapter.getItem(position);
        // A null item leaves the selection, the saved index and the shown tasks unchanged.
        if (item == null) {
            return;
        }
        // DeviceListCallback reuses this index to reselect the same device after the list reloads.
        activity.position = position;
        activity.pointId = item.getId();
        // Clears the flag on every device first, so only the tapped one ends up selected.
        for (int i = 0; i < activity.devices.size(); i++) {
            activity.devices.get(i).setSelect(false);
        }
        item.setSelect(true);
        activity.devices.set(position, item);
        activity.deviceAdapter.notifyDataSetChanged();
        activity.loadTimingTasks(item.getId());
    }
}
