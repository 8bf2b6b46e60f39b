/*
 * Forwards each a() callback to Fragment_SsjcHuoZai_GuZhang.onRefresh; the fragment reference
 * given to the constructor is the only state held.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

/**
 * 消防事件监听-刷新监听
 *
 */
class GuZhangRefreshListener implements com.chanven.lib.cptr.loadmore.n.a_2 {

    private final Fragment_SsjcHuoZai_GuZhang fragment;

    GuZhangRefreshListener(Fragment_SsjcHuoZai_GuZhang fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        this.fragment.onRefresh();
    }
}
