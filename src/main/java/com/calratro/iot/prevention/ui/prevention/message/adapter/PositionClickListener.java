package com.calratro.iot.prevention.ui.prevention.message.adapter;

import android.view.View;

import com.calratro.iot.prevention.ui.comm.map.MapNavigator;
import com.calratro.iot.prevention.vo.NotifiesVO;

/**
 * A tap on a card's small map opens the card's position in the phone's map app.
 */
class PositionClickListener implements View.OnClickListener {

    final MsgAdapter adapter;
    final NotifiesVO vo;

    PositionClickListener(MsgAdapter adapter, NotifiesVO vo) {
        this.adapter = adapter;
        this.vo = vo;
    }

    @Override
    public void onClick(View v) {
        MapNavigator.openMap(v.getContext(), vo.getPosition());
    }
}
