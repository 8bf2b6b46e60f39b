/*
 * Forwards the a() callback of n.a_2 to onRefresh of Fragment_Statistics_Troubleshooting, the same
 * method a swipe reaches.
 */
package com.calratro.iot.prevention.ui.statistics.fragment;

import com.chanven.lib.cptr.loadmore.n;

class TroubleshootingRefreshListener implements n.a_2 {

    final Fragment_Statistics_Troubleshooting owner;

    TroubleshootingRefreshListener(Fragment_Statistics_Troubleshooting owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        owner.onRefresh();
    }
}
