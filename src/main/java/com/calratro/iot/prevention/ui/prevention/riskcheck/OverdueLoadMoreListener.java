/*
 * Implements j so each a() call makes RiskCheckOverdueActivity run loadOverdue with
 * LoadDataType.LOADMORE; it holds only the activity reference.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import com.chanven.lib.cptr.loadmore.j;
import com.calratro.iot.prevention.vo.enums.LoadDataType;

/**
 * 逾期风险巡检：加载更多监听
 */
class OverdueLoadMoreListener implements j {

    final RiskCheckOverdueActivity activity;

    OverdueLoadMoreListener(RiskCheckOverdueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.loadOverdue(LoadDataType.LOADMORE);
    }
}
