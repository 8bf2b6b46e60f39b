/*
 * Keeps the details screen's page counter in step with the banner by rewriting a one-based
 * "current/total" label whenever a page is selected.
 */
package com.calratro.iot.prevention.ui.prevention.train;

import androidx.viewpager.widget.ViewPager;

import java.util.Locale;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final TrainingDutieDetailsActivity activity;

    PageChangeListener(TrainingDutieDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // i is zero-based, so selecting the third of five pages shows "3/5". The total is read
        // from banner.getPageSize() at the moment of selection.
        activity.picNumView.setText(String.format(Locale.CHINA, "%d/%d", (i + 1), activity.banner.getPageSize()));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
