/*
 * Forwards each a() callback to DpShieldFragment, which runs loadData with LoadDataType.LOADMORE;
 * no other state is kept.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.calratro.iot.prevention.vo.enums.LoadDataType;

/**
 * 屏蔽列表加载更多监听
 *
 */
class DpShieldLoadMoreListener implements com.chanven.lib.cptr.loadmore.j {

    private final DpShieldFragment fragment;

    DpShieldLoadMoreListener(DpShieldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        this.fragment.loadData(LoadDataType.LOADMORE);
    }
}
