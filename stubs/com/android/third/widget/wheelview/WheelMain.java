package com.android.third.widget.wheelview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for the private helper library's year/month wheel: two number wheels side by side,
 * starting at the current year and month. The month wheel can be hidden to pick a year alone.
 */
public class WheelMain {

    private final LinearLayout view;
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private boolean hasMonth = true;

    public WheelMain(Context context) {
        Calendar now = Calendar.getInstance();
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        yearWheel = new NumberPicker(context);
        yearWheel.setMinValue(now.get(Calendar.YEAR) - 50);
        yearWheel.setMaxValue(now.get(Calendar.YEAR) + 50);
        yearWheel.setValue(now.get(Calendar.YEAR));
        yearWheel.setWrapSelectorWheel(false);
        monthWheel = new NumberPicker(context);
        monthWheel.setMinValue(1);
        monthWheel.setMaxValue(12);
        monthWheel.setValue(now.get(Calendar.MONTH) + 1);
        view.addView(yearWheel);
        view.addView(monthWheel);
    }

    /**
     * True shows the month wheel, false hides it so only the year is picked.
     */
    public void setMonth(boolean hasMonth) {
        this.hasMonth = hasMonth;
        monthWheel.setVisibility(hasMonth ? View.VISIBLE : View.GONE);
    }

    /**
     * The wheels take at least a third of the given screen height.
     */
    public void setScreenheight(int screenheight) {
        view.setMinimumHeight(screenheight / 3);
    }

    public View getView() {
        return view;
    }

    public int getYear() {
        return yearWheel.getValue();
    }

    /**
     * 1 to 12.
     */
    public int getMonth() {
        return monthWheel.getValue();
    }

    /**
     * "yyyy-MM", or "yyyy" while the month wheel is hidden.
     */
    public String getTime() {
        if (!hasMonth) {
            return String.valueOf(getYear());
        }
        return String.format(Locale.CHINA, "%d-%02d", getYear(), getMonth());
    }
}
