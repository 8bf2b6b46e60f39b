/*
 * Registered with PatrolStandardValueActivity's load-more layout; its callback a runs the
 * activity's onRefresh, which reloads the whole list.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import com.chanven.lib.cptr.loadmore.n;

class StandardValueRefreshListener implements n.a_2 {

    final PatrolStandardValueActivity activity;

    StandardValueRefreshListener(PatrolStandardValueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        this.activity.onRefresh();
    }
}
