package com.calratro.iot.prevention.ui.base.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter over a list of T loaded page by page, with the same paging as
 * BaseListAdapter2: a refresh asks for page 1 at the refresh count, load-more for the page after
 * the rows already held at the page size.
 */
public abstract class BasePagingRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 10;
    private static final int REFRESH_COUNT = 2 * PAGE_SIZE;

    private final Context context;
    private final List<T> data = new ArrayList<>();

    public BasePagingRecyclerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the rows.
     */
    public void setData(List<T> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a loaded page.
     */
    public void addData(List<T> list) {
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public int getRefreshStart() {
        return FIRST_PAGE;
    }

    public int getRefreshCount() {
        return REFRESH_COUNT;
    }

    public int getNextStart() {
        return FIRST_PAGE + data.size() / PAGE_SIZE;
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }
}
