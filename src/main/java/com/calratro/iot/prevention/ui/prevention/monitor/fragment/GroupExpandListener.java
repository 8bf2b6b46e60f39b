/*
 * Keeps a single group of Fragment_RealTimeMonitor's expandable list open. On each expansion it
 * collapses every other group, records the position and starts loading the expanded device's
 * measure points from page 0.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.widget.ExpandableListView;

import com.calratro.iot.prevention.vo.FireFightingDeviceVO;

/**
 * 展开监听
 */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final Fragment_RealTimeMonitor fragment;

    GroupExpandListener(Fragment_RealTimeMonitor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0, count = fragment.adapter.getGroupCount(); i < count; i++) {
            if (groupPosition != i) {// 关闭其他分组
                fragment.expandListView.collapseGroup(i);
            }
        }
        // 记录展开的位置
        fragment.expandedPosition = groupPosition;
        FireFightingDeviceVO temp = (FireFightingDeviceVO) fragment.adapter.getGroup(groupPosition);
        // A null group still collapses the others and records the position, but starts no load.
        if (temp == null) {
            return;
        }
        // Queued handler messages with what 2 are dropped, and the adapter is marked not loaded
        // before pointPage resets, so the new device's points start from the first page.
        fragment.handler.removeMessages(2);
        fragment.adapter.setLoaded(false);

        fragment.pointPage = 0;
        fragment.loadMeasurePoints(temp.getId());
    }
}
