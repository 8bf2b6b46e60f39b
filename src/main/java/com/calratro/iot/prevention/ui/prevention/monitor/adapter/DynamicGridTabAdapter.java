/*
 * Fills each grid cell with a tab's id as its title. A recycled cell keeps its ViewHolder in the
 * view tag, so only new cells are inflated and have their title view looked up.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.vo.TabVo;
import com.calratro.iot.prevention.widget.dynamicgrid.BaseDynamicGridAdapter;

/**
 * 动态网格选项卡的适配器
 */

public class DynamicGridTabAdapter extends BaseDynamicGridAdapter {

    public DynamicGridTabAdapter(Context context, int columnCount) {
        super(context,columnCount);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_dynamic, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tvMenuTitle);
            convertView.setTag(holder);
        }
        // getItem here returns Object, so the cast requires every stored item to be a TabVo.
        TabVo tabVo = (TabVo) getItem(position);
        holder.title.setText(tabVo.getId());



        return convertView;
    }

    /**
     * Caches the title view so getView avoids a findViewById on every bind.
     */
    class ViewHolder {
        TextView title;
    }
}
