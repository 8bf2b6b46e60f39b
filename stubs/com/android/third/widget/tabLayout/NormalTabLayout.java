package com.android.third.widget.tabLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the private helper library's plain text tab bar: tabs built from a list of titles;
 * a tap on another tab reports it as clicked (selected), a tap on the current one as reselected.
 * Setting the titles selects the first tab and reports it.
 */
public class NormalTabLayout extends TabLayout {

    private OnTabClickListener onTabClickListener;

    public NormalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabDatas(List<String> titles) {
        setTabTitles(titles);
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    @Override
    protected void onTabClicked(View tab, int position, int lastPosition) {
        super.onTabClicked(tab, position, lastPosition);
        if (onTabClickListener == null) {
            return;
        }
        if (position == lastPosition) {
            onTabClickListener.onTabReselected(position);
        } else {
            onTabClickListener.onTabClicked(position);
        }
    }

    /**
     * Implement onTabClicked, or onTabSelected (which onTabClicked hands on to) and
     * onTabReselected.
     */
    public interface OnTabClickListener {

        default void onTabClicked(int position) {
            onTabSelected(position);
        }

        default void onTabSelected(int position) {
        }

        default void onTabReselected(int position) {
        }
    }
}
