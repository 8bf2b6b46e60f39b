/*
 * Reacts to a date picked in the overdue screen's DatePopView. It copies
 * datePopView.getSelectDate() into selectDate, not the callback arguments, and then calls
 * refreshLayout.a().
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import com.calratro.iot.prevention.widget.calendar.DatePopView;

class OverdueDateSelectListener implements DatePopView.DateSelectCallback {

    final RiskCheckOverdueActivity activity;

    OverdueDateSelectListener(RiskCheckOverdueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String date, String year, String month) {
        activity.selectDate = activity.datePopView.getSelectDate();
        activity.refreshLayout.a();
    }
}
