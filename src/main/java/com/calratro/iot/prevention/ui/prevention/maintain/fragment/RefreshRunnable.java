/*
 * Runnable that, when run, has the device fragment reset its scroll listener.
 */
package com.calratro.iot.prevention.ui.prevention.maintain.fragment;

class RefreshRunnable implements Runnable {

    final DpDeviceFragment fragment;

    RefreshRunnable(DpDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.resetScrollListener();
    }

}
