/*
 * Records the selected pager page on MsgActivity and shows or hides the date row to match; the
 * scroll callbacks are ignored.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class MsgPageChangeListener implements ViewPager.OnPageChangeListener {

    final MsgActivity activity;

    MsgPageChangeListener(MsgActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }


    @Override
    public void onPageSelected(int index) {
        // MsgTabClickListener also reads initialPage, so it must track the current page.
        activity.initialPage = index;
        // Page 0 always hides the dates. Other pages hide them only when selectedTab is 3, 7 or 8;
        // for example, page 1 with tab 2 shows them.
        if(index == 0) {
            activity.dateLayout.setVisibility(View.GONE);
        }else {
            if(activity.selectedTab == 3 || activity.selectedTab == 7 || activity.selectedTab == 8) {
                activity.dateLayout.setVisibility(View.GONE);
            }else {
                activity.dateLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
