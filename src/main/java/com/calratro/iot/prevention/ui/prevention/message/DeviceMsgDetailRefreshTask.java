/*
 * Runnable tied directly to DeviceMsgDetailActivity that reloads the activity and broadcasts a
 * NameHolder "UP" event; its body matches DetailRefreshTaskA and DetailRefreshTaskB.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import org.greenrobot.eventbus.EventBus;

import com.calratro.iot.prevention.event.NameHolder;

class DeviceMsgDetailRefreshTask implements Runnable {

    final DeviceMsgDetailActivity activity;

    DeviceMsgDetailRefreshTask(DeviceMsgDetailActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Runs onRefresh first, then posts an "UP" NameHolder for EventBus subscribers.
     */
    @Override
    public void run() {
        activity.onRefresh();
        EventBus.getDefault().post(new NameHolder("UP"));
    }
}
