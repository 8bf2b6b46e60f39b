/*
 * Supplies the banner's page holders for DrillTaskDetailsActivity.showThumbs. Each new
 * ThumbViewHolder gets its own ThumbClickHandler, which reaches the activity through this
 * factory's field.
 */
package com.calratro.iot.prevention.ui.prevention.drill;

import com.android.third.widget.convenientbanner.holder.CBViewHolderCreator;
import com.calratro.iot.prevention.ui.comm.hodler.ThumbViewHolder;

class ThumbHolderFactory implements CBViewHolderCreator {

    final DrillTaskDetailsActivity activity;

    ThumbHolderFactory(DrillTaskDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public ThumbViewHolder createHolder() {
        ThumbViewHolder holder = new ThumbViewHolder();
        holder.setOnThumbClickListener(new ThumbClickHandler(this));
        return holder;
    }
}
