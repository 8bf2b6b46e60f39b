/*
 * Implements j so each a() call makes RiskCheckStateActivity run loadState with
 * LoadDataType.LOADMORE; only the activity is held.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import com.chanven.lib.cptr.loadmore.j;
import com.calratro.iot.prevention.vo.enums.LoadDataType;

/**
 * 风险巡检：加载更多监听
 */
class StateLoadMoreListener implements j {

    final RiskCheckStateActivity activity;

    StateLoadMoreListener(RiskCheckStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.loadState(LoadDataType.LOADMORE);
    }
}
