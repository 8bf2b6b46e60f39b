package com.calratro.iot.prevention.widget.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a {@link DynamicGridView}: holds the cells in their current order, which dragging in
 * the grid changes through {@link #reorderItems(int, int)}.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    private final Context context;
    private final int columnCount;
    private final List<Object> items = new ArrayList<>();

    public BaseDynamicGridAdapter(Context context, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
    }

    public Context getContext() {
        return context;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Replaces the cells.
     */
    public void setItems(List<?> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The cells in their current order (a copy).
     */
    public List<Object> getItems() {
        return new ArrayList<>(items);
    }

    /**
     * Takes the cell at the first position out and puts it in at the second; the cells between
     * shift by one.
     */
    public void reorderItems(int originalPosition, int newPosition) {
        if (originalPosition < 0 || originalPosition >= items.size()
                || newPosition < 0 || newPosition >= items.size()) {
            return;
        }
        items.add(newPosition, items.remove(originalPosition));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
