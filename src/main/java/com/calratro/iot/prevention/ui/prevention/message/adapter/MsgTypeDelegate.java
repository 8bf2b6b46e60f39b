package com.calratro.iot.prevention.ui.prevention.message.adapter;

import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.calratro.iot.prevention.vo.NotifiesVO;

/**
 * The feed card of a message by its type flag: 1 alarm, 2 warning, 3 fault, 4 offline, 5 reminder,
 * 6 notice, 7 action, 8 violation, 9 hidden danger. Any other flag (0 is a hot-work fire) gets
 * the alarm card.
 */
class MsgTypeDelegate extends MultiTypeDelegate<Object> {

    final MsgAdapter adapter;

    MsgTypeDelegate(MsgAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected int getItemType(Object item) {
        String flag = ((NotifiesVO) item).getMsgTypeFlag();
        if (flag != null && flag.length() == 1 && flag.charAt(0) >= '1' && flag.charAt(0) <= '9') {
            return flag.charAt(0) - '0';
        }
        return 1;
    }
}
