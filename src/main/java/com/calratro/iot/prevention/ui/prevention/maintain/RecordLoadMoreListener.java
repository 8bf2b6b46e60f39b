/*
 * Forwards its callback to DpMaintainRecordActivity.loadData with LoadDataType.LOADMORE, so
 * loading more is handled entirely by the activity.
 */
package com.calratro.iot.prevention.ui.prevention.maintain;

import com.chanven.lib.cptr.loadmore.j;
import com.calratro.iot.prevention.vo.enums.LoadDataType;

class RecordLoadMoreListener implements j {
    final DpMaintainRecordActivity activity;

    RecordLoadMoreListener(DpMaintainRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.loadData(LoadDataType.LOADMORE);
    }
}
