/*
 * Forwards the a() callback to DpVideoListFragment.loadData with LoadDataType.LOADMORE, so the
 * fragment can tell this request apart from other load types.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.calratro.iot.prevention.vo.enums.LoadDataType;

/**
 * 视频列表加载更多监听类
 */
class DpVideoLoadMoreListener implements com.chanven.lib.cptr.loadmore.j {
    final DpVideoListFragment fragment;


    DpVideoLoadMoreListener(DpVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.loadData(LoadDataType.LOADMORE);
    }
}
