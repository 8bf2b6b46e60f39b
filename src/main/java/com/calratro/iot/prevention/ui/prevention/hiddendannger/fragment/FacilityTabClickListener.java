package com.calratro.iot.prevention.ui.prevention.hiddendannger.fragment;

import android.util.Log;

import com.android.third.widget.tabLayout.NormalTabLayout;

/**
 * Sends each tab click to the fragment's showTab, logging the position at error level first.
 */
class FacilityTabClickListener implements NormalTabLayout.OnTabClickListener {
    final FacilityInstrumentFragment fragment;

    FacilityTabClickListener(FacilityInstrumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClicked(int position) {
        Log.e("onTabClicked", "" + position);
        fragment.showTab(position);
    }
}
