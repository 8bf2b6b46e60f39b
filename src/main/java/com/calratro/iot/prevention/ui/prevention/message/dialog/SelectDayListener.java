/*
 * Forwards each checkbox change to the dialog's updateDayState, which enables or disables the day
 * choices and re-reads or resets selectedDays.
 */
package com.calratro.iot.prevention.ui.prevention.message.dialog;

import android.widget.CompoundButton;

class SelectDayListener implements CompoundButton.OnCheckedChangeListener {
    private final FalseAlarmDialog dialog;

    SelectDayListener(FalseAlarmDialog falseAlarmDialog) {
        dialog = falseAlarmDialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dialog.updateDayState(isChecked);
    }
}
