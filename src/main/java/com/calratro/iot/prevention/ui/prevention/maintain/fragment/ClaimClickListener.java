/*
 * When the user confirms the claim dialog, closes that dialog and then claims the clicked repair
 * task, reaching the task fragment through the item-click listener that created this listener.
 */
package com.calratro.iot.prevention.ui.prevention.maintain.fragment;

import android.view.View;

import com.calratro.iot.prevention.vo.DeviceRepairRiskVo;

class ClaimClickListener implements View.OnClickListener{

    final TaskItemClickListener outer;

    final DeviceRepairRiskVo repair;

    ClaimClickListener(TaskItemClickListener outer, DeviceRepairRiskVo repair) {
        this.outer = outer;
        this.repair = repair;
    }

    @Override
    public void onClick(View view) {
        this.outer.fragment.dismissDialog();
        // 认领任务
        this.outer.fragment.claimRepair(repair);
    }
}
