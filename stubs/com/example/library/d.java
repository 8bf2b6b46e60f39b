package com.example.library;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the AutoFlowLayout FlowAdapter: the items, and {@code b(position)} (getView) to
 * build each item's view.
 */
public abstract class d<T> {

    private final List<T> list;

    public d(List<T> list) {
        this.list = list;
    }

    /**
     * getCount.
     */
    public int a() {
        return list == null ? 0 : list.size();
    }

    /**
     * getView: the view for the item at position.
     */
    public abstract View b(int position);
}
