/*
 * Forwards the a() callback of n.a_2 to onRefresh of the risk fragment it holds.
 */
package com.calratro.iot.prevention.ui.statistics.fragment;

import com.chanven.lib.cptr.loadmore.n;

class RiskRefreshListener implements n.a_2 {

    final Fragment_Statistics_Risk owner;

    RiskRefreshListener(Fragment_Statistics_Risk owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        owner.onRefresh();
    }
}
