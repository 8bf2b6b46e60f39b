/*
 * Forwards a click on a whole timing task row to the owning adapter's item click listener with the
 * position and item fixed at bind time; the delete control uses the same callback, so the receiver
 * tells them apart by the clicked view.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.adapter;

import android.view.View;

import com.calratro.iot.prevention.vo.AirTimingTasksVO;

/**
 * 详情点击监听器
 */
class DetailClickListener implements View.OnClickListener {
    final TimingTaskAdapter owner;
    final int position;
    final AirTimingTasksVO item;
    
    DetailClickListener(TimingTaskAdapter owner, int position, AirTimingTasksVO item) {
        super();
        this.owner = owner;
        this.position = position;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        if (this.owner.itemClickListener != null) {
            this.owner.itemClickListener.onItemClick(v, this.position, this.item);
        }
    }
    
}
