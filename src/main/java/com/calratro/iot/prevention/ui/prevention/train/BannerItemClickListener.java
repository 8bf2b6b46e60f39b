/*
 * Receives image-banner item clicks for the training-duty details screen; the tapped position is
 * passed in but nothing is done with it.
 */
package com.calratro.iot.prevention.ui.prevention.train;

import com.android.third.widget.convenientbanner.listener.OnItemClickListener;

/**
 * 图片轮播控件点击事件
 */
class BannerItemClickListener implements OnItemClickListener {

    final TrainingDutieDetailsActivity activity;

    BannerItemClickListener(TrainingDutieDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {

    }

}
