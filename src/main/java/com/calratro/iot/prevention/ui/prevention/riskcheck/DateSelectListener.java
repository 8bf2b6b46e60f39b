/*
 * Receives the picked date from the date picker dialog, storing the raw timestamp as the planned
 * repair time and showing it formatted in the solve-day field.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import com.calratro.iot.prevention.widget.datepicker.DatePickerDialog;
import com.calratro.iot.prevention.widget.datepicker.DatePickerUtils;

class DateSelectListener implements DatePickerDialog.DatePickerListener {

    final DeviceFeedbackUploadActivity activity;

    DateSelectListener(DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(long timestamp) {
        activity.planRepairTime = timestamp;
        // This field text is what AddressSearchClickListener reads back to preselect the picker on
        // the next open.
        activity.solveDayText.setText(DatePickerUtils.format(timestamp, false));
    }
}
