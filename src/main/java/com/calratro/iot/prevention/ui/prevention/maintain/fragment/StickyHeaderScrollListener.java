/*
 * Keeps a floating section header in step with a sectioned device list: starting a touch scroll
 * hides the keyboard, and each scroll callback updates the header's text and its top margin. The
 * fragment's scrollPosition holds the first visible row from the previous callback, so the text
 * changes only when that row changes, while the margin is checked on every call. Section lookups
 * go through the adapter's section indexer methods.
 */
package com.calratro.iot.prevention.ui.prevention.maintain.fragment;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.vo.DpRiskManageVO;

import java.util.Locale;

/**
 * 当前可见item滚动监听
 */
class StickyHeaderScrollListener implements AbsListView.OnScrollListener {

    final DpDeviceFragment fragment;

    StickyHeaderScrollListener(DpDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        switch (i){
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                fragment.hideKeyboard(absListView);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int currentItem, int visibleCount, int totalCount) {
        // An empty adapter has no sections to look up, so nothing is changed.
        if (this.fragment.adapter.getCount() == 0) {
            return;
        }
        int section = this.fragment.adapter.getSectionForPosition(currentItem);
        // Start row of the section that holds the row after the first visible one; it equals
        // currentItem + 1 only when that next row begins a new section.
        int nextSectionPosition = this.fragment.adapter.getPositionForSection(
                this.fragment.adapter.getSectionForPosition(currentItem + 1));
        if (currentItem != this.fragment.scrollPosition) { // 滚动时改变
            int position = this.fragment.adapter.getPositionForSection(section);
            if (position < 0) {
                return;
            }
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) this.fragment.titleLayout.getLayoutParams();
            // The margin is reset before new text is shown, so a header pushed up by the previous
            // section comes back into place.
            mlp.topMargin = 0;
            this.fragment.titleLayout.setLayoutParams(mlp);
            DpRiskManageVO obj = (DpRiskManageVO) this.fragment.adapter.getItem(position);
            // 判断是否首字母分类
            if(obj != null && StringUtils.isNotBlank(obj.getSortKey())){
                try{
                    // Header text is the first character of the section's first sort key,
                    // upper-cased, e.g. "beijing" gives "B"; a failure here is only logged.
                    String catalog = obj.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA);

                    Log.d("device_catalog", "onScroll--" + catalog);
                    this.fragment.catalogText.setText(catalog);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
        if (nextSectionPosition == currentItem + 1) {
            View child = absListView.getChildAt(0);
            if (child != null) {
                int titleHeight = this.fragment.titleLayout.getHeight();
                int bottom = child.getBottom();
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) this.fragment.titleLayout.getLayoutParams();
                // 分类条与当前显示分类顶部对齐时
                if (bottom < titleHeight) {
                    // 上移动画
                    float pushedDistance = bottom - titleHeight;
                    // Example: a 60 px header with the first child's bottom at 40 px gives a
                    // margin of -20, so the header slides 20 px up as the next section arrives.
                    mlp.topMargin = (int) pushedDistance;
                    this.fragment.titleLayout.setLayoutParams(mlp);
                } else {
                    // Written back only when not already 0, so an unchanged header is not laid out
                    // again.
                    if (mlp.topMargin != 0) {
                        mlp.topMargin = 0;
                        this.fragment.titleLayout.setLayoutParams(mlp);
                    }
                }
            }
        }
        // Stored after both steps so the next callback can tell whether the first visible row
        // moved.
        this.fragment.scrollPosition = currentItem;
    }

}
