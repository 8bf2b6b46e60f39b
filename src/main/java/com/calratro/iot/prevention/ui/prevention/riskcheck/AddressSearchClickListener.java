/*
 * Opens the activity's date picker when clicked, preselecting the date already shown in the
 * solve-day field, or today's date when that field is blank.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.view.View;

import com.android.third.util.StringUtils;

class AddressSearchClickListener implements View.OnClickListener {

    final DeviceFeedbackUploadActivity activity;

    AddressSearchClickListener(DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String currentDate = com.calratro.iot.prevention.util.DateUtil.getCurrentDate();
        String solveDate = activity.solveDayText.getText().toString();
        // When isNotBlank rejects the field text, today's date stays as the preselected value.
        if (StringUtils.isNotBlank(solveDate)) {
            currentDate = activity.solveDayText.getText().toString();
        }
        activity.datePicker.show(currentDate);
    }
}
