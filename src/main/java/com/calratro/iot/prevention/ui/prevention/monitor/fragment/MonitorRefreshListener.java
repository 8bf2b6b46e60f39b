/*
 * Implements n.a_2 by forwarding its a() call to Fragment_MPRecycleCardView.onRefresh, so the
 * fragment owns the refresh logic.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.chanven.lib.cptr.loadmore.n;

/**
 * 下拉刷新
 */
class MonitorRefreshListener implements n.a_2 {

    final Fragment_MPRecycleCardView fragment;

    MonitorRefreshListener(Fragment_MPRecycleCardView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.onRefresh();
    }
}
