/*
 * Forwards each a() callback to Fragment_VideoList.onRefresh; the fragment reference is the only
 * state held.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

/**
 * 摄像机刷新事件监听
 */
class VideoListRefreshListener implements com.chanven.lib.cptr.loadmore.n.a_2 {

    private final Fragment_VideoList fragment;

    VideoListRefreshListener(Fragment_VideoList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        this.fragment.onRefresh();
    }
}
