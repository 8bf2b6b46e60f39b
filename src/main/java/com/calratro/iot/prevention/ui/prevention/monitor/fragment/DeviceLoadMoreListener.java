/*
 * Implements j by forwarding its a() call to Fragment_DevicesList.loadData with
 * LoadDataType.LOADMORE, leaving all paging logic to the fragment.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import com.chanven.lib.cptr.loadmore.j;
import com.calratro.iot.prevention.vo.enums.LoadDataType;

/**
 * 加载更多
 */
class DeviceLoadMoreListener implements j {

    final Fragment_DevicesList fragment;

    DeviceLoadMoreListener(Fragment_DevicesList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.loadData(LoadDataType.LOADMORE);
    }
}
