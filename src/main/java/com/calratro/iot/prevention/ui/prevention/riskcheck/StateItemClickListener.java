/*
 * Turns a row tap in RiskCheckStateActivity's RecyclerAdapterWithHF list into a submit call. It
 * passes the tapped position through adapter.e and hands the result to callSubmit.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

class StateItemClickListener implements RecyclerAdapterWithHF.c {

    final RiskCheckStateActivity activity;

    StateItemClickListener(RiskCheckStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder holder, int position) {
        // The logged value is the raw position, before adapter.e is applied.
        Log.e("PatrolTasks", "onItemClick--" + position);
        int itemPosition = adapter.e(position);
        activity.callSubmit(itemPosition);
    }
}
