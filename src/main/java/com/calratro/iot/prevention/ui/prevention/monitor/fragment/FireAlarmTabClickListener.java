/*
 * Logs each tab click's position at error level under the tag onTabClicked, then asks
 * FireAlarmFragment to show that tab.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.util.Log;

import com.android.third.widget.tabLayout.NormalTabLayout;

/**
 * 火警tab点击监听类
 */
class FireAlarmTabClickListener implements NormalTabLayout.OnTabClickListener {
    final FireAlarmFragment fragment;

    FireAlarmTabClickListener(FireAlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClicked(int position) {
        Log.e("onTabClicked", position + "");
        fragment.showTab(position);
    }

}
