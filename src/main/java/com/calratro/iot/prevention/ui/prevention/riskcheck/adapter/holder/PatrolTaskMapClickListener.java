/*
 * Opens the route screen for one task when the map icon is tapped.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calratro.iot.prevention.ui.prevention.riskcheck.RiskCheckWayActivity;
import com.calratro.iot.prevention.vo.DpRiskCheckTaskVO;

class PatrolTaskMapClickListener implements View.OnClickListener {

    final PatrolTaskViewHolder holder;
    final Context context;
    final DpRiskCheckTaskVO task;

    PatrolTaskMapClickListener(PatrolTaskViewHolder holder, Context context, DpRiskCheckTaskVO task) {
        this.holder = holder;
        this.context = context;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // The task bound at creation travels under the DpRiskCheck key; the cast below requires
        // the context to be an Activity, otherwise the click throws ClassCastException.
        Intent intent = new Intent(context, RiskCheckWayActivity.class);
        intent.putExtra("DpRiskCheck", task);
        ((Activity)context).startActivity(intent);
    }
}
