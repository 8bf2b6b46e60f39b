/*
 * Click handler for the patrol list. It reads the clicked row as a DpRiskCheckVO through the
 * parent adapter view and returns early when that row is null.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calratro.iot.prevention.vo.DpRiskCheckVO;

class RiskCheckItemClickListener implements AdapterView.OnItemClickListener {

    final RiskCheckFragment fragment;

    RiskCheckItemClickListener(RiskCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
        DpRiskCheckVO deviceSafeDanger = (DpRiskCheckVO) parent.getItemAtPosition(position);
        if (deviceSafeDanger == null) {
            return;
        }
    }
}
