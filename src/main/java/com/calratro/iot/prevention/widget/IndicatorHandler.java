/*
 * Handler that invalidates the attached IndicatorView when a message with what 18 arrives and
 * ignores all other messages.
 */
package com.calratro.iot.prevention.widget;

import android.os.Handler;
import android.os.Message;

class IndicatorHandler extends Handler {

    final IndicatorView indicatorView;

    IndicatorHandler(IndicatorView indicatorView) {
        this.indicatorView = indicatorView;
    }

    @Override
    public void handleMessage(Message msg) {
        // 18: redraw request
        if(18 == msg.what) {
            // The implicit Handler() constructor binds to the creating thread's looper, so this
            // call runs on that thread.
            indicatorView.invalidate();
        }
    }
}
