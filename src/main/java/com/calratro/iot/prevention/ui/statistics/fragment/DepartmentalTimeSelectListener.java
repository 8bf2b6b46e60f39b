/*
 * Gives a picked date to the departmental fragment's applyDateRange as one end of a start/end
 * pair. The owner's pickTarget picks the end: 0 makes the pick the start, and any other value
 * makes it the end. The other end is parsed back from its text view.
 */
package com.calratro.iot.prevention.ui.statistics.fragment;

import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.widget.datepicker.DatePickerDialog;

class DepartmentalTimeSelectListener implements DatePickerDialog.DatePickerListener {

    final Fragment_Statistics_DepartmentalTroubleshooting owner;

    DepartmentalTimeSelectListener(Fragment_Statistics_DepartmentalTroubleshooting owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSelected(long timeMillis) {
        if (owner.pickTarget == 0) {
            owner.applyDateRange(timeMillis, DateUtil.parseDate(owner.endTimeView.getText().toString()));
        } else {
            owner.applyDateRange(DateUtil.parseDate(owner.startTimeView.getText().toString()), timeMillis);
        }
    }
}
