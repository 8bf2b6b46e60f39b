/*
 * Implements j by forwarding its a() call to DpFaultFragment.loadData with LoadDataType.LOADMORE.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.chanven.lib.cptr.loadmore.j;
import com.calratro.iot.prevention.vo.enums.LoadDataType;

/**
 * 加载更多
 */
class FaultLoadMoreListener implements j {

    final DpFaultFragment fragment;

    FaultLoadMoreListener(DpFaultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.loadData(LoadDataType.LOADMORE);
    }
}
