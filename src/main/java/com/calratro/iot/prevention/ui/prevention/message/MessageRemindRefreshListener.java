/*
 * Relays a() to MessageRemindActivity.onRefresh, keeping the refresh logic in the activity this
 * listener was built with.
 */
package com.calratro.iot.prevention.ui.prevention.message;

class MessageRemindRefreshListener implements com.chanven.lib.cptr.loadmore.n.a_2 {

    final MessageRemindActivity activity;

    MessageRemindRefreshListener(MessageRemindActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.onRefresh();
    }

}
