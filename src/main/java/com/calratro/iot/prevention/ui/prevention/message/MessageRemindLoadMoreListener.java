/*
 * Forwards the load-more callback a() to MessageRemindActivity.loadData with
 * LoadDataType.LOADMORE, so paging logic stays in the activity.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import com.calratro.iot.prevention.vo.enums.LoadDataType;

class MessageRemindLoadMoreListener implements com.chanven.lib.cptr.loadmore.j {

    final MessageRemindActivity activity;

    MessageRemindLoadMoreListener(MessageRemindActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.loadData(LoadDataType.LOADMORE);
    }

}
