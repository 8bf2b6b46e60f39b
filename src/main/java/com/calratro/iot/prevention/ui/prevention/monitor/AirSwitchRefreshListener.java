/*
 * Keeps one AirSwitchConfigActivity reference and, on each pull-to-refresh, calls its loadData
 * with no other state or checks.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Forwards a swipe refresh to AirSwitchConfigActivity.loadData.
 */
class AirSwitchRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final AirSwitchConfigActivity activity;

    AirSwitchRefreshListener(AirSwitchConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadData();
    }
}
