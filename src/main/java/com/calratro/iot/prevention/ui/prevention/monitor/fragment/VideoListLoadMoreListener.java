/*
 * Forwards each a() callback to Fragment_VideoList, which then runs loadData with
 * LoadDataType.LOADMORE; no other state is kept.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.calratro.iot.prevention.vo.enums.LoadDataType;

/**
 * 摄像机加载更多列表项事件监听
 */
class VideoListLoadMoreListener implements com.chanven.lib.cptr.loadmore.j {

    private final Fragment_VideoList fragment;

    VideoListLoadMoreListener(Fragment_VideoList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        this.fragment.loadData(LoadDataType.LOADMORE);
    }
}
