/*
 * Builds BannerHolder instances for the banner widget, giving each a fresh BannerClickListener
 * that points back to this creator, through which clicks reach the index fragment.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import com.android.third.widget.convenientbanner.holder.CBViewHolderCreator;
import com.calratro.iot.prevention.ui.comm.hodler.BannerHolder;

class BannerHolderCreator implements CBViewHolderCreator {
    final Fragment_Index indexFragment;

    BannerHolderCreator(Fragment_Index indexFragment) {
        this.indexFragment = indexFragment;
    }

    /**
     * The interface method returns Object, so it hands off to the typed factory below.
     */
    @Override
    public Object createHolder() {
        return createBannerHolder();
    }

    public BannerHolder createBannerHolder() {
        BannerHolder bannerHolder = new BannerHolder();
        bannerHolder.setOnItemClickListener(new BannerClickListener(this));
        return bannerHolder;
    }
}
