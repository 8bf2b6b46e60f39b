/*
 * Reloads the outer fragment's data through the mark-read request, then posts a NameHolder
 * carrying UP on the default EventBus for other subscribers.
 */
package com.calratro.iot.prevention.ui.prevention.message.fragment;

import com.calratro.iot.prevention.event.NameHolder;

import org.greenrobot.eventbus.EventBus;

class RefreshRunnable implements Runnable {

    final Fragment_Message.MarkReadRequest owner;
    RefreshRunnable(Fragment_Message.MarkReadRequest owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.outer.refreshData();
        EventBus.getDefault().post(new NameHolder("UP"));
    }
}
