/*
 * Opens RiskManageDetailsActivity for the tapped risk point. It passes the DpRiskManageVO as
 * extra_data and the fragment's riskCategory as key_type, the same key the fragment reads its own
 * category from.
 */
package com.calratro.iot.prevention.ui.prevention.riskmanage.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calratro.iot.prevention.ui.prevention.riskmanage.RiskManageDetailsActivity;
import com.calratro.iot.prevention.vo.DpRiskManageVO;

/**
 * 风险点列表点击跳转
 */
class RiskPointItemClickListener implements AdapterView.OnItemClickListener {

    final RiskPointFragment fragment;

    RiskPointItemClickListener(RiskPointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // getItemAtPosition reads the adapter's current rows, which may be filtered; a null item
        // is ignored.
        DpRiskManageVO riskObj = (DpRiskManageVO) parent.getItemAtPosition(position);
        if (riskObj == null) return;

        Intent intent = new Intent(fragment.getActivity(), RiskManageDetailsActivity.class);
        intent.putExtra("extra_data", riskObj);
        intent.putExtra("key_type", fragment.riskCategory);
        fragment.startActivity(intent);
    }
}
