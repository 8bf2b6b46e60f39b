/*
 * Lays out each grid cell in code instead of inflating it. getView asks a ViewHolder to build a
 * vertical LinearLayout with an icon and a title, and the holder is stored in the cell's tag. On
 * later calls a recycled cell's holder is read back from that tag before the row's icon resource
 * and title are bound. Sizes are given in dp and turned into pixels with the context's display
 * metrics.
 */
package com.calratro.iot.prevention.ui.base.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratro.iot.prevention.vo.IconTitleVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of menu cells, each an icon above its title, in the order they were appended.
 */
public class IconGridAdapter extends BaseAdapter {

    /**
     * The icon is a square of this many dp; at a display density of 2.0, dp(48) gives 96 pixels.
     */
    private static final int ICON_DP = 48;
    private static final int PADDING_DP = 12;

    private final Context context;
    private final List<IconTitleVo> items = new ArrayList<>();

    public IconGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Each append notifies the whole grid, so adding items one at a time refreshes it once per
     * item.
     */
    public void appendData(IconTitleVo item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IconTitleVo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell always carries the holder that create set as its tag, so the cast below
        // holds for any cell this adapter built.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = holder.create();
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IconTitleVo item = getItem(position);
        holder.iconView.setImageResource(item.getIconRes());
        holder.titleView.setText(item.getTitle());
        return convertView;
    }

    private int dp(int value) {
        // The float result is truncated toward zero: 48 dp at density 1.33 is 63.84 and becomes 63
        // pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    class ViewHolder {
        ImageView iconView;
        TextView titleView;

        /**
         * A vertical cell: the icon, then the title centred below it.
         */
        View create() {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(0, dp(PADDING_DP), 0, dp(PADDING_DP));

            iconView = new ImageView(context);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.addView(iconView, new LinearLayout.LayoutParams(dp(ICON_DP), dp(ICON_DP)));

            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Half the padding, 6 dp after integer division of 12 by 2, separates the title from
            // the icon.
            titleParams.topMargin = dp(PADDING_DP / 2);
            cell.addView(titleView, titleParams);

            cell.setTag(this);
            return cell;
        }
    }
}
