/*
 * Handles taps on repair task rows in two modes chosen by the fragment's taskType. In MYTASK mode,
 * rows whose data state is 3 or 2 only show a toast, and other rows open the commit screen with
 * request code 1001. In any other mode a confirmation dialog offers to claim the task, and its
 * confirm button runs ClaimClickListener.
 */
package com.calratro.iot.prevention.ui.prevention.maintain.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.calratro.iot.prevention.ui.prevention.maintain.DpMaintainCommitActivity;
import com.calratro.iot.prevention.vo.DeviceRepairRiskVo;
import com.calratro.iot.prevention.vo.enums.TaskType;

/**
 * 维修任务Item点击
 */
class TaskItemClickListener implements AdapterView.OnItemClickListener {

    final DpMaintainTaskFragment fragment;

    TaskItemClickListener(DpMaintainTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        DeviceRepairRiskVo repair = (DeviceRepairRiskVo) adapterView.getItemAtPosition(i);
        if (repair == null) {
            return;
        }
        if (this.fragment.taskType == TaskType.MYTASK) {
            // Concatenating with "" compares the state as text whatever its type; a null state
            // becomes "null" and matches neither case.
            if ("3".equals("" + repair.getDataState())) {
                this.fragment.showToast("该维修任务正在审核中");
                return;
            }else if("2".equals("" + repair.getDataState())){
                this.fragment.showToast("该维修任务已完成");
                return;
            }
            // 跳转维修页面
            DpMaintainCommitActivity.startWithType(this.fragment.getContext(),
                    repair.getDeviceId(), repair.getDeviceName(), repair.getId(),
                    true, 1001);
        } else {
            // 显示确认框
            this.fragment.showConfirmDialog("提示","是否认领任务？","认领",
                    new ClaimClickListener(this, repair));
        }
    }

}
