/*
 * Starts infrared input for one point. It clears the static targetInput and stores the point's
 * EditText in secondaryInput, so tag t_ibtninfrared_2_5 selects t_edt_2_5. Then it launches
 * InfraredPatrolActivity with 4.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.view.View;
import android.widget.EditText;

/**
 * 蓝牙设备－巡检：红外巡检按钮监听器
 */
class InfraredInputClickListener implements View.OnClickListener {

    final BlePatrolInputActivity activity;

    InfraredInputClickListener(BlePatrolInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BlePatrolInputActivity.targetInput = null;
        String tag = v.getTag().toString();
        BlePatrolInputActivity.secondaryInput = (EditText) activity.pointContainer.findViewWithTag(tag.replace("t_ibtninfrared_", "t_edt_"));
        InfraredPatrolActivity.start(activity, 4);
    }
}
