/*
 * Implements the load-more library's callback a by starting a LOADMORE load on
 * PatrolRecordActivity through its static startLoading, because loadData there is private.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import com.chanven.lib.cptr.loadmore.j;
import com.calratro.iot.prevention.vo.enums.LoadDataType;

class LoadMoreListener implements j {

    final PatrolRecordActivity activity;

    LoadMoreListener(PatrolRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        PatrolRecordActivity.startLoading(this.activity, LoadDataType.LOADMORE);
    }
}
