/*
 * Forwards the list library's load-more callback to RiskPointFragment.loadData with
 * LoadDataType.LOADMORE.
 */
package com.calratro.iot.prevention.ui.prevention.riskmanage.fragment;

import com.chanven.lib.cptr.loadmore.j;
import com.calratro.iot.prevention.vo.enums.LoadDataType;

/**
 * 上拉加载更多回调任务
 */
class RiskPointLoadMoreListener implements j {
    final RiskPointFragment fragment;

    RiskPointLoadMoreListener(RiskPointFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The forward is its only action; it keeps no state beyond the fragment reference.
     */
    @Override
    public void a() {
        fragment.loadData(LoadDataType.LOADMORE);
    }
}
