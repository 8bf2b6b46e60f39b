/*
 * Takes the date picker's chosen timestamp for the add-training screen and calls applyPickedTime
 * with a start/end pair, filling the other end by parsing the text currently shown in the opposite
 * field.
 */
package com.calratro.iot.prevention.ui.prevention.train;

import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.widget.datepicker.DatePickerDialog;

class TimeSelectedListener implements DatePickerDialog.DatePickerListener {

    final AddTrainingDutailsActivity activity;

    TimeSelectedListener(AddTrainingDutailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(long timestamp) {
        // A pickTarget of 0 means the start field was being picked; any other value is treated as
        // the end field, so the new timestamp replaces just that end.
        if (activity.pickTarget == 0) {//选择开始时间
            activity.applyPickedTime(timestamp, DateUtil.parseTime(activity.endTimeView.getText().toString().trim()));
        } else {//选择结束时间
            activity.applyPickedTime(DateUtil.parseTime(activity.startTimeView.getText().toString().trim()), timestamp);
        }
    }
}
