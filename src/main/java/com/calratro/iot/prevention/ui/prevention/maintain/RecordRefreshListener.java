/*
 * Passes its callback straight on to DpMaintainRecordActivity.onRefresh; it keeps no state besides
 * the activity reference.
 */
package com.calratro.iot.prevention.ui.prevention.maintain;

import com.chanven.lib.cptr.loadmore.n;

class RecordRefreshListener implements n.a_2 {
    final DpMaintainRecordActivity activity;

    RecordRefreshListener(DpMaintainRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.onRefresh();
    }
}
