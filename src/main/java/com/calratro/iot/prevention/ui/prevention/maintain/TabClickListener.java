/*
 * Passes the clicked tab index straight to DpMaintainTaskActivity.showFragment, where 0 and 1 pick
 * the two task lists and any other index only hides them.
 */
package com.calratro.iot.prevention.ui.prevention.maintain;

import com.android.third.widget.tabLayout.NormalTabLayout;

class TabClickListener implements NormalTabLayout.OnTabClickListener {
    final DpMaintainTaskActivity activity;

    TabClickListener(DpMaintainTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabClicked(int index) {
        activity.showFragment(index);
    }
}
