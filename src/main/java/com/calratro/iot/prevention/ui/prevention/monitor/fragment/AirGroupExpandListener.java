/*
 * Keeps at most one device group open in FragmentJianCeAir's list and starts loading measure
 * points for the group just opened.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.widget.ExpandableListView;

import com.calratro.iot.prevention.vo.FireFightingDeviceVO;

/**
 * 设备切换展开时监听类
 */
class AirGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final FragmentJianCeAir fragment;

    AirGroupExpandListener(FragmentJianCeAir fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        //折叠除当前位置之外的其它分组
        for (int i = 0; i < fragment.deviceAdapter.getGroupCount(); i++) {
            if (groupPosition != i) {
                fragment.expandList.collapseGroup(i);
            }
        }

        fragment.expandedPosition = groupPosition;

        FireFightingDeviceVO dataVO = (FireFightingDeviceVO) fragment.deviceAdapter.getGroup(groupPosition);
        if (dataVO == null) {
            return;
        }
        // Drops pending what=2 messages and resets the loaded flag and point paging before
        // loadPoints, so the new group starts from page 0.
        fragment.handler.removeMessages(2);
        fragment.deviceAdapter.setPointsLoaded(false);
        fragment.pointPage = 0;
        //加载当前展开的分组下的监测点数据
        fragment.loadPoints(dataVO.getId());
    }


}
