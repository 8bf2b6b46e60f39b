/*
 * Handles the HTTP response for Fragment_Statistics_DepartmentalTroubleshooting and writes
 * straight into that fragment's package-visible adapter, views and helper. Under code 200 or 201,
 * a non-empty PatrolPlanOrgVo list is passed to showData. Anything else leaves the fragment
 * showing its empty view.
 */
package com.calratro.iot.prevention.ui.statistics.fragment;

import android.view.View;

import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.vo.PatrolPlanOrgVo;
import com.calratro.iot.prevention.vo.ResData;

import java.util.ArrayList;
import java.util.List;

class DepartmentalDataCallback implements HttpCallback {

    final Fragment_Statistics_DepartmentalTroubleshooting owner;

    DepartmentalDataCallback(Fragment_Statistics_DepartmentalTroubleshooting owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(ResData data) {
        if (data.getCode() == 201 || data.getCode() == 200) {
            List<PatrolPlanOrgVo> troubleshootingList = owner.parseList(data.getData(), PatrolPlanOrgVo.class);
            if (troubleshootingList != null && troubleshootingList.size() > 0) {
                owner.showData(troubleshootingList);
            } else {
                // On a null or empty result, the list is cleared, the empty view replaces the
                // chart and both counters are zeroed.
                owner.adapter.replaceData(new ArrayList<PatrolPlanOrgVo>());
                owner.noDataView.setVisibility(View.VISIBLE);
                owner.barChart.setVisibility(View.GONE);
                owner.planCountView.setText("0");
                owner.troublesCountView.setText("0");
            }
        } else {
            // Any other code clears the list and shows the empty view as the empty case does, but
            // the plan and trouble counters keep their previous text.
            owner.adapter.replaceData(new ArrayList<PatrolPlanOrgVo>());
            owner.noDataView.setVisibility(View.VISIBLE);
            owner.barChart.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
        // Has no condition on the response, unlike onResult, so b() is called whichever branch
        // ran.
        owner.loadMoreHelper.b();
    }
}
