/*
 * Registered with PatrolRecordActivity's load-more layout; its callback a runs the activity's
 * onRefresh, the same path as a swipe refresh.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import com.chanven.lib.cptr.loadmore.n;

class PatrolRecordRefreshListener implements n.a_2 {

    final PatrolRecordActivity activity;

    PatrolRecordRefreshListener(PatrolRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        this.activity.onRefresh();
    }
}
