/*
 * Writes the time picked in the dialog into AddTimingTaskActivity's time field as zero-padded
 * HH:mm text, which SwitchTaskLoader later reads as the task time.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.text.DecimalFormat;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final AddTimingTaskActivity activity;

    TimeSetListener(AddTimingTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
        // The "00" pattern pads to two digits, so 9 and 5 become "09:05", while 23 and 45 stay
        // "23:45".
        DecimalFormat format = new DecimalFormat("00");
        String time = format.format((long) hourOfDay);
        String minuteText = format.format((long) minute);
        time = time + ":" + minuteText;
        activity.timeText.setText(time);
    }
}
