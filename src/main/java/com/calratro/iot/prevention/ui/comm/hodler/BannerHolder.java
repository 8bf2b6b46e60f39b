/*
 * Page holder for the convenientbanner widget. createView makes one ImageView per holder, and
 * UpdateUI loads the banner's picture into it and sets its click. The listener is read at tap
 * time, not at bind time, so it may be set after binding.
 */
package com.calratro.iot.prevention.ui.comm.hodler;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.third.widget.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.calratro.iot.prevention.vo.BannerVO;

/**
 * One page of the home banner: the banner's picture, filling the page. A tap on the page hands
 * the banner to the item click listener.
 */
public class BannerHolder implements Holder<BannerVO> {

    private ImageView imageView;
    private BannerItemClickListener onItemClickListener;

    public void setOnItemClickListener(BannerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // Center crop fills the whole page, trimming the edges that overflow.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, final BannerVO data) {
        // The application context ties the load to the app rather than to one screen.
        Glide.with(context.getApplicationContext()).load(data.getPicUrl()).into(imageView);
        // The click is reset on each bind, so a reused page reports the banner it shows now.
        imageView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, data);
            }
        });
    }

    public interface BannerItemClickListener {
        void onItemClick(View view, BannerVO bannerVO);
    }
}
