/*
 * Handles message 1 on the given looper by calling FirstActivity.tryAutoLogin when showWords is
 * set or when wordView isn't visible. Otherwise the message has no effect.
 */
package com.calratro.iot.prevention.ui.main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class FirstActivityHandler extends Handler {
    final FirstActivity activity;
    FirstActivityHandler(FirstActivity context, Looper looper) {
        super(looper);
        this.activity = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored.
        if (msg.what == 1) {
            if(activity.showWords){
                activity.tryAutoLogin();
                return;
            }else if(activity.wordView.getVisibility() != View.VISIBLE){
                activity.tryAutoLogin();
                return;
            }
        }
    }
}
