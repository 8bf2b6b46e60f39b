/*
 * Forwards the load-more callback a() to CommonMessageActivity.loadData with
 * LoadDataType.LOADMORE, so paging logic stays in the activity.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import com.calratro.iot.prevention.vo.enums.LoadDataType;

class CommonMessageLoadMoreListener implements com.chanven.lib.cptr.loadmore.j {

    final CommonMessageActivity activity;

    CommonMessageLoadMoreListener(CommonMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.loadData(LoadDataType.LOADMORE);
    }
}
