/*
 * Implements n.a_2 by routing a() to the fragment's onRefresh, which reloads the first page.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck.fragment;

import com.chanven.lib.cptr.loadmore.n;

class RiskCheckRefreshListener implements n.a_2 {

    final RiskCheckFragment fragment;

    RiskCheckRefreshListener(RiskCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.onRefresh();
    }
}
