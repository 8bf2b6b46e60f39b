/*
 * Forwards a() to DrillTaskListActivity.onRefresh, the same path the activity's own
 * OnRefreshListener takes.
 */
package com.calratro.iot.prevention.ui.prevention.drill;

import com.chanven.lib.cptr.loadmore.n;

class DrillRefreshListener implements n.a_2 {

    final DrillTaskListActivity activity;

    DrillRefreshListener(DrillTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.onRefresh();
    }
}
