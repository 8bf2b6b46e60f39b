/*
 * Handles group collapse in DpRTMonitorFragment's device list: collapsing the group stored in
 * expandedPosition resets it to -1 and stops dataLoader if present; collapsing any other group
 * changes nothing.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.widget.ExpandableListView;

/**
 * 设备列表手风琴分组折叠
 */
class DpRTMonitorGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    private final DpRTMonitorFragment fragment;

    DpRTMonitorGroupCollapseListener(DpRTMonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        if (this.fragment.expandedPosition == groupPosition) {
            this.fragment.expandedPosition = -1;
            if (this.fragment.dataLoader != null) {
                this.fragment.dataLoader.stop();
            }
        }
    }
}
