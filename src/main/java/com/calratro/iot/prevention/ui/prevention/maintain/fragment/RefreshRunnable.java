package com.calratro.iot.prevention.ui.prevention.maintain.fragment;

class RefreshRunnable implements Runnable {

    final DpDeviceFragment.DeviceLoadTask fragment;

    RefreshRunnable(DpDeviceFragment.DeviceLoadTask task) {
        this.fragment = task;
    }

    @Override
    public void run() {
        // Reaches the outer fragment through the load task it was created with.
        this.fragment.outer.resetScrollListener();
    }

}
