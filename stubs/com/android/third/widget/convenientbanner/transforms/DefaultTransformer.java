package com.android.third.widget.convenientbanner.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the ConvenientBanner default page transformer: a plain slide, each page shown
 * fully opaque at its own place.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1f);
        page.setTranslationX(0f);
    }
}
