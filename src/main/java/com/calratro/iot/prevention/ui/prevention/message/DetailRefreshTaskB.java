/*
 * Runnable owned by DeviceMsgDetailActivity.FalseAlarmTask that reloads the task's activity, then
 * posts a NameHolder "UP" event on the default EventBus.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import org.greenrobot.eventbus.EventBus;

import com.calratro.iot.prevention.event.NameHolder;

class DetailRefreshTaskB implements Runnable {

    final DeviceMsgDetailActivity.FalseAlarmTask owner;

    DetailRefreshTaskB(DeviceMsgDetailActivity.FalseAlarmTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // The reload runs before the post, in the same order as DetailRefreshTaskA.
        owner.activity.onRefresh();
        EventBus.getDefault().post(new NameHolder("UP"));
    }
}
