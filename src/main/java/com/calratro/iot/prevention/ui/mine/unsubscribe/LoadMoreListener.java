/*
 * Forwards the load-more callback of the library's j interface to MyUnsubscribeActivity.loadData
 * with LOADMORE, which asks for the adapter's next page.
 */
package com.calratro.iot.prevention.ui.mine.unsubscribe;

import com.chanven.lib.cptr.loadmore.j;
import com.calratro.iot.prevention.vo.enums.LoadDataType;

class LoadMoreListener implements j {
    final MyUnsubscribeActivity activity;

    LoadMoreListener(MyUnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override public void a() {
        activity.loadData(LoadDataType.LOADMORE);
    }
}
