package com.calratro.iot.prevention.ui.prevention.message;

import android.view.View;

class DeviceMsgDetailToggleClickListener implements View.OnClickListener {

    final DeviceMsgDetailActivity activity;

    DeviceMsgDetailToggleClickListener(DeviceMsgDetailActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Blocking sets flag 1 and defers to the hidden-danger agreement; otherwise flag 0 and code 1
     * are submitted. The dialog closes either way.
     */
    @Override
    public void onClick(View v) {
        // 已知晓
        activity.endTime = activity.knowDialog.getSelectedDays();
        // 判断是否下次屏蔽
        if(activity.knowDialog.isSelectDay()) {
            activity.blockFlag = 1;
            activity.showHiddenDangerDialog();

        }else {
            activity.blockFlag = 0;
            activity.submitHandle(1);
        }

        activity.dismissFalseAlarmDialog();
    }
}
