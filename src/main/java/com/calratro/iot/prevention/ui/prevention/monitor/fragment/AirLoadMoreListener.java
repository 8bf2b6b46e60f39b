/*
 * Forwards the a() callback of com.chanven.lib.cptr.loadmore.j to
 * FragmentJianCeAir.loadDeviceList().
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

/**
 * 加载更多监听类
 */
class AirLoadMoreListener implements com.chanven.lib.cptr.loadmore.j {
    final FragmentJianCeAir fragment;

    AirLoadMoreListener(FragmentJianCeAir fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.loadDeviceList();
    }


}
