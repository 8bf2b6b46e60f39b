/*
 * Handles callback a of a_2 by opening CommonMessageActivity with the notice message type,
 * whatever position or view is passed in.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import android.view.View;

import com.calratro.iot.prevention.ui.prevention.message.CommonMessageActivity;
import com.calratro.iot.prevention.vo.enums.MessageType;

class MessageClickListener implements com.xj.marqueeview.a.e.a_2 {
    final Fragment_Index indexFragment;

    MessageClickListener(Fragment_Index indexFragment) {
        this.indexFragment = indexFragment;
    }

    @Override
    public void a(int position, View view) {
        CommonMessageActivity.start(indexFragment.getContext(), MessageType.NOTICE.getType());
    }
}
