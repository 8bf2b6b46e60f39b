/*
 * Callback interface through which an implementer is handed a MsgVo message.
 */
package com.calratro.iot.prevention.ui.prevention.listener;

import com.calratro.iot.prevention.vo.MsgVo;

public interface MsgListener {

    void onMessage(MsgVo message);
}
