/*
 * Handles the plan-type response of Fragment_Statistics_Troubleshooting and chains the device
 * request after it. Under code 200 or 201, a non-empty PlanTypeVo list feeds showPlanTypeStats.
 * Otherwise the no-type text replaces the bar chart.
 */
package com.calratro.iot.prevention.ui.statistics.fragment;

import android.view.View;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.PlanTypeVo;
import com.calratro.iot.prevention.vo.ResData;

import java.util.List;

class TroubleshootingTypeCallback implements HttpCallback {

    final Fragment_Statistics_Troubleshooting owner;

    TroubleshootingTypeCallback(Fragment_Statistics_Troubleshooting owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ResData data) {
        // Called before the code is checked, so the device statistics are requested whatever this
        // response's code is, and a single refresh fills both charts one after the other.
        owner.requestPlanDeviceStats();
        if (data.getCode() == 201 || data.getCode() == 200) {
            List<PlanTypeVo> planTypeList = owner.parseList(data.getData(), PlanTypeVo.class);
            if (planTypeList != null && planTypeList.size() > 0) {
                owner.showPlanTypeStats(planTypeList);
            } else {
                owner.noTypeView.setVisibility(View.VISIBLE);
                owner.barChart.setVisibility(View.GONE);
            }
        } else {
            owner.noTypeView.setVisibility(View.VISIBLE);
            owner.barChart.setVisibility(View.GONE);
        }
    }

    /**
     * loadMoreHelper.b() is left to TroubleshootingDataCallback.onFinish of the chained device
     * request.
     */
    @Override
    public void onFinish() {
    }
}
