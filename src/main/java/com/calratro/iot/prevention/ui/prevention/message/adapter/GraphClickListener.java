/*
 * Click handler bound to one feed card, starting the graph screen with that card's NotifiesVO.
 */
package com.calratro.iot.prevention.ui.prevention.message.adapter;

import android.content.Intent;
import android.view.View;

import com.calratro.iot.prevention.ui.comm.GraphScreenActivity;
import com.calratro.iot.prevention.vo.NotifiesVO;

/**
 * A tap on a card's trend opens the measuring point's curve full screen.
 */
class GraphClickListener implements View.OnClickListener {

    final MsgAdapter adapter;
    final NotifiesVO vo;

    GraphClickListener(MsgAdapter adapter, NotifiesVO vo) {
        this.adapter = adapter;
        this.vo = vo;
    }

    @Override
    public void onClick(View v) {
        // The tapped view's Context starts the activity, and the whole card object goes under
        // "extra_data" for the graph screen to read.
        Intent intent = new Intent(v.getContext(), GraphScreenActivity.class);
        intent.putExtra("extra_data", vo);
        v.getContext().startActivity(intent);
    }
}
