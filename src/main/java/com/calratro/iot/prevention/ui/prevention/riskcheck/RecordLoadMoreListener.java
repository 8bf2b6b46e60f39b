/*
 * Implements j so each a() call makes RiskCheckRecordActivity run loadList with
 * LoadDataType.LOADMORE; only the activity is held.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import com.chanven.lib.cptr.loadmore.j;
import com.calratro.iot.prevention.vo.enums.LoadDataType;

/**
 * 风险巡检记录：加载更多监听
 */
class RecordLoadMoreListener implements j {

    final RiskCheckRecordActivity activity;

    RecordLoadMoreListener(RiskCheckRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.loadList(LoadDataType.LOADMORE);
    }
}
