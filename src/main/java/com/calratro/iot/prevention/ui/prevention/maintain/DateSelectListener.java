/*
 * Bridges the date picker to the commit screen: the chosen timestamp is stored on the activity as
 * is, and the same value, formatted by DatePickerUtils, is shown in the time field.
 */
package com.calratro.iot.prevention.ui.prevention.maintain;

import com.calratro.iot.prevention.widget.datepicker.DatePickerDialog;
import com.calratro.iot.prevention.widget.datepicker.DatePickerUtils;

class DateSelectListener implements DatePickerDialog.DatePickerListener {
    final DpMaintainCommitActivity activity;

    DateSelectListener(DpMaintainCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(long timestamp) {//日期选择后
        activity.timestamp = timestamp;
        activity.expendTimeEdit.setText(DatePickerUtils.format(timestamp, false));
    }
}
