/*
 * Builds the page holders for the details screen's banner. Each ThumbViewHolder is given a click
 * listener that opens a full-screen viewer for the tapped thumb. An IMAGE thumb opens the
 * multi-touch picture activity, which receives the whole ThumbVo as "extra_data". Every other
 * thumb type is treated as a video and opens the video player with only its URL and a fixed title.
 */
package com.calratro.iot.prevention.ui.prevention.train;

import android.content.Intent;
import android.view.View;

import com.android.third.widget.convenientbanner.holder.CBViewHolderCreator;
import com.calratro.iot.prevention.ui.comm.GSYVideoPlayerActivity;
import com.calratro.iot.prevention.ui.comm.PicMultiTouchActivity;
import com.calratro.iot.prevention.ui.comm.hodler.ThumbViewHolder;
import com.calratro.iot.prevention.vo.ThumbVo;
import com.calratro.iot.prevention.vo.enums.ThumbType;

class HolderCreator implements CBViewHolderCreator {

    final TrainingDutieDetailsActivity activity;

    HolderCreator(TrainingDutieDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object createHolder() {
        // The interface returns Object, so this delegates to the typed createHolderView, which
        // callers can use directly to get a ThumbViewHolder.
        return createHolderView();
    }

    public ThumbViewHolder createHolderView() {
        ThumbViewHolder holder = new ThumbViewHolder();
        holder.setOnThumbClickListener(new ThumbViewHolder.OnThumbClickListener() {
            @Override
            public void onThumbClick(View thumbView, ThumbVo thumbVo) {
                // A click with no ThumbVo bound to the holder opens nothing.
                if (thumbVo == null) {
                    return;
                }
                if (thumbVo.getThumbType() == ThumbType.IMAGE) {
                    Intent intent = new Intent(activity, PicMultiTouchActivity.class);
                    intent.putExtra("extra_data", thumbVo);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, GSYVideoPlayerActivity.class);
                    intent.putExtra("key_url", thumbVo.getUrl());
                    intent.putExtra("key_title", "培训视频");
                    activity.startActivity(intent);
                }
            }
        });
        return holder;
    }
}
