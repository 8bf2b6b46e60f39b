/*
 * Forwards the list library's load-more callback a to StandardDocsListActivity.loadData with
 * LOADMORE, which asks for the next page unless a load is running.
 */
package com.calratro.iot.prevention.ui.prevention.standarddocs;

import com.chanven.lib.cptr.loadmore.j;
import com.calratro.iot.prevention.vo.enums.LoadDataType;

/**
 * 上拉加载更多回调任务
 */
class StandardDocsLoadMoreListener implements j {
    final StandardDocsListActivity activity;

    StandardDocsLoadMoreListener(StandardDocsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.loadData(LoadDataType.LOADMORE);
    }
}
