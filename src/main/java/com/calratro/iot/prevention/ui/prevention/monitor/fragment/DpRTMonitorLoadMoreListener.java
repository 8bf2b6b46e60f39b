/*
 * Forwards each a() callback to DpRTMonitorFragment.loadDevices; the fragment reference is the
 * only state held.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

/**
 * 加载更多列表项事件监听
 */
class DpRTMonitorLoadMoreListener implements com.chanven.lib.cptr.loadmore.j {

    private final DpRTMonitorFragment fragment;

    DpRTMonitorLoadMoreListener(DpRTMonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        this.fragment.loadDevices();
    }
}
