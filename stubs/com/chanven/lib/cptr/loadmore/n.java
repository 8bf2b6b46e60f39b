package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

/**
 * Stand-in for the CommonPullToRefresh SwipeRefreshHelper: drives pull-to-refresh on a
 * SwipeRefreshLayout and a load-more footer on the list inside it (ListView, including
 * ExpandableListView; {@link GridViewWithHeaderAndFooter}; RecyclerView whose adapter is a
 * {@link RecyclerAdapterWithHF}; any other list gets the scroll trigger without a footer).
 * Scrolling to the end of the list, or tapping the footer, asks for the next page.
 * <p>
 * Shrunk names as the app calls them: {@code a(a_2)} setOnSwipeRefreshListener, {@code a(j)}
 * setOnLoadMoreListener, {@code a(boolean)} loadMoreComplete(hasMore), {@code a()} autoRefresh,
 * {@code b()} refreshComplete, {@code c(boolean)} setLoadMoreEnable, {@code d()} setNoMoreData.
 */
public class n {

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final View contentView;
    private final FooterView footerView;
    private a_2 refreshListener;
    private j loadMoreListener;
    private LoadMoreStateListener loadMoreStateListener;
    private boolean loadMoreEnable;
    private boolean hasMore = true;
    private boolean loadingMore;

    public n(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.contentView = findList(swipeRefreshLayout);
        this.footerView = new FooterView(swipeRefreshLayout.getContext());
        if (contentView instanceof AbsListView) {
            ((AbsListView) contentView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && !view.canScrollVertically(1)) {
                        loadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        } else if (contentView instanceof RecyclerView) {
            ((RecyclerView) contentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    /**
     * setOnSwipeRefreshListener: a pull on the layout calls {@code listener.a()}.
     */
    public void a(final a_2 listener) {
        this.refreshListener = listener;
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.a();
            }
        });
    }

    /**
     * setOnLoadMoreListener: {@code listener.a()} is asked for the next page.
     */
    public void a(j listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Hears every end of a page load (and {@link #d()}) with whether the list has run out.
     */
    public void a(LoadMoreStateListener listener) {
        this.loadMoreStateListener = listener;
    }

    /**
     * Lets the caller decide whether the list can still scroll up, that is whether a pull should
     * scroll the list rather than start a refresh.
     */
    public void a(final ScrollUpCheck check) {
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            private boolean asking;

            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, View child) {
                if (asking) {
                    // The check asked the layout itself; answer with the child's own test.
                    return child != null && child.canScrollVertically(-1);
                }
                asking = true;
                try {
                    return check.canChildScrollUp();
                } finally {
                    asking = false;
                }
            }
        });
    }

    /**
     * loadMoreComplete: the page load ended; true means more pages may follow, false that the
     * list has run out.
     */
    public void a(boolean hasMore) {
        this.loadingMore = false;
        this.hasMore = hasMore;
        footerView.show();
        if (loadMoreStateListener != null) {
            loadMoreStateListener.onLoadMoreComplete(!hasMore);
        }
    }

    /**
     * autoRefresh: shows the spinner and runs the refresh listener.
     */
    public void a() {
        swipeRefreshLayout.setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.a();
        }
    }

    /**
     * refreshComplete: hides the spinner.
     */
    public void b() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * setLoadMoreEnable: shows or removes the footer and turns the load-more trigger on or off.
     */
    public void c(boolean enable) {
        if (enable == loadMoreEnable) {
            return;
        }
        loadMoreEnable = enable;
        if (enable) {
            footerView.show();
            if (contentView instanceof ListView) {
                ((ListView) contentView).addFooterView(footerView, null, false);
            } else if (contentView instanceof GridViewWithHeaderAndFooter) {
                ((GridViewWithHeaderAndFooter) contentView).addFooterView(footerView);
            } else if (contentView instanceof RecyclerView
                    && ((RecyclerView) contentView).getAdapter() instanceof RecyclerAdapterWithHF) {
                ((RecyclerAdapterWithHF) ((RecyclerView) contentView).getAdapter()).addFooter(footerView);
            }
        } else {
            if (contentView instanceof ListView) {
                ((ListView) contentView).removeFooterView(footerView);
            } else if (contentView instanceof GridViewWithHeaderAndFooter) {
                ((GridViewWithHeaderAndFooter) contentView).removeFooterView(footerView);
            } else if (contentView instanceof RecyclerView
                    && ((RecyclerView) contentView).getAdapter() instanceof RecyclerAdapterWithHF) {
                ((RecyclerAdapterWithHF) ((RecyclerView) contentView).getAdapter()).removeFooter(footerView);
            }
        }
    }

    /**
     * setNoMoreData: the list has run out; no further page is asked for until a load ends with
     * more to come.
     */
    public void d() {
        loadingMore = false;
        hasMore = false;
        footerView.show();
        if (loadMoreStateListener != null) {
            loadMoreStateListener.onLoadMoreComplete(true);
        }
    }

    private void loadMore() {
        if (!loadMoreEnable || !hasMore || loadingMore || loadMoreListener == null
                || swipeRefreshLayout.isRefreshing()) {
            return;
        }
        loadingMore = true;
        footerView.show();
        loadMoreListener.a();
    }

    /**
     * The first ListView, GridView or RecyclerView inside the layout, depth first.
     */
    private static View findList(View view) {
        if (view instanceof AbsListView || view instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * OnSwipeRefreshListener: {@code a()} runs on a pull (onfresh).
     */
    public interface a_2 {

        void a();
    }

    public interface LoadMoreStateListener {

        void onLoadMoreComplete(boolean noMoreData);
    }

    public interface ScrollUpCheck {

        boolean canChildScrollUp();
    }

    /**
     * The footer row: a spinner while a page loads, "tap to load more" while idle (tapping asks
     * for the next page) and "no more data" once the list has run out.
     */
    private class FooterView extends LinearLayout {

        private final ProgressBar progressBar;
        private final TextView textView;

        FooterView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int height = Math.round(40 * context.getResources().getDisplayMetrics().density);
            setMinimumHeight(height);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            addView(progressBar);
            textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(Color.GRAY);
            textView.setPadding(height / 4, 0, 0, 0);
            addView(textView);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
        }

        void show() {
            if (loadingMore) {
                progressBar.setVisibility(VISIBLE);
                textView.setText("正在加载中...");
            } else if (hasMore) {
                progressBar.setVisibility(GONE);
                textView.setText("点击加载更多");
            } else {
                progressBar.setVisibility(GONE);
                textView.setText("没有更多数据");
            }
        }
    }
}
