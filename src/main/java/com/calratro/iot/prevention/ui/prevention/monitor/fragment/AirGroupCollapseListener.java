/*
 * Acts only when the collapsed group is the one in expandedPosition: it marks nothing open and
 * stops the fragment's live data poller.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.widget.ExpandableListView;

/**
 * 设备项关闭时监听类
 */
class AirGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final FragmentJianCeAir fragment;

    AirGroupCollapseListener(FragmentJianCeAir fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        if (fragment.expandedPosition == groupPosition) {
            // With -1, a later device load leaves every group collapsed.
            fragment.expandedPosition = -1;
            if (fragment.liveDataPoller != null) {
                fragment.liveDataPoller.stop();
            }
        }
    }


}
