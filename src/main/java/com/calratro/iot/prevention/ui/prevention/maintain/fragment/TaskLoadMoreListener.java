/*
 * Asks the task fragment to load with LOADMORE each time its a() callback is invoked.
 */
package com.calratro.iot.prevention.ui.prevention.maintain.fragment;

import com.calratro.iot.prevention.vo.enums.LoadDataType;

class TaskLoadMoreListener implements com.chanven.lib.cptr.loadmore.j {

    final DpMaintainTaskFragment fragment;

    TaskLoadMoreListener(DpMaintainTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        this.fragment.loadData(LoadDataType.LOADMORE);
    }
}
