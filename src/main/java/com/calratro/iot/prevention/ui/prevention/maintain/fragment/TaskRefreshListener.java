/*
 * Forwards its a() callback to the task fragment's onRefresh.
 */
package com.calratro.iot.prevention.ui.prevention.maintain.fragment;

class TaskRefreshListener implements com.chanven.lib.cptr.loadmore.n.a_2{

    final DpMaintainTaskFragment fragment;

    TaskRefreshListener(DpMaintainTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        this.fragment.onRefresh();
    }
}
