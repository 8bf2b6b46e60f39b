/*
 * Opens a full-screen picture view for one image URL when the bound view is clicked, wrapping the
 * URL in a ThumbVo and passing it as the "extra_data" extra of an intent for
 * PicMultiTouchActivity.
 */
package com.calratro.iot.prevention.ui.prevention.maintain.adapter.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.ui.comm.PicMultiTouchActivity;
import com.calratro.iot.prevention.vo.ThumbVo;

/**
 * 图片点击监听器
 */
public class ThumbClickListener implements View.OnClickListener {
    private Context context;
    private String thumbUrl;

    public ThumbClickListener(Context context, String thumbUrl) {
        this.context = context;
        this.thumbUrl = thumbUrl;
    }

    @Override
    public void onClick(View v) {
        // A null context or a blank URL makes the click do nothing.
        if (context == null || StringUtils.isBlank(thumbUrl)) {
            return;
        }
        Intent intent = new Intent(context, PicMultiTouchActivity.class);
        ThumbVo thumbVo = new ThumbVo(thumbUrl);
        intent.putExtra("extra_data", thumbVo);
        context.startActivity(intent);
    }
}
