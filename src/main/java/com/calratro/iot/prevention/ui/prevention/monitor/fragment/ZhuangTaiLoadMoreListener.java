/*
 * Forwards each a() callback to Fragment_SsjcHuoZai_ZhuangTai, which then runs loadData with
 * LoadDataType.LOADMORE; the fragment reference is the only state held.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.calratro.iot.prevention.vo.enums.LoadDataType;

/**
 * 消防事件监听-加载更多监听
 *
 */
class ZhuangTaiLoadMoreListener implements com.chanven.lib.cptr.loadmore.j {

    private final Fragment_SsjcHuoZai_ZhuangTai fragment;

    ZhuangTaiLoadMoreListener(Fragment_SsjcHuoZai_ZhuangTai fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        this.fragment.loadData(LoadDataType.LOADMORE);
    }
}
