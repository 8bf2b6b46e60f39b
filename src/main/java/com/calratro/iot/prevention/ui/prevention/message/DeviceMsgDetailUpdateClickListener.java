/*
 * Sends every click on its view straight to DeviceMsgDetailActivity.onUpdateClicked; the clicked
 * View itself is ignored.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import android.view.View;

class DeviceMsgDetailUpdateClickListener implements View.OnClickListener {

    final DeviceMsgDetailActivity activity;

    DeviceMsgDetailUpdateClickListener(DeviceMsgDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onUpdateClicked();
    }

}
