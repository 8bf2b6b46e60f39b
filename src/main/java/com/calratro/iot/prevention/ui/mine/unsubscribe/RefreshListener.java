/*
 * Routes the refresh callback of n's a_2 interface to the activity's onRefresh, which reloads the
 * first page.
 */
package com.calratro.iot.prevention.ui.mine.unsubscribe;

import com.chanven.lib.cptr.loadmore.n;

class RefreshListener implements n.a_2 {
    final MyUnsubscribeActivity activity;

    RefreshListener(MyUnsubscribeActivity activity){
        this.activity = activity;
    }
    @Override public void a() {
        activity.onRefresh();
    }
}
