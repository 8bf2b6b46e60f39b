/*
 * Callback that takes a clicked view together with its NotifiesVO item.
 */
package com.calratro.iot.prevention.ui.prevention.notify;

import android.view.View;

import com.calratro.iot.prevention.vo.NotifiesVO;

public interface NotifyClickListener {
    void onNotifyClick(View v, NotifiesVO notifies);
}
