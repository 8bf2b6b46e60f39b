/*
 * Runnable owned by DeviceMsgDetailActivity.KnowTask that reloads the task's activity, then posts
 * a NameHolder "UP" event on the default EventBus.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import org.greenrobot.eventbus.EventBus;

import com.calratro.iot.prevention.event.NameHolder;

class DetailRefreshTaskA implements Runnable {

    final DeviceMsgDetailActivity.KnowTask owner;

    DetailRefreshTaskA(DeviceMsgDetailActivity.KnowTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // The reload runs before the post, in the same order as DeviceMsgDetailRefreshTask.
        owner.activity.onRefresh();
        EventBus.getDefault().post(new NameHolder("UP"));
    }
}
