/*
 * Forwards each broadcast that carries a "key_msgs" extra to the onMessage method of the list
 * screen it was built with.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calratro.iot.prevention.vo.MsgVo;

/**
 * Hands a pushed message (action ...received.message.jpush, extra "key_msgs") to the list screen.
 */
class MessageBroadcastReceiver extends BroadcastReceiver {

    final CommonMessageActivity activity;

    MessageBroadcastReceiver(CommonMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without the extra are ignored; an extra that is present but null reaches
        // onMessage as null.
        if (intent != null && intent.hasExtra("key_msgs")) {
            activity.onMessage((MsgVo) intent.getSerializableExtra("key_msgs"));
        }
    }
}
