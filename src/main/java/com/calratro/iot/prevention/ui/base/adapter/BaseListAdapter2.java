package com.calratro.iot.prevention.ui.base.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.android.third.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T loaded page by page. Pages are numbered from 1. A refresh asks
 * for the first page at the refresh size; load-more asks for the page after the rows already
 * loaded at the page size. The refresh size is a whole number of pages, so the next page follows
 * from the row count either way.
 * <p>
 * The paging getters come under several names; each is one of those four values.
 */
public abstract class BaseListAdapter2<T> extends BaseAdapter {

    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 10;
    private static final int REFRESH_SIZE = 2 * PAGE_SIZE;

    private final Context context;
    private final List<T> datas = new ArrayList<>();
    private ProgressDialog loadingDialog;

    public BaseListAdapter2(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The rows themselves (not a copy).
     */
    public List<T> getDatas() {
        return datas;
    }

    public void clearDatas() {
        datas.clear();
        notifyDataSetChanged();
    }

    public void appendDatas(List<T> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void clearAndAppendData(List<T> list) {
        clearAndAppendDataNotNotify(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows without telling the list; the caller notifies.
     */
    public void clearAndAppendDataNotNotify(List<T> list) {
        datas.clear();
        datas.addAll(list);
    }

    // ---- refresh: the first page at the refresh size ----

    public int getFirstPage() {
        return FIRST_PAGE;
    }

    public int getFirstPageIndex() {
        return getFirstPage();
    }

    public int getFirstPageNum() {
        return getFirstPage();
    }

    public int getFirstPageStart() {
        return getFirstPage();
    }

    public int getRefreshPageIndex() {
        return getFirstPage();
    }

    public int getRefreshPageNo() {
        return getFirstPage();
    }

    public int getRefreshOffset() {
        return getFirstPage();
    }

    public int getRefreshStart() {
        return getFirstPage();
    }

    public int getRefreshPageSize() {
        return REFRESH_SIZE;
    }

    public int getFirstPageSize() {
        return getRefreshPageSize();
    }

    public int getRefreshSize() {
        return getRefreshPageSize();
    }

    public int getRefreshLimit() {
        return getRefreshPageSize();
    }

    public int getRefreshCount() {
        return getRefreshPageSize();
    }

    // ---- load-more: the page after the rows loaded, at the page size ----

    public int getNextPage() {
        return FIRST_PAGE + getLoadedCount() / PAGE_SIZE;
    }

    /**
     * The rows loaded so far. A list that searches its rows shows only the matches, and counts
     * the rows it keeps apart for the search instead.
     */
    protected int getLoadedCount() {
        return datas.size();
    }

    public int getNextPageIndex() {
        return getNextPage();
    }

    public int getNextPageNum() {
        return getNextPage();
    }

    public int getNextPageNo() {
        return getNextPage();
    }

    public int getNextPageStart() {
        return getNextPage();
    }

    public int getLoadMorePageIndex() {
        return getNextPage();
    }

    public int getLoadMorePageNo() {
        return getNextPage();
    }

    public int getLoadMoreOffset() {
        return getNextPage();
    }

    public int getLoadMoreStart() {
        return getNextPage();
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }

    public int getLoadMorePageSize() {
        return getPageSize();
    }

    public int getNextPageSize() {
        return getPageSize();
    }

    public int getLoadMoreLimit() {
        return getPageSize();
    }

    public int getLoadMoreCount() {
        return getPageSize();
    }

    // ---- messages from row buttons ----

    public void showToast(String message) {
        if (StringUtils.isNotBlank(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * Shows a progress dialog over the list's screen; the context must be an activity.
     */
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
