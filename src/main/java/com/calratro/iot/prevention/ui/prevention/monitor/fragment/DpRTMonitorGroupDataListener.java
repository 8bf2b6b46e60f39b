/*
 * Chooses which device group to expand once DpRTMonitorFragment's list is loaded, driven by
 * expandedPosition. For 0 to 19 with under 50 groups, it tries to keep the same device open by id,
 * copying its measure points to the match; -2 opens group 0; otherwise the stored position is
 * reopened if it exists, else group 0.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.calratro.iot.prevention.listener.FireDeviceListListener;
import com.calratro.iot.prevention.vo.FireFightingDeviceVO;

import java.util.List;

/**
 * 数据加载完成回调
 *
 */
class DpRTMonitorGroupDataListener implements FireDeviceListListener {

    private final DpRTMonitorFragment fragment;

    DpRTMonitorGroupDataListener(DpRTMonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFireDevicesLoaded(List<FireFightingDeviceVO> fireDevices) {
        // A null or empty list leaves every group as it is.
        if (fireDevices == null || fireDevices.size() == 0) {
            return;
        }
        boolean isExist = false;
        if (this.fragment.expandedPosition >= 0 && this.fragment.expandedPosition < 20 && this.fragment.adapter.getGroupCount() < 50) {
            //在列表中查找当前展开的设备
            int findSection = 0;
            if (this.fragment.expandedPosition < this.fragment.adapter.getGroupCount()) {
                // Only a device that already has measure points is looked up; the first item in
                // getDatas() with an equal id receives them, and findSection ends as that item's
                // index.
                FireFightingDeviceVO currentDevice = (FireFightingDeviceVO) this.fragment.adapter.getGroup(this.fragment.expandedPosition);
                if (currentDevice.getMeasurePoints() != null && currentDevice.getMeasurePoints().size() > 0) {
                    for (FireFightingDeviceVO device : this.fragment.adapter.getDatas()) {
                        if (device.getId().equals(currentDevice.getId())) {
                            isExist = true;
                            device.setMeasurePoints(currentDevice.getMeasurePoints());
                            break;
                        }
                        findSection++;
                    }
                }
            }
            // With no match, the stored position is reopened if in range, else group 0; e.g.
            // expandedPosition 5 with 3 groups opens group 0.
            if (!isExist) {
                if (this.fragment.adapter.getGroupCount() > this.fragment.expandedPosition) {
                    //判断是否有可展开条件
                    this.fragment.listView.expandGroup(this.fragment.expandedPosition);
                } else {
                    //默认展开第1个
                    this.fragment.listView.expandGroup(0);
                }
            } else {
                this.fragment.listView.expandGroup(findSection);
            }
        } else if (this.fragment.expandedPosition == -2) {
            //默认展开
            this.fragment.listView.expandGroup(0);
        } else {
            //判断是否有可展开条件
            if (this.fragment.adapter.getGroupCount() > this.fragment.expandedPosition) {
                //展开指定位置
                if (this.fragment.expandedPosition >= 0) {
                    // A negative position other than -2, such as -1, passes the count test yet
                    // expands nothing here.
                    this.fragment.listView.expandGroup(this.fragment.expandedPosition);
                }
            } else {
                //默认展开
                this.fragment.listView.expandGroup(0);
            }
        }
    }
}
