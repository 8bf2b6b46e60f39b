/*
 * Forwards each a() callback to DpShieldFragment.onRefresh; the fragment reference is the only
 * state held.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

/**
 * 屏蔽列表刷新监听
 *
 */
class DpShieldRefreshListener implements com.chanven.lib.cptr.loadmore.n.a_2 {

    private final DpShieldFragment fragment;

    DpShieldRefreshListener(DpShieldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        this.fragment.onRefresh();
    }
}
