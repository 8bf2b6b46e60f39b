/*
 * Implements n.a_2 by forwarding each a() call to RiskCheckRecordActivity.onRefresh, keeping no
 * state besides the activity.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import com.chanven.lib.cptr.loadmore.n;

/**
 * 风险巡检记录：下拉刷新监听
 */
class RecordRefreshListener implements n.a_2 {

    final RiskCheckRecordActivity activity;

    RecordRefreshListener(RiskCheckRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.onRefresh();
    }
}
