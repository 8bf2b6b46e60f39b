/*
 * Forwards each a() callback to DpVideoListFragment.onRefresh; the fragment reference is the only
 * state held.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

/**
 * 摄像机刷新事件监听
 *
 */
class DpVideoListRefreshListener implements com.chanven.lib.cptr.loadmore.n.a_2 {

    private final DpVideoListFragment fragment;

    DpVideoListRefreshListener(DpVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        this.fragment.onRefresh();
    }
}
