package com.calratro.iot.prevention.ui.prevention.message;

import android.view.View;

class DeviceMsgDetailExportClickListener implements View.OnClickListener {

    final DeviceMsgDetailActivity activity;

    DeviceMsgDetailExportClickListener(DeviceMsgDetailActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Passes the adapter's whole current data list to groupNotifiesByHour in one call.
     */
    @Override
    public void onClick(View v) {
        activity.groupNotifiesByHour(activity.adapter.getData());
    }
}
