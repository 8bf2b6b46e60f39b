/*
 * Copies the chosen radio button into the dialog's selectedDays as 1, 7, 15 or 30, writing the
 * package-private field directly.
 */
package com.calratro.iot.prevention.ui.prevention.message.dialog;

import android.widget.RadioGroup;

import com.calratro.iot.prevention.R;

class DayCheckListener implements RadioGroup.OnCheckedChangeListener {
    final FalseAlarmDialog dialog;

    DayCheckListener(FalseAlarmDialog falseAlarmDialog) {
        dialog = falseAlarmDialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id, including the -1 that RadioGroup reports when the check is cleared, leaves
        // selectedDays unchanged.
        switch (checkedId) {
            case R.id.rbOneDay:
                dialog.selectedDays = 1;
                break;
            case R.id.rbSevenDay:
                dialog.selectedDays = 7;
                break;
            case R.id.rbFifteenDay:
                dialog.selectedDays = 15;
                break;
            case R.id.rbThirtyDay:
                dialog.selectedDays = 30;
                break;
        }
    }
}
