/*
 * Takes a picked time in milliseconds, switches MsgActivity to date type "3" and shows the date
 * formatted by DateUtil.dateFormat.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import java.util.Date;

import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.widget.datepicker.DatePickerDialog;

class MsgDatePickerCallback implements DatePickerDialog.DatePickerListener {

    final MsgActivity activity;

    MsgDatePickerCallback(MsgActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(long time) {
        activity.dateType = "3";
        activity.dateText.setText(DateUtil.dateFormat.format(new Date(time)));
        // dateType and the label are set first, so the range update sees type "3".
        activity.notifyDateRange();
    }

}
