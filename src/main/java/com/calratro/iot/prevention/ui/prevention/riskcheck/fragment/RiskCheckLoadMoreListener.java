/*
 * Implements j so that its a() asks the fragment for the next page through loadData with LOADMORE.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck.fragment;

import com.chanven.lib.cptr.loadmore.j;
import com.calratro.iot.prevention.vo.enums.LoadDataType;

class RiskCheckLoadMoreListener implements j {

    final RiskCheckFragment fragment;

    RiskCheckLoadMoreListener(RiskCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.loadData(LoadDataType.LOADMORE);
    }
}
