/*
 * Bridges the date picker to WebviewActivity: when a date is chosen, it ignores the three callback
 * strings and loads the report page for the picker's current selection instead.
 */
package com.calratro.iot.prevention.ui.mine;

import com.calratro.iot.prevention.widget.calendar.DatePopView;

/**
 * 日期选择
 */
class DateSelectListener implements DatePopView.DateSelectCallback {
    final WebviewActivity activity;

    DateSelectListener(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String start, String startEnd, String end) {
        activity.loadReportPage(activity.datePopView.getSelectDate());
    }
}
