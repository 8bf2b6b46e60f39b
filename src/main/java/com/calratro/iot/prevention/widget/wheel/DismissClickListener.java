/*
 * Closes the date view's popup, then lets calendar content run its hide step; attached to the
 * calendar area.
 */
package com.calratro.iot.prevention.widget.wheel;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final WheelDateView dateView;

    DismissClickListener(WheelDateView wheelDateView) {
        this.dateView = wheelDateView;
    }

    @Override
    public void onClick(View v) {
        dateView.popupWindow.dismiss();
        dateView.hideCalendarView();
    }
}
