/*
 * Implements n.a_2 by forwarding each a() call to RiskCheckStateActivity.onRefresh, keeping no
 * state of its own.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import com.chanven.lib.cptr.loadmore.n;

/**
 * 风险巡检：下拉刷新监听
 */
class StateRefreshListener implements n.a_2 {

    final RiskCheckStateActivity activity;

    StateRefreshListener(RiskCheckStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.onRefresh();
    }
}
