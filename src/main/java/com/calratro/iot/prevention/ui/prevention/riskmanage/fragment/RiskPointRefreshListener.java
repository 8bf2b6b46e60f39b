/*
 * Forwards callback a of the list library to RiskPointFragment.onRefresh; it holds no state
 * besides the fragment reference.
 */
package com.calratro.iot.prevention.ui.prevention.riskmanage.fragment;

import com.chanven.lib.cptr.loadmore.n;

/**
 * 下拉刷新回调任务
 */
class RiskPointRefreshListener implements n.a_2 {
    final RiskPointFragment fragment;

    RiskPointRefreshListener(RiskPointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.onRefresh();
    }
}
