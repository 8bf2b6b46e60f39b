/*
 * Handles taps on the overdue list by reading the row's item from the adapter and casting it to
 * DpRiskCheckVO. A different item type throws ClassCastException, and a null item returns at once.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.view.View;
import android.widget.AdapterView;

import com.calratro.iot.prevention.vo.DpRiskCheckVO;

class OverdueItemClickListener implements AdapterView.OnItemClickListener {

    final RiskCheckOverdueActivity activity;

    OverdueItemClickListener(RiskCheckOverdueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DpRiskCheckVO item = (DpRiskCheckVO) parent.getItemAtPosition(position);
        if (item == null) {
            return;
        }
    }
}
