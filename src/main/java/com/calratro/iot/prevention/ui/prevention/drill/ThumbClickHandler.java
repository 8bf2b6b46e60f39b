/*
 * Opens a viewer for a tapped thumbnail page. An IMAGE page is passed whole as "extra_data" to
 * PicMultiTouchActivity. Any other type goes to GSYVideoPlayerActivity with the page's remote url
 * and the fixed title "演练视频". The factory reference supplies the activity that starts either
 * screen.
 */
package com.calratro.iot.prevention.ui.prevention.drill;

import android.content.Intent;
import android.view.View;

import com.calratro.iot.prevention.ui.comm.GSYVideoPlayerActivity;
import com.calratro.iot.prevention.ui.comm.PicMultiTouchActivity;
import com.calratro.iot.prevention.ui.comm.hodler.ThumbViewHolder;
import com.calratro.iot.prevention.vo.ThumbVo;
import com.calratro.iot.prevention.vo.enums.ThumbType;

class ThumbClickHandler implements ThumbViewHolder.OnThumbClickListener {

    final ThumbHolderFactory creator;

    ThumbClickHandler(ThumbHolderFactory creator) {
        this.creator = creator;
    }

    @Override
    public void onThumbClick(View view, ThumbVo thumb) {
        // A null page is ignored.
        if (thumb == null) return;
        if (thumb.getThumbType() == ThumbType.IMAGE) {
            Intent intent = new Intent(creator.activity, PicMultiTouchActivity.class);
            intent.putExtra("extra_data", thumb);
            creator.activity.startActivity(intent);
        } else {
            Intent intent = new Intent(creator.activity, GSYVideoPlayerActivity.class);
            intent.putExtra("key_url", thumb.getUrl());
            intent.putExtra("key_title", "演练视频");
            creator.activity.startActivity(intent);
        }
    }
}
