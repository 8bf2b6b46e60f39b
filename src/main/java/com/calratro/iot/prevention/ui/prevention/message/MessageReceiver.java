/*
 * Narrows pushed broadcasts down to reminder messages and asks the reminder screen to reload,
 * ignoring every other message type.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calratro.iot.prevention.vo.MsgVo;
import com.calratro.iot.prevention.vo.enums.MessageType;

/**
 * Reloads the reminder list when a reminder is pushed (action ...received.message.jpush, extra
 * "key_msgs").
 */
class MessageReceiver extends BroadcastReceiver {

    final MessageRemindActivity activity;

    MessageReceiver(MessageRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing intent or extra returns here, before any cast is tried.
        if (intent == null || !intent.hasExtra("key_msgs")) {
            return;
        }
        MsgVo msg = (MsgVo) intent.getSerializableExtra("key_msgs");
        // Only MessageType.ERMIND triggers onRefresh; a null message or any other type leaves the
        // list as it is.
        if (msg != null && msg.getMtype() == MessageType.ERMIND) {
            activity.onRefresh();
        }
    }
}
