/*
 * Forwards the a() callback to DrillTaskListActivity.loadData with LoadDataType.LOADMORE, so the
 * request uses the adapter's load-more offset and limit.
 */
package com.calratro.iot.prevention.ui.prevention.drill;

import com.chanven.lib.cptr.loadmore.j;
import com.calratro.iot.prevention.vo.enums.LoadDataType;

class DrillLoadMoreListener implements j {

    final DrillTaskListActivity activity;

    DrillLoadMoreListener(DrillTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.loadData(LoadDataType.LOADMORE);
    }
}
