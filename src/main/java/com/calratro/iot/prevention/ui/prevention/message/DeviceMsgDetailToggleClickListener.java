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
     * are submitted. The dialog then closes.
     */
    @Override
    public void onClick(View v) {
        // 已知晓
        activity.endTime = activity.knowDialog.getSelectedDays();
        // 判断是否下次屏蔽
        if(activity.knowDialog.isSelectDay()) {
            // With the day option and no day chosen, the dialog stays open and nothing is sent.
            if (activity.endTime == -1) {
                activity.showToast("请选择解锁时间");
                return;
            }
            activity.blockFlag = 1;
            activity.showHiddenDangerDialog();

        }else {
            activity.blockFlag = 0;
            activity.submitHandle(1);
        }

        activity.dismissFalseAlarmDialog();
    }
}
