package com.calratro.iot.prevention.ui.prevention.monitor.adapter;

import android.view.View;

import com.calratro.iot.prevention.vo.AirTimingTasksVO;

/**
 * 定时任务开关点击监听器
 */
class SwitchClickListener implements View.OnClickListener {
    final TimingTaskAdapter owner;
    final int[] jobStatusHolder;
    final AirTimingTasksVO item;
    
    SwitchClickListener(TimingTaskAdapter owner, int[] jobStatusHolder, AirTimingTasksVO item) {
        super();
        this.owner = owner;
        this.jobStatusHolder = jobStatusHolder;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        // Flips the status held at bind time (0 to "1", anything else to "0"). The new status is
        // written into the item only when it is sent.
        if (jobStatusHolder[0] == 0) {
            this.owner.requestSwitch(item, "1");
        } else {
            this.owner.requestSwitch(item, "0");
        }
    }
    
}
