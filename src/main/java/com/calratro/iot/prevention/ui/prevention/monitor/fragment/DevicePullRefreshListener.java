/*
 * Implements n.a_2 by forwarding its a() call to Fragment_DevicesList.onRefresh, so the fragment
 * owns the refresh logic.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.chanven.lib.cptr.loadmore.n;

/**
 * 下拉刷新
 */
class DevicePullRefreshListener implements n.a_2 {

    final Fragment_DevicesList fragment;

    DevicePullRefreshListener(Fragment_DevicesList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.onRefresh();
    }
}
