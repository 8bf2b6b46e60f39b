/*
 * Keeps one device group open in DpRTMonitorFragment's list: expanding a group collapses every
 * other, records expandedPosition and starts loading that device's measure points from page 0.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.widget.ExpandableListView;

import com.calratro.iot.prevention.vo.FireFightingDeviceVO;

/**
 * 设备列表手风琴分组展开
 *
 */
class DpRTMonitorGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    private final DpRTMonitorFragment fragment;

    DpRTMonitorGroupExpandListener(DpRTMonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < this.fragment.adapter.getGroupCount(); i++) {
            if (groupPosition != i) {
                this.fragment.listView.collapseGroup(i);
            }
        }
        //记录展开位置
        this.fragment.expandedPosition = groupPosition;
        //点击加载设备监测点
        FireFightingDeviceVO deviceVO = (FireFightingDeviceVO) this.fragment.adapter.getGroup(groupPosition);
        // expandedPosition is already updated even when the group holds no device.
        if (deviceVO == null) return;
        // Pending message 2 is removed and the points-loaded flag and pointPage are reset before
        // loadMeasurePoints runs for the new id.
        this.fragment.handler.removeMessages(2);
        this.fragment.adapter.setPointsLoaded(false);
        this.fragment.pointPage = 0;
        this.fragment.loadMeasurePoints(deviceVO.getId());
    }
}
