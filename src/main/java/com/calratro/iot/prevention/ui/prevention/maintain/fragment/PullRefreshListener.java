/*
 * Forwards the callback a() to DpDeviceFragment.onRefresh, which reloads from the first page at
 * the refresh page size.
 */
package com.calratro.iot.prevention.ui.prevention.maintain.fragment;

import com.chanven.lib.cptr.loadmore.n;

/**
 * 下拉刷新监听
 */
class PullRefreshListener implements n.a_2 {
    final DpDeviceFragment fragment;

    PullRefreshListener(DpDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.onRefresh();
    }
}
