/*
 * Binds this text view to a DatePopView: the text shows the popup's selected day and is refreshed
 * each time the popup closes, and a tap toggles the popup below the view.
 */
package com.calratro.iot.prevention.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the day of a DatePopView and drops it down when tapped.
 */
public class DateView extends AppCompatTextView {

    private DatePopView popView;

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(DatePopView popView) {
        this.popView = popView;
        setText(popView.getSelectDate());
        // Picking a day in the calendar dismisses the popup, so this listener refreshes the text
        // after each pick.
        popView.setOnDismissListener(() -> setText(popView.getSelectDate()));
        setOnClickListener(v -> {
            if (isPopupShowing()) {
                dismissPopup();
            } else {
                popView.showAsDropDown(this);
            }
        });
    }

    public boolean isPopupShowing() {
        return popView != null && popView.isShowing();
    }

    public void dismissPopup() {
        if (popView != null) {
            popView.dismiss();
        }
    }
}
