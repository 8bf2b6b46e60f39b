/*
 * Implements n.a_2 so each a() call runs RiskCheckWayActivity.onRefresh; its only state is the
 * activity reference.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import com.chanven.lib.cptr.loadmore.n;

/**
 * 风险巡检路线：下拉刷新监听
 */
class WayRefreshListener implements n.a_2 {

    final RiskCheckWayActivity activity;

    WayRefreshListener(RiskCheckWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.onRefresh();
    }
}
