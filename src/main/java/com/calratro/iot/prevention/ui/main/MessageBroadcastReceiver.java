/*
 * Listens for the app's jpush message broadcast and asks MainActivity to refresh alarms when the
 * MsgVo under key_msgs has type ALARM. Any other action, a missing extra or any other message type
 * is ignored.
 */
package com.calratro.iot.prevention.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calratro.iot.prevention.vo.MsgVo;
import com.calratro.iot.prevention.vo.enums.MessageType;

class MessageBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;
    MessageBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and null actions are dropped before the action string is compared.
        if (intent == null || intent.getAction() == null) return;
        if ("com.calratro.iot.prevention.received.message.jpush".equals(intent.getAction()) && intent.hasExtra("key_msgs")) {
            MsgVo devMsg = (MsgVo) intent.getSerializableExtra("key_msgs");
            if(devMsg.getMtype() == MessageType.ALARM){//告警时重新刷新
                activity.refreshAlarms();
            }
        }
    }
}
