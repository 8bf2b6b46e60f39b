/*
 * Lists inspection points under letter headings and offers a text search. source holds the full
 * list from the last clearAndAppendData, while the adapter's own data is what is shown. The filter
 * copies source, keeps the matches and swaps them in with the not-notify replace. That replace
 * leaves source untouched, so a later search can widen again. A row shows its letter only when
 * getPositionForSection says it is the first row of its section.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.listener.DeviceListListener;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.vo.DeviceVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 巡查点位列表: the cards in pinyin order, a letter heading over the first card of each letter.
 * The sections are the first letters of the sort keys (as chars). The filter keeps the cards whose
 * name holds the text or whose pinyin or initials start with it, and tells the catalog listener
 * what is shown.
 */
public class DevicesAdapter extends BaseListAdapter2<DeviceVO> implements Filterable, SectionIndexer {

    /**
     * The unfiltered rows, guarded by their own monitor because the filter reads them on a worker
     * thread.
     */
    private final List<DeviceVO> source = new ArrayList<>();
    private DeviceListListener catalogListener;
    private Filter filter;

    public DevicesAdapter(Context context) {
        super(context);
    }

    public void setCatalogListener(DeviceListListener listener) {
        this.catalogListener = listener;
    }

    @Override
    public void clearDatas() {
        synchronized (source) {
            source.clear();
        }
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<DeviceVO> list) {
        synchronized (source) {
            source.clear();
            source.addAll(list);
        }
        super.clearAndAppendData(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // Rows are built in code, so a recycled LinearLayout is taken to have the heading at child
        // 0 and the name at child 1, as built below.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            TextView catalog = newText(13, Color.parseColor("#999999"));
            catalog.setBackgroundColor(Color.parseColor("#F2F2F2"));
            row.addView(catalog);
            row.addView(newText(15, Color.parseColor("#212121")));
        }
        TextView catalog = (TextView) row.getChildAt(0);
        TextView title = (TextView) row.getChildAt(1);
        DeviceVO item = getItem(position);
        int section = getSectionForPosition(position);
        // Example with sort keys "anhui", "beijing", "bj": rows 1 and 2 both have section 'B'
        // (66), and getPositionForSection(66) is 1, so only row 1 shows "B". A row with a blank
        // sort key has section 0 and never gets a heading.
        if (section != 0 && position == getPositionForSection(section)) {
            catalog.setVisibility(View.VISIBLE);
            // The section is a char code, so it is cast back to a char to show the letter.
            catalog.setText(String.valueOf((char) section));
        } else {
            catalog.setVisibility(View.GONE);
        }
        title.setText(item.getName());
        return row;
    }

    private TextView newText(int sizeSp, int color) {
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setTextColor(color);
        // 10 dp in pixels, rounded: 20 px at density 2.0.
        int pad = Math.round(10 * getContext().getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        return text;
    }

    @Override
    public Object[] getSections() {
        // Returns null, so no section labels are offered to the list.
        return null;
    }

    /**
     * The first row whose sort key starts with the letter, or -1.
     */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan over the shown rows, so each heading check in getView may cost one full
        // pass over the list.
        for (int i = 0; i < getCount(); i++) {
            DeviceVO item = getItem(i);
            if (item != null && StringUtils.isNotBlank(item.getSortKey())
                    && item.getSortKey().toUpperCase(Locale.CHINA).charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first letter of the row's sort key, or 0 (also past the end).
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return 0;
        }
        DeviceVO item = getItem(position);
        if (item != null && StringUtils.isNotBlank(item.getSortKey())) {
            return item.getSortKey().toUpperCase(Locale.CHINA).charAt(0);
        }
        return 0;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Trimmed and lower-cased; an empty result keeps every row.
                    String text = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.CHINA);
                    List<DeviceVO> kept = new ArrayList<>();
                    List<DeviceVO> copy;
                    // Copied under the lock, so matching runs without holding it while
                    // clearAndAppendData may refill source.
                    synchronized (source) {
                        copy = new ArrayList<>(source);
                    }
                    for (DeviceVO item : copy) {
                        if (text.isEmpty() || matches(item, text)) {
                            kept.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = kept;
                    results.count = kept.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    List<DeviceVO> kept = (List<DeviceVO>) results.values;
                    clearAndAppendDataNotNotify(kept);
                    notifyDataSetChanged();
                    if (catalogListener != null) {
                        // The listener gets exactly the rows now shown, after the list has been
                        // told to redraw.
                        catalogListener.onDevicesLoaded(kept);
                    }
                }
            };
        }
        return filter;
    }

    private static boolean matches(DeviceVO item, String text) {
        // The name may hold the text anywhere, but pinyin and initials must start with it: "bj"
        // matches initials "bjzx" but not pinyin "zhongbj".
        return (item.getName() != null && item.getName().toLowerCase(Locale.CHINA).contains(text))
                || (item.getPinyin() != null && item.getPinyin().toLowerCase(Locale.CHINA).startsWith(text))
                || (item.getShortPinyin() != null && item.getShortPinyin().toLowerCase(Locale.CHINA).startsWith(text));
    }
}
