/*
 * Handles the popup's confirm button. It reads the chosen year and month from the date view's
 * wheel and reports them to any registered select listener. It then rewrites the title to match,
 * closes the popup and lets calendar content hide itself.
 */
package com.calratro.iot.prevention.widget.wheel;

import android.view.View;

import com.android.third.widget.wheelview.WheelMain;

class ConfirmClickListener implements View.OnClickListener {
    final WheelDateView dateView;

    ConfirmClickListener(WheelDateView wheelDateView) {
        this.dateView = wheelDateView;
    }

    @Override
    public void onClick(View v) {
        WheelMain wheelMain = dateView.getWheelMain();
        if (dateView.onSelectListener != null) {
            dateView.onSelectListener.onDateSelected(wheelMain.getYear() , wheelMain.getMonth());
        }
        dateView.updateTitle(wheelMain.getYear() , wheelMain.getMonth());
        if (dateView.popupWindow != null) {
            dateView.popupWindow.dismiss();
        }
        dateView.hideCalendarView();
    }
}
