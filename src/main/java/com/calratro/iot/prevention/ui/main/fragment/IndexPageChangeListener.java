/*
 * Keeps the index fragment's page indicator at the pager's position each time a page is selected.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import androidx.viewpager.widget.ViewPager;

class IndexPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final Fragment_Index indexFragment;

    IndexPageChangeListener(Fragment_Index indexFragment) {
        this.indexFragment = indexFragment;
    }

    @Override
    public void onPageSelected(int position) {
        indexFragment.indicator.setCurrentIndicator(position);
    }
}
