/*
 * Receives the date picked in DpRepairsActivity's picker and writes it back in two places. The
 * millis go into planRepairTime, which submitRepair sends, and the formatted text goes into
 * solveDayView, which validation checks and the picker reopens on.
 */
package com.calratro.iot.prevention.ui.prevention.hiddendannger;

import com.calratro.iot.prevention.widget.datepicker.DatePickerDialog;
import com.calratro.iot.prevention.widget.datepicker.DatePickerUtils;

class RepairTimeSelectListener implements DatePickerDialog.DatePickerListener{
    final DpRepairsActivity activity;

    RepairTimeSelectListener(DpRepairsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(long timeInMillis) {
        activity.planRepairTime = timeInMillis;
        activity.solveDayView.setText(DatePickerUtils.formatTime(timeInMillis,false));
    }
}
