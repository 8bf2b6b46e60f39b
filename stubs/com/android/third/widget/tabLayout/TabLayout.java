package com.android.third.widget.tabLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the private helper library's tab strip: a row of equal-width text tabs with a line
 * under the selected one. A tap selects the tab and reports it with the previously selected
 * position.
 */
public class TabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#1B88F3");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTabClickListener onTabClickListener;
    private int selectedPosition = -1;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * Replaces the tabs with one per title and selects the first, reporting it like a tap with -1
     * as the previous position.
     */
    protected void setTabTitles(List<String> titles) {
        removeAllViews();
        selectedPosition = -1;
        int padding = dp(12);
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(0, padding, 0, padding);
            tab.setTextColor(COLOR_NORMAL);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (!titles.isEmpty()) {
            selectTab(0);
        }
    }

    /**
     * Marks the tab as selected and tells the listeners, also when it already was.
     */
    protected void onTabClicked(View tab, int position, int lastPosition) {
        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(this, tab, position, lastPosition);
        }
    }

    private void selectTab(int position) {
        int lastPosition = selectedPosition;
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
        onTabClicked(getChildAt(position), position, lastPosition);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selectedPosition >= 0 && selectedPosition < getChildCount()) {
            View tab = getChildAt(selectedPosition);
            canvas.drawRect(tab.getLeft(), getHeight() - dp(2), tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public interface OnTabClickListener {

        void onTabClick(TabLayout v, View nv, int position, int lastPosition);
    }
}
