/*
 * Keeps the detail screen's page counter in step with the thumbnail banner. onPageSelected gets a
 * zero-based index, so selecting index 2 of a 5-page banner shows "3/5". The other two callbacks
 * do nothing.
 */
package com.calratro.iot.prevention.ui.prevention.drill;

import androidx.viewpager.widget.ViewPager;

import java.util.Locale;

class PageIndicatorListener implements ViewPager.OnPageChangeListener {

        final DrillTaskDetailsActivity activity;

        PageIndicatorListener(DrillTaskDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            activity.picNumView.setText(String.format(Locale.CHINA, "%d/%d", i + 1, activity.thumbBanner.getPageSize()));
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

    }
