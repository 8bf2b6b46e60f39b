package com.calratro.iot.prevention.widget;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager for lists whose adapter data is replaced wholesale after a load. When the
 * data changed without a matching notify before the next layout, RecyclerView throws an
 * IndexOutOfBoundsException ("Inconsistency detected"); this manager logs it and skips that one
 * layout pass, and the notify that follows lays the list out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "WrapContentLLM";

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "layout skipped: adapter changed without notify", e);
        }
    }
}
