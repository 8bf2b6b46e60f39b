package com.calratro.iot.prevention.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh layout that can also start a refresh from code: autoRefresh (also named
 * startRefresh and startRefreshing) shows the spinner and runs the refresh listener as a pull
 * would, while showRefreshing only shows the spinner for callers that load by themselves.
 * <p>
 * Its one content child may be a ListView, GridView or RecyclerView, or a plain layout that holds
 * one next to other views (an empty-data image, a header). Whether the content can still scroll
 * up is asked of that list, wherever it sits in the content, so a pull only refreshes at the top.
 */
public class ImprovedSwipeLayout extends SwipeRefreshLayout {

    /** The listener set last, run by autoRefresh. */
    private OnRefreshListener refreshListener;
    private OnChildScrollUpCallback childScrollUpCallback;

    public ImprovedSwipeLayout(Context context) {
        super(context);
    }

    public ImprovedSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        refreshListener = listener;
    }

    @Override
    public void setOnChildScrollUpCallback(OnChildScrollUpCallback callback) {
        super.setOnChildScrollUpCallback(callback);
        childScrollUpCallback = callback;
    }

    /**
     * Shows the spinner and runs the refresh listener at once. The spinner stays until
     * setRefreshing(false).
     */
    public void autoRefresh() {
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** Same as autoRefresh. */
    public void startRefresh() {
        autoRefresh();
    }

    /** Same as autoRefresh. */
    public void startRefreshing() {
        autoRefresh();
    }

    /** Shows the spinner without running the listener; the caller starts the load itself. */
    public void showRefreshing() {
        setRefreshing(true);
    }

    /**
     * True while the list in the content is scrolled down from its top. A callback set with
     * setOnChildScrollUpCallback decides instead, and is handed that list. With no list found
     * (for example before the content is inflated) the content counts as at its top.
     */
    @Override
    public boolean canChildScrollUp() {
        View list = findList(this);
        if (childScrollUpCallback != null) {
            return childScrollUpCallback.canChildScrollUp(this, list);
        }
        return list != null && list.canScrollVertically(-1);
    }

    /**
     * Depth-first search for the first visible scrolling view: a ListView, GridView or other
     * AbsListView, a RecyclerView or NestedScrollView (both ScrollingView), or a ScrollView. The
     * spinner is an ImageView and is never matched.
     */
    private static View findList(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (child instanceof AbsListView || child instanceof ScrollingView || child instanceof ScrollView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View list = findList((ViewGroup) child);
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
