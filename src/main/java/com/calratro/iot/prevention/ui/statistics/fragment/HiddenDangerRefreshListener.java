/*
 * Forwards the a() callback of n.a_2 to onRefresh of the hidden-danger fragment it holds.
 */
package com.calratro.iot.prevention.ui.statistics.fragment;

import com.chanven.lib.cptr.loadmore.n;

class HiddenDangerRefreshListener implements n.a_2 {

    final Fragment_Statistics_HiddenDanger owner;

    HiddenDangerRefreshListener(Fragment_Statistics_HiddenDanger owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        owner.onRefresh();
    }
}
