package com.calratro.iot.prevention.ui.comm.hodler;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.third.widget.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.vo.ThumbVo;
import com.calratro.iot.prevention.vo.enums.ThumbType;

import java.io.File;

/**
 * One page of a thumbnail banner: a picture is shown from its URL, a video by its local cover
 * once one has been made (until then a default video picture). A tap hands the page's thumb to
 * the click listener.
 */
public class ThumbViewHolder implements Holder<ThumbVo> {

    /** Hears which thumb was tapped. */
    public interface OnThumbClickListener {
        void onThumbClick(View view, ThumbVo thumb);
    }

    private ImageView imageView;
    private OnThumbClickListener onThumbClickListener;

    public void setOnThumbClickListener(OnThumbClickListener onThumbClickListener) {
        this.onThumbClickListener = onThumbClickListener;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, final ThumbVo data) {
        if (data.getThumbType() == ThumbType.VIDEO) {
            if (data.isLocalResource() && data.getLocalUrl() != null) {
                Glide.with(context).load(new File(data.getLocalUrl())).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.ic_video_default);
            }
        } else {
            Glide.with(context).load(data.getUrl()).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onThumbClickListener != null) {
                    onThumbClickListener.onThumbClick(v, data);
                }
            }
        });
    }
}
