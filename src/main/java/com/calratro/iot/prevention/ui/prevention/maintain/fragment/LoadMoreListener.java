/*
 * Forwards the callback a() to DpDeviceFragment.loadData with LOADMORE, so the next page is
 * fetched and merged into the sorted list.
 */
package com.calratro.iot.prevention.ui.prevention.maintain.fragment;

import com.chanven.lib.cptr.loadmore.j;
import com.calratro.iot.prevention.vo.enums.LoadDataType;

/**
 * 加载更多监听
 */
class LoadMoreListener implements j {
    final DpDeviceFragment fragment;

    LoadMoreListener(DpDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.loadData(LoadDataType.LOADMORE);
    }
}
