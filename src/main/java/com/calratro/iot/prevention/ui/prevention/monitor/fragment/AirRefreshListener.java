/*
 * Forwards the a() callback of com.chanven.lib.cptr.loadmore.n.a_2 to
 * FragmentJianCeAir.onRefresh().
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

/**
 * 刷新监听类
 */
class AirRefreshListener implements com.chanven.lib.cptr.loadmore.n.a_2 {
    final FragmentJianCeAir fragment;

    AirRefreshListener(FragmentJianCeAir fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.onRefresh();
    }


}
