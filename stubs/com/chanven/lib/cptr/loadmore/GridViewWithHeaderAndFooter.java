package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the CommonPullToRefresh GridViewWithHeaderAndFooter: a GridView that can show
 * full-width footer rows after its items. The adapter is wrapped so that the last item row is
 * filled out with blank cells and each footer takes a row of its own, drawn across all columns.
 * Item positions, items and clicks are those of the caller's adapter; footer cells are not
 * clickable.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> footerViews = new ArrayList<>();
    private FooterAdapter footerAdapter;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
    }

    public void addFooterView(View footerView) {
        footerViews.add(footerView);
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    public void removeFooterView(View footerView) {
        if (footerViews.remove(footerView) && footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    private int columns() {
        int columns = getNumColumns();
        return columns > 0 ? columns : 1;
    }

    /**
     * The caller's adapter followed by the filler cells and one row per footer.
     */
    private class FooterAdapter extends BaseAdapter {

        private final ListAdapter adapter;
        private final Map<View, FullWidthLayout> footerHolders = new HashMap<>();

        FooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int fillerCount() {
            int count = adapter.getCount();
            if (footerViews.isEmpty() || count == 0) {
                return 0;
            }
            return (columns() - count % columns()) % columns();
        }

        @Override
        public int getCount() {
            if (footerViews.isEmpty()) {
                return adapter.getCount();
            }
            return adapter.getCount() + fillerCount() + footerViews.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            return position < adapter.getCount() ? adapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < adapter.getCount() ? adapter.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return footerViews.isEmpty() && adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return position < adapter.getCount() && adapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < adapter.getCount()) {
                return adapter.getItemViewType(position);
            }
            return footerIndex(position) >= 0
                    ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < adapter.getCount()) {
                return adapter.getView(position, convertView, parent);
            }
            int footerIndex = footerIndex(position);
            if (footerIndex < 0) {
                return new RowFiller(parent.getContext(), position % columns());
            }
            View footerView = footerViews.get(footerIndex);
            FullWidthLayout holder = footerHolders.get(footerView);
            if (holder == null) {
                holder = new FullWidthLayout(parent.getContext());
                ViewGroup oldParent = (ViewGroup) footerView.getParent();
                if (oldParent != null) {
                    oldParent.removeView(footerView);
                }
                holder.addView(footerView);
                footerHolders.put(footerView, holder);
            }
            return holder;
        }

        /**
         * The footer shown at this position, or -1 for a blank cell: each footer sits in the
         * first column of its own row.
         */
        private int footerIndex(int position) {
            int offset = position - adapter.getCount() - fillerCount();
            if (offset < 0 || offset % columns() != 0) {
                return -1;
            }
            return offset / columns();
        }
    }

    /**
     * Holds a footer and measures it to the grid's full inner width, so it spans its row.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - getListPaddingLeft() - getListPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * A blank cell as tall as the cells before it in its row, so the row keeps its height.
     */
    private class RowFiller extends View {

        private final int column;

        RowFiller(Context context, int column) {
            super(context);
            this.column = column;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            int index = indexOfChild(this);
            for (int i = 1; i <= column && index - i >= 0; i++) {
                height = Math.max(height, getChildAt(index - i).getMeasuredHeight());
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }
}
