/*
 * Drives the pinned section header of Fragment_DevicesList as the list scrolls. When the top row
 * changes, the header shows the first letter of the sort key of that section's first device. When
 * the next section begins right below the top row, the header is pushed up by the overlap.
 * Dragging the list also hides the soft keyboard. The listener updates the fragment's
 * lastFirstVisible on each scroll call, so the letter is recomputed only when the top row changes.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.vo.DeviceVO;

import java.util.Locale;

/**
 * 滚动监听
 */
class DeviceScrollListener implements AbsListView.OnScrollListener {

    final Fragment_DevicesList fragment;

    DeviceScrollListener(Fragment_DevicesList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Only a finger-driven scroll hides the keyboard; flinging and idle states leave it as
            // it is.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                fragment.hideSoftInput(view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty adapter exits before any section lookup and leaves lastFirstVisible untouched.
        if (fragment.adapter.getCount() == 0) {
            return;
        }
        int section = fragment.adapter.getSectionForPosition(firstVisibleItem);
        // Start position of the section of the row just below the top one; it equals
        // firstVisibleItem + 1 only when the top row is the last of its section.
        int nextSectionPosition = fragment.adapter.getPositionForSection(fragment.adapter.getSectionForPosition(firstVisibleItem + 1));
        if (firstVisibleItem != fragment.lastFirstVisible) {
            int position = fragment.adapter.getPositionForSection(section);
            // A negative position means no row starts this section, so the header and
            // lastFirstVisible are left unchanged.
            if (position < 0) {
                return;
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fragment.titleLayout.getLayoutParams();
            // Each change of top row resets the header margin to zero, undoing any earlier push.
            params.topMargin = 0;
            fragment.titleLayout.setLayoutParams(params);
            DeviceVO deviceVO = (DeviceVO) fragment.adapter.getItem(position);
            if (deviceVO != null && StringUtils.isNotBlank(deviceVO.getSortKey())) {
                try {
                    String sortKey = deviceVO.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);
                    Log.d("device_catalog", "onScroll--" + sortKey);
                    fragment.catalogText.setText(sortKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (nextSectionPosition == firstVisibleItem + 1) {
            View child = view.getChildAt(0);
            if (child != null) {
                int titleHeight = fragment.titleLayout.getHeight();
                int bottom = child.getBottom();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fragment.titleLayout.getLayoutParams();
                // Example: with a 40 px header and the top row's bottom at 25 px, the top margin
                // becomes -15 and the header slides up as the next section arrives.
                if (bottom < titleHeight) {
                    float pushedDistance = bottom - titleHeight;
                    params.topMargin = (int) pushedDistance;
                    fragment.titleLayout.setLayoutParams(params);
                } else {
                    // Once the row bottom clears the header height, the margin goes back to zero,
                    // and the layout params are reapplied only if the margin was nonzero.
                    if (params.topMargin != 0) {
                        params.topMargin = 0;
                        fragment.titleLayout.setLayoutParams(params);
                    }
                }
            }
        }
        // Stored on every call that reaches here, so the next call can tell whether the top row
        // moved.
        fragment.lastFirstVisible = firstVisibleItem;
    }
}
