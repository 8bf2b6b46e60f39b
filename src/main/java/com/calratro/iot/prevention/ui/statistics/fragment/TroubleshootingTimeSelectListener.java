/*
 * Gives a picked date to updateDateRange of the troubleshooting fragment. The owner's pickerMode,
 * set by onClick, decides whether the pick is the start (0) or the end. The other end is parsed
 * from its text view.
 */
package com.calratro.iot.prevention.ui.statistics.fragment;

import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.widget.datepicker.DatePickerDialog;

class TroubleshootingTimeSelectListener implements DatePickerDialog.DatePickerListener {

    final Fragment_Statistics_Troubleshooting owner;

    TroubleshootingTimeSelectListener(Fragment_Statistics_Troubleshooting owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSelected(long timeMillis) {
        if (owner.pickerMode == 0) {
            owner.updateDateRange(timeMillis, DateUtil.parseDate(owner.endTimeView.getText().toString()));
        } else {
            owner.updateDateRange(DateUtil.parseDate(owner.startTimeView.getText().toString()), timeMillis);
        }
    }
}
