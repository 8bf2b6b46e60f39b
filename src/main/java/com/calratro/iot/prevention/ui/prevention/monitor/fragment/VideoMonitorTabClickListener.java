/*
 * Passes each tab click to VideoMonitorFragment.showTab, logging the index at error level first;
 * the index is not checked here.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.util.Log;

import com.android.third.widget.tabLayout.NormalTabLayout;

/**
 * 视频监控Tab切换事件
 *
 */
class VideoMonitorTabClickListener implements NormalTabLayout.OnTabClickListener {
    private final VideoMonitorFragment fragment;

    VideoMonitorTabClickListener(VideoMonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClicked(int position) {
        Log.e("onTabClicked", position + "");
        this.fragment.showTab(position);
    }
}
