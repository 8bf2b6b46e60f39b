/*
 * Forwards each a() callback to Fragment_RealTimeMonitor.loadDevices; the fragment reference given
 * to the constructor is the only state held.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

/**
 * 设备加载更多列表项事件监听
 */
class RealTimeMonitorLoadMoreListener implements com.chanven.lib.cptr.loadmore.j {

    private final Fragment_RealTimeMonitor fragment;

    RealTimeMonitorLoadMoreListener(Fragment_RealTimeMonitor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        this.fragment.loadDevices();
    }
}
