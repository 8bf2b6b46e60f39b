/*
 * Runnable that, when run, calls setScrollListener on the fragment held by the given
 * DeviceDataLoader.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

class DelayedRefreshTask implements Runnable {

    final Fragment_DevicesList.DeviceDataLoader delegate;

    DelayedRefreshTask(Fragment_DevicesList.DeviceDataLoader delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        delegate.fragment.setScrollListener();
    }
}
