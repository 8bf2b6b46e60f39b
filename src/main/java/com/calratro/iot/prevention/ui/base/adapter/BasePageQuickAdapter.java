package com.calratro.iot.prevention.ui.base.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Quick adapter over rows loaded page by page, with the same paging as BaseListAdapter2: a
 * refresh asks for page 1 at the refresh size, load-more for the page after the rows already
 * held at the page size. The paging getters come under several names.
 */
public abstract class BasePageQuickAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 10;
    private static final int REFRESH_SIZE = 2 * PAGE_SIZE;

    public BasePageQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    // ---- refresh: the first page at the refresh size ----

    public int getFirstPageIndex() {
        return FIRST_PAGE;
    }

    public int getRefreshPageNum() {
        return getFirstPageIndex();
    }

    public int getRefreshPageNo() {
        return getFirstPageIndex();
    }

    public int getRefreshPageSize() {
        return REFRESH_SIZE;
    }

    public int getFirstPageSize() {
        return getRefreshPageSize();
    }

    // ---- load-more: the page after the rows held, at the page size ----

    public int getNextPageIndex() {
        return FIRST_PAGE + getData().size() / PAGE_SIZE;
    }

    public int getLoadMorePageNum() {
        return getNextPageIndex();
    }

    public int getLoadMorePageNo() {
        return getNextPageIndex();
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }

    public int getLoadMorePageSize() {
        return getPageSize();
    }

    // ---- the last page held (1 while no more than one page is held) ----

    public int getCurrentPage() {
        int pages = (getData().size() + PAGE_SIZE - 1) / PAGE_SIZE;
        return Math.max(FIRST_PAGE, pages);
    }

    public int getPageIndex() {
        return getCurrentPage();
    }

    public int getPageNo() {
        return getCurrentPage();
    }
}
