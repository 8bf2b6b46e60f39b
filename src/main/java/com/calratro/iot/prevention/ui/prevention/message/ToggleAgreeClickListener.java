/*
 * Confirm handler for one notification's false-alarm dialog. It stores the chosen days as endTime,
 * then either sets blockFlag to 1 and opens the hazard agreement, or sets blockFlag to 0 and
 * submits code 1 at once.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import android.view.View;

import com.calratro.iot.prevention.vo.NotifiesVO;

class ToggleAgreeClickListener implements View.OnClickListener {

    final CommonMessageActivity activity;
    final NotifiesVO notify;

    ToggleAgreeClickListener(CommonMessageActivity activity, NotifiesVO notify) {
        super();
        this.activity = activity;
        this.notify = notify;
    }

    @Override
    public void onClick(View v) {
        // 同意误报时间
        activity.endTime = activity.falseAlarmDialog.getSelectedDays();
        // 判断是否下次屏蔽
        if(activity.falseAlarmDialog.isSelectDay()) {
            activity.blockFlag = 1;
            // Submission is left to the hazard dialog's agreement step; endTime and blockFlag stay
            // set on the activity until then.
            activity.showHazardDialog(notify);

        }else {
            activity.blockFlag = 0;
            activity.submitHandle(1, notify);
        }
        // The false-alarm dialog closes in both branches.
        activity.dismissFalseAlarmDialog();
    }
}
