/*
 * Click handler that setValue installs on the title button; each click shows the popup if hidden,
 * otherwise closes it.
 */
package com.calratro.iot.prevention.widget.wheel;

import android.view.View;

class TogglePopupClickListener implements View.OnClickListener {
    final WheelDateView dateView;

    TogglePopupClickListener(WheelDateView wheelDateView) {
        this.dateView = wheelDateView;
    }

    @Override
    public void onClick(View v) {
        dateView.togglePopup();
    }
}
