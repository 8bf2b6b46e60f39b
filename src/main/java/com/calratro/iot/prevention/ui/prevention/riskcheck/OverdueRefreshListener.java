/*
 * Implements n.a_2 by forwarding each a() call to RiskCheckOverdueActivity.onRefresh, keeping no
 * state of its own.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import com.chanven.lib.cptr.loadmore.n;

/**
 * 逾期风险巡检：下拉刷新监听
 */
class OverdueRefreshListener implements n.a_2 {

    final RiskCheckOverdueActivity activity;

    OverdueRefreshListener(RiskCheckOverdueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.onRefresh();
    }
}
