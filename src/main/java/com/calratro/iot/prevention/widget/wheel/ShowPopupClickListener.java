/*
 * Click handler that flips the date view's popup between shown and hidden; attached to the title
 * when clicks are re-enabled.
 */
package com.calratro.iot.prevention.widget.wheel;

import android.view.View;

/**
 * 显示或隐藏日历View
 */
class ShowPopupClickListener implements View.OnClickListener {
    final WheelDateView dateView;

    ShowPopupClickListener(WheelDateView wheelDateView) {
        this.dateView = wheelDateView;
    }

    @Override
    public void onClick(View v) {
        dateView.togglePopup();
    }
}
