/*
 * Forwards each a() callback to Fragment_RealTimeMonitor.onRefresh; the fragment reference given
 * to the constructor is the only state held.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

/**
 * 设备刷新事件监听
 */
class RealTimeMonitorRefreshListener implements com.chanven.lib.cptr.loadmore.n.a_2 {

    private final Fragment_RealTimeMonitor fragment;

    RealTimeMonitorRefreshListener(Fragment_RealTimeMonitor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        this.fragment.onRefresh();
    }
}
