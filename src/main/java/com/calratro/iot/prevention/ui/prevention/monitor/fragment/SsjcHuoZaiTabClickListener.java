package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.util.Log;

import com.android.third.widget.tabLayout.NormalTabLayout;

/**
 * 火灾报警内部Tab切换
 */
class SsjcHuoZaiTabClickListener implements NormalTabLayout.OnTabClickListener {

    private final Fragment_SsjcHuoZai fragment;

    SsjcHuoZaiTabClickListener(Fragment_SsjcHuoZai fragment) {
        this.fragment = fragment;
    }

    /**
     * The clicked tab index is logged, then passed unchanged to switchTab.
     */
    @Override
    public void onTabClicked(int position) {
        Log.e("onTabClicked", position + "");
        this.fragment.switchTab(position);
    }
}
