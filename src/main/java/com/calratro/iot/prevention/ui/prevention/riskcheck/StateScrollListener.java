/*
 * Scroll listener for RiskCheckStateActivity's RecyclerView. State changes go straight to the base
 * class. On each scroll it asks a LinearLayoutManager for the last visible item position.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class StateScrollListener extends RecyclerView.OnScrollListener {

    final RiskCheckStateActivity activity;

    StateScrollListener(RiskCheckStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager passes this check because it extends LinearLayoutManager, while
        // StaggeredGridLayoutManager or a null manager skip the query.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
    }
}
