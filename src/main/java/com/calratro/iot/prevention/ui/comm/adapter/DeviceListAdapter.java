/*
 * Grid adapter for cameras that keeps its own full copy, source, next to the base adapter's shown
 * list. Each data-changing override updates source under its lock and then delegates, so filtering
 * always starts from every camera, not from the subset on screen. performFiltering runs on the
 * Filter's worker thread and works on a copy of source. publishResults runs on the UI thread and
 * replaces only the shown list.
 */
package com.calratro.iot.prevention.ui.comm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.vo.CameraMonitorVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控点位 grid (two columns): one 16:9 cell per camera with its name. The filter keeps the cameras
 * whose name or code holds the text.
 */
public class DeviceListAdapter extends BaseListAdapter2<CameraMonitorVO> implements Filterable {

    private final int screenWidth;
    /**
     * The unfiltered list; the shown list may be a subset of it.
     */
    private final List<CameraMonitorVO> source = new ArrayList<>();
    private Filter filter;

    public DeviceListAdapter(Context context, int screenWidth) {
        super(context);
        this.screenWidth = screenWidth;
    }

    @Override
    public void clearDatas() {
        // The lock is needed because performFiltering reads source from another thread.
        synchronized (source) {
            source.clear();
        }
        super.clearDatas();
    }

    @Override
    public void clearAndAppendData(List<CameraMonitorVO> list) {
        synchronized (source) {
            source.clear();
            source.addAll(list);
        }
        super.clearAndAppendData(list);
    }

    @Override
    public void appendDatas(List<CameraMonitorVO> list) {
        synchronized (source) {
            source.addAll(list);
        }
        super.appendDatas(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every cell is a TextView, so a recycled view is reused only when it is one.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        // Half the screen per column, at 16:9. For screenWidth 1080 a cell is 540 wide and
        // 540*9/16 = 303 high (integer division).
        int width = screenWidth / 2;
        cell.setLayoutParams(new AbsListView.LayoutParams(width, width * 9 / 16));
        cell.setGravity(Gravity.CENTER);
        cell.setBackgroundColor(Color.parseColor("#333333"));
        cell.setTextColor(Color.WHITE);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        cell.setText(getItem(position).getName());
        return cell;
    }

    @Override
    public Filter getFilter() {
        // One Filter is created lazily and then reused for every query.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // A null or blank constraint keeps every camera.
                    String text = constraint == null ? "" : constraint.toString().trim();
                    List<CameraMonitorVO> kept = new ArrayList<>();
                    List<CameraMonitorVO> snapshot;
                    synchronized (source) {
                        // Copying under the lock lets the loop run without holding it while the UI
                        // thread appends.
                        snapshot = new ArrayList<>(source);
                    }
                    for (CameraMonitorVO camera : snapshot) {
                        // This is a case-sensitive substring test; a null name or code never
                        // matches.
                        if (text.isEmpty() || contains(camera.getName(), text) || contains(camera.getCode(), text)) {
                            kept.add(camera);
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
                    // The shown list is replaced without touching source, so the next query still
                    // sees all cameras. Views are notified once.
                    clearAndAppendDataNotNotify((List<CameraMonitorVO>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    private static boolean contains(String value, String text) {
        return value != null && value.contains(text);
    }
}
