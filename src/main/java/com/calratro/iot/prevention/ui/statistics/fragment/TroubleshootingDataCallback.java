/*
 * Handles the device patrol response that requestPlanDeviceStats sends, the second of the
 * fragment's two chained requests. Under code 200 or 201, a non-empty PlanDeviceVo list goes to
 * showDeviceStats. An empty or null list, or any other code, shows the no-devices text and hides
 * the pie chart, ring chart and state row.
 */
package com.calratro.iot.prevention.ui.statistics.fragment;

import android.view.View;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.PlanDeviceVo;
import com.calratro.iot.prevention.vo.ResData;

import java.util.List;

class TroubleshootingDataCallback implements HttpCallback {

    final Fragment_Statistics_Troubleshooting owner;

    TroubleshootingDataCallback(Fragment_Statistics_Troubleshooting owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ResData data) {
        if (data.getCode() == 201 || data.getCode() == 200) {
            List<PlanDeviceVo> planDeviceList = owner.parseList(data.getData(), PlanDeviceVo.class);
            if (planDeviceList != null && planDeviceList.size() > 0) {
                owner.showDeviceStats(planDeviceList);
            } else {
                owner.noDevicesView.setVisibility(View.VISIBLE);
                owner.pieChart.setVisibility(View.GONE);
                owner.circPieLayout.setVisibility(View.GONE);
                owner.stateLayout.setVisibility(View.GONE);
            }
        } else {
            owner.noDevicesView.setVisibility(View.VISIBLE);
            owner.pieChart.setVisibility(View.GONE);
            owner.circPieLayout.setVisibility(View.GONE);
            owner.stateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
        // This is the only loadMoreHelper.b() call in the troubleshooting refresh chain, because
        // TroubleshootingTypeCallback.onFinish is empty.
        owner.loadMoreHelper.b();
    }
}
