/*
 * Backs an ExpandableListView of devices as groups and their measure points as children, building
 * every view in code. Devices are kept unfiltered in allDevices, and each change of data or filter
 * text runs showFiltered. That method copies the matching devices into devices, the list every
 * group position indexes, then notifies the view and the group-data listener. A child position
 * past a device's points is the paging row, which getMeasurePoint reports as null. Taps are passed
 * outward: paging to OnDeviceActionListener, commands to the switch or point listener.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.listener.FireDeviceListListener;
import com.calratro.iot.prevention.vo.FireFightingDeviceVO;
import com.calratro.iot.prevention.vo.MeasurePointVO;
import com.calratro.iot.prevention.vo.enums.RealTimeMonitorType;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时监测设备与监测点的适配器: one group per device, its measure points as children. While the
 * open device's points are not all loaded, a last row "加载更多" asks the screen for the next page
 * (through {@link OnDeviceActionListener}). A controllable list gives each point the commands
 * 消音 (3), 复位 (4), 自检 (9) and 开关 (5). The filter keeps the devices whose name or part name
 * holds the text.
 */
public class RealTimeMonitorAdapter extends BaseExpandableListAdapter implements Filterable {

    /**
     * Each pair is {type passed to the listener, button label}. Array order is the left-to-right
     * button order.
     */
    private static final String[][] COMMANDS = {{"3", "消音"}, {"4", "复位"}, {"9", "自检"}, {"5", "开关"}};

    private final Context context;
    private final OnDeviceActionListener deviceActionListener;
    private final RealTimeMonitorType monitorType;
    /**
     * Unfiltered source list. Views never read it directly; only showFiltered does.
     */
    private final List<FireFightingDeviceVO> allDevices = new ArrayList<>();
    /**
     * Filtered copy that group positions index. It is cleared and refilled whenever data or the
     * filter text changes.
     */
    private final List<FireFightingDeviceVO> devices = new ArrayList<>();
    private FireDeviceListListener groupDataListener;
    private MeasurePointActionListener measurePointListener;
    private OnPointSwitchListener pointSwitchListener;
    private Checker checker;
    private boolean controllable;
    private boolean expandFirstLevel;
    private boolean allPointsLoaded;
    /**
     * Starts empty, so every device passes matches until a filter result is published.
     */
    private String filterText = "";
    private Filter filter;

    public RealTimeMonitorAdapter(Context context, OnDeviceActionListener listener, RealTimeMonitorType monitorType) {
        this.context = context;
        this.deviceActionListener = listener;
        this.monitorType = monitorType;
    }

    public Context getContext() {
        return context;
    }

    public RealTimeMonitorType getMonitorType() {
        return monitorType;
    }

    public void setGroupDataListener(FireDeviceListListener listener) {
        this.groupDataListener = listener;
    }

    public void setMeasurePointListener(MeasurePointActionListener listener) {
        this.measurePointListener = listener;
    }

    public void setOnPointSwitchListener(OnPointSwitchListener listener) {
        this.pointSwitchListener = listener;
    }

    public void setChecker(Checker checker) {
        this.checker = checker;
    }

    /**
     * Whether the points get the command buttons.
     */
    public void setControllable(boolean controllable) {
        this.controllable = controllable;
        // Rebinds so visible point rows gain or lose their button bar at once.
        notifyDataSetChanged();
    }

    public boolean isControllable() {
        return controllable;
    }

    /**
     * The devices come with all their points (the first level holds everything), so no
     * "加载更多" row is shown.
     */
    public void setExpandFirstLevel(boolean expandFirstLevel) {
        // Does not notify. The change shows on the next rebind.
        this.expandFirstLevel = expandFirstLevel;
    }

    /**
     * Whether the open device's points are all loaded; while not, its last row asks for more.
     */
    public void setAllPointsLoaded(boolean allPointsLoaded) {
        // A single flag for the whole adapter, so it decides the extra row of every expanded
        // group. It does not notify.
        this.allPointsLoaded = allPointsLoaded;
    }

    public void setPointsLoaded(boolean loaded) {
        setAllPointsLoaded(loaded);
    }

    public void setLoaded(boolean loaded) {
        setAllPointsLoaded(loaded);
    }

    /**
     * Same flag as setAllPointsLoaded: true means no paging row.
     */
    public void setNoMoreData(boolean noMoreData) {
        setAllPointsLoaded(noMoreData);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    // ---- devices ----

    /**
     * The devices shown (after the filter), in group order.
     */
    public List<FireFightingDeviceVO> getDatas() {
        // Returns the live list. A later filter pass clears and refills this same instance.
        return devices;
    }

    public void clearDatas() {
        // Goes through showFiltered so the group-data listener also receives the now-empty list.
        allDevices.clear();
        showFiltered();
    }

    public void clearAndAppendData(List<FireFightingDeviceVO> list) {
        allDevices.clear();
        allDevices.addAll(list);
        showFiltered();
    }

    public void appendDatas(List<FireFightingDeviceVO> list) {
        // Appended devices pass through the current filter text, so while a filter is active only
        // matching devices of the new page appear.
        allDevices.addAll(list);
        showFiltered();
    }

    public void setDevices(List<FireFightingDeviceVO> list) {
        clearAndAppendData(list);
    }

    public void appendDevices(List<FireFightingDeviceVO> list) {
        appendDatas(list);
    }

    private void showFiltered() {
        // Rebuilt from scratch each time, keeping the order of allDevices.
        devices.clear();
        for (FireFightingDeviceVO device : allDevices) {
            if (matches(device, filterText)) {
                devices.add(device);
            }
        }
        notifyDataSetChanged();
        if (groupDataListener != null) {
            // Gets the filtered list, even when it is empty.
            groupDataListener.onFireDevicesLoaded(devices);
        }
    }

    private static boolean matches(FireFightingDeviceVO device, String text) {
        // Blank text matches every device.
        if (StringUtils.isBlank(text)) {
            return true;
        }
        return contains(device.getName(), text) || contains(device.getDeviceName(), text)
                || contains(device.getImpPartName(), text);
    }

    private static boolean contains(String value, String text) {
        // Only the search text is trimmed, and String.contains is case-sensitive. For example, "
        // A1 " matches the name "B-A1" but not "b-a1".
        return value != null && value.contains(text.trim());
    }

    @Override
    public Filter getFilter() {
        // Created once on first request and reused afterwards.
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // performFiltering runs on a worker thread, so it only turns the constraint
                    // into a string, with null becoming "". The matching and the list change
                    // happen in publishResults on the UI thread.
                    results.values = constraint == null ? "" : constraint.toString();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    filterText = (String) results.values;
                    showFiltered();
                }
            };
        }
        return filter;
    }

    // ---- groups and children ----

    @Override
    public int getGroupCount() {
        return devices.size();
    }

    @Override
    public FireFightingDeviceVO getGroup(int groupPosition) {
        // Out-of-range positions give null instead of throwing. pointsOf and getMeasurePoint rely
        // on this.
        return groupPosition >= 0 && groupPosition < devices.size() ? devices.get(groupPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which change with filtering; hasStableIds therefore reports false.
        return groupPosition;
    }

    private List<MeasurePointVO> pointsOf(int groupPosition) {
        FireFightingDeviceVO device = getGroup(groupPosition);
        // A missing device or a null point list gives an empty list, so that group has zero
        // children and no paging row.
        return device == null || device.getMeasurePoints() == null ? new ArrayList<>() : device.getMeasurePoints();
    }

    private boolean hasMoreRow(int groupPosition) {
        // The paging row needs all three: paging not finished, first-level mode off, and at least
        // one point already loaded. A device with no points never gets one.
        return !allPointsLoaded && !expandFirstLevel && pointsOf(groupPosition).size() > 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // For example, 10 points with more pending gives 11 children, and child 10 is the paging
        // row.
        return pointsOf(groupPosition).size() + (hasMoreRow(groupPosition) ? 1 : 0);
    }

    /**
     * The point of the row, or null for the "加载更多" row.
     */
    public MeasurePointVO getMeasurePoint(int groupPosition, int childPosition) {
        List<MeasurePointVO> points = pointsOf(groupPosition);
        // A child position equal to the point count, the paging row, falls outside the range and
        // returns null.
        return childPosition >= 0 && childPosition < points.size() ? points.get(childPosition) : null;
    }

    public MeasurePointVO getPoint(int groupPosition, int childPosition) {
        return getMeasurePoint(groupPosition, childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getMeasurePoint(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; otherwise a new 16sp title is
        // made.
        TextView title = convertView instanceof TextView ? (TextView) convertView : newText(16, Color.parseColor("#212121"));
        FireFightingDeviceVO device = getGroup(groupPosition);
        // A blank name falls back to the device name. A non-blank part name is appended in
        // full-width parentheses, e.g. "泵房（一层）".
        String name = StringUtils.isNotBlank(device.getName()) ? device.getName() : device.getDeviceName();
        title.setText(StringUtils.isNotBlank(device.getImpPartName()) ? name + "（" + device.getImpPartName() + "）" : name);
        return title;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final FireFightingDeviceVO device = getGroup(groupPosition);
        final MeasurePointVO point = getMeasurePoint(groupPosition, childPosition);
        // Child rows are built anew on every call and convertView is ignored, since a row may be
        // the paging row or a point with or without buttons.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(8);
        // A 24dp left inset on top of the text's own 36dp indents children below their group
        // title.
        row.setPadding(dp(24), pad, pad, pad);
        if (point == null) {
            TextView more = newText(14, Color.parseColor("#1B88F3"));
            more.setText("加载更多");
            more.setGravity(Gravity.CENTER);
            more.setOnClickListener(v -> {
                if (deviceActionListener != null) {
                    // Only passes the group device's id. The row stays until that device's points
                    // grow or the loaded flag is set and the list rebound.
                    deviceActionListener.scheduleDeviceRefresh(device.getId());
                }
            });
            row.addView(more);
            return row;
        }
        TextView text = newText(14, Color.parseColor("#666666"));
        String value = point.getPointValue() == null ? "" : point.getPointValue();
        String unit = point.getUnit() == null ? "" : point.getUnit();
        // Null value or unit becomes empty. For example, value "0.35" and unit "MPa" show
        // "name：0.35MPa".
        text.setText(point.getName() + "：" + value + unit);
        row.addView(text);
        if (controllable) {
            LinearLayout commands = new LinearLayout(context);
            commands.setOrientation(LinearLayout.HORIZONTAL);
            for (final String[] command : COMMANDS) {
                Button button = new Button(context);
                button.setText(command[1]);
                // Keeping the buttons unfocusable leaves list focus and row clicks working inside
                // the expandable list.
                button.setFocusable(false);
                button.setOnClickListener(v -> onCommand(v, point, command[0]));
                // Width 0 with weight 1 splits the bar equally among the four buttons.
                commands.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
            row.addView(commands);
        }
        return row;
    }

    /**
     * The switch goes to the switch listener when there is one (and the checker allows it);
     * every other command, and the switch without such a listener, to the point listener.
     */
    private void onCommand(View view, MeasurePointVO point, String type) {
        if ("5".equals(type) && pointSwitchListener != null) {
            // No checker means allowed. When the checker refuses, the tap is dropped and does not
            // reach the point listener either.
            if (checker == null || checker.check()) {
                pointSwitchListener.onPointSwitch(point);
            }
            return;
        }
        if (measurePointListener != null) {
            measurePointListener.onMeasurePointAction(view, point, type);
        }
    }

    private TextView newText(int sizeSp, int color) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setTextColor(color);
        int pad = dp(12);
        // Left padding 36dp and 12dp elsewhere, converted to pixels through dp.
        text.setPadding(dp(36), pad, pad, pad);
        return text;
    }

    private int dp(int value) {
        // Converts dp to pixels, rounding to nearest. For example, dp(12) at density 3.0 is 36 px,
        // and dp(8) at density 1.5 is 12 px.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Asked for the next page of a device's points.
     */
    public interface OnDeviceActionListener {
        void scheduleDeviceRefresh(String deviceId);
    }

    /**
     * A command on a point: 3 消音, 4 复位, 9 自检, 5 开关.
     */
    public interface MeasurePointActionListener {
        void onMeasurePointAction(View view, MeasurePointVO measurePoint, String actuatorCategory);
    }

    /**
     * Receives the 开关 command whenever it is set; the point listener then never sees type 5.
     */
    public interface OnPointSwitchListener {
        void onPointSwitch(MeasurePointVO point);
    }

    /**
     * Whether the switch may be used now.
     */
    public interface Checker {
        boolean check();
    }
}
