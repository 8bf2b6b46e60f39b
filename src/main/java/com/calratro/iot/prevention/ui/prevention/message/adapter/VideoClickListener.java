/*
 * Click handler for one card's full-screen button, opening the video screen with the card's HLS
 * address.
 */
package com.calratro.iot.prevention.ui.prevention.message.adapter;

import android.content.Intent;
import android.view.View;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.ui.comm.GSYVideoMonitorActivity;
import com.calratro.iot.prevention.vo.NotifiesVO;

/**
 * The full-screen button of a card's player: the card's stream in the video screen.
 */
class VideoClickListener implements View.OnClickListener {

    final MsgAdapter adapter;
    final NotifiesVO vo;

    VideoClickListener(MsgAdapter adapter, NotifiesVO vo) {
        this.adapter = adapter;
        this.vo = vo;
    }

    @Override
    public void onClick(View v) {
        // A null or blank HLS address makes the tap do nothing; otherwise only the address string,
        // not the whole card, goes under "extra_data".
        if (StringUtils.isNotBlank(vo.getHlsAddr())) {
            Intent intent = new Intent(v.getContext(), GSYVideoMonitorActivity.class);
            intent.putExtra("extra_data", vo.getHlsAddr());
            v.getContext().startActivity(intent);
        }
    }
}
