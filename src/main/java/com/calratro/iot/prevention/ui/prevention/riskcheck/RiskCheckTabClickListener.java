/*
 * Passes the clicked tab index from NormalTabLayout unchanged to RiskCheckActivity.showFragment,
 * so tab positions and fragment indices are the same numbers.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import com.android.third.widget.tabLayout.NormalTabLayout;

class RiskCheckTabClickListener implements NormalTabLayout.OnTabClickListener {

    final RiskCheckActivity activity;

    RiskCheckTabClickListener(RiskCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabClicked(int position) {
        activity.showFragment(position);
    }
}
