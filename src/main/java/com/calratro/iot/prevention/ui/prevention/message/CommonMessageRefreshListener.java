/*
 * Relays a() to CommonMessageActivity.onRefresh, keeping the refresh logic in the activity this
 * listener was built with.
 */
package com.calratro.iot.prevention.ui.prevention.message;

class CommonMessageRefreshListener implements com.chanven.lib.cptr.loadmore.n.a_2 {

    final CommonMessageActivity activity;

    CommonMessageRefreshListener(CommonMessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.onRefresh();
    }

}
