/*
 * Implements j by forwarding its a() callback to the fragment's loadData with
 * LoadDataType.LOADMORE; it holds no state beyond the fragment reference.
 */
package com.calratro.iot.prevention.ui.prevention.message.fragment;

import com.chanven.lib.cptr.loadmore.j;
import com.calratro.iot.prevention.vo.enums.LoadDataType;

class LoadMoreListener implements j {
    final Fragment_ReadMessage messageFragment;

    LoadMoreListener(Fragment_ReadMessage messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override
    public void a() {
        messageFragment.loadData(LoadDataType.LOADMORE);
    }
}
