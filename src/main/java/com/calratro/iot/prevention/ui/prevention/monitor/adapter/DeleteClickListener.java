/*
 * Forwards a click on a timing task's delete control to the owning adapter's item click listener,
 * passing the position and item captured when the row was bound; with no listener set the click is
 * ignored.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.adapter;

import android.view.View;

import com.calratro.iot.prevention.vo.AirTimingTasksVO;

/**
 * 删除菜单的控制监听器
 */
class DeleteClickListener implements View.OnClickListener {
    final TimingTaskAdapter owner;
    final int position;
    final AirTimingTasksVO item;
    
    DeleteClickListener(TimingTaskAdapter owner, int position, AirTimingTasksVO item) {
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
