/*
 * Handles group collapse in Fragment_RealTimeMonitor: collapsing the group stored in
 * expandedPosition resets it to -1 and stops requestManager if present, while collapsing any other
 * group changes nothing.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.widget.ExpandableListView;

/**
 * 设备列表手风琴分组折叠
 */
class RealTimeMonitorGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    private final Fragment_RealTimeMonitor fragment;

    RealTimeMonitorGroupCollapseListener(Fragment_RealTimeMonitor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        if (this.fragment.expandedPosition == groupPosition) {
            this.fragment.expandedPosition = -1;
            if (this.fragment.requestManager != null) {
                this.fragment.requestManager.stop();
            }
        }
    }
}
