/*
 * Forwards each a() callback to DpRTMonitorFragment.onRefresh; the fragment reference is the only
 * state held.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

/**
 * 刷新事件监听
 */
class DpRTMonitorRefreshListener implements com.chanven.lib.cptr.loadmore.n.a_2 {

    private final DpRTMonitorFragment fragment;

    DpRTMonitorRefreshListener(DpRTMonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        this.fragment.onRefresh();
    }
}
