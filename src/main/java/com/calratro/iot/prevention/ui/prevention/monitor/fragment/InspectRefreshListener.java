/*
 * Implements n.a_2 by forwarding its a() call to Fragment_InspectRecords.onRefresh, so the
 * fragment owns the refresh logic.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.chanven.lib.cptr.loadmore.n;

/**
 * 下拉刷新
 */
class InspectRefreshListener implements n.a_2 {

    final Fragment_InspectRecords fragment;

    InspectRefreshListener(Fragment_InspectRecords fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.onRefresh();
    }
}
