/*
 * A LinearLayoutManager that reports it cannot scroll vertically, so a RecyclerView laid out by it
 * does not scroll its items vertically itself.
 */
package com.calratro.iot.prevention.ui.statistics.fragment;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

class NonScrollLayoutManager extends LinearLayoutManager {

    final Fragment_Statistics_HiddenDanger owner;

    NonScrollLayoutManager(Fragment_Statistics_HiddenDanger owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override public boolean canScrollVertically() {
        return false;
    }
}
