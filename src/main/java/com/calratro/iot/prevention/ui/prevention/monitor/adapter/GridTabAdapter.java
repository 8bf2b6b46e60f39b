/*
 * Shows tabs in a grid with each tab's id as the title, and reorders them when a tab is moved.
 * moveItem builds a reordered copy of the data and then replaces the adapter's contents with it in
 * one call.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.vo.TabVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能模块选项卡的适配器，支持拖动排序
 */
public class GridTabAdapter extends BaseListAdapter2<TabVo> {

    public GridTabAdapter(Context context) {
        super(context);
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
        TabVo tabVo = getItem(position);
        holder.title.setText(tabVo.getId());

        return convertView;
    }

    /**
     * Moves the item at oldPosition to newPosition and shifts the items between by one toward the
     * gap. Only the copy is edited, while getItem still reads the old order. Example, moving from
     * 1 to 3 in A,B,C,D: D is saved, B goes to slot 3, then slots 1 and 2 take C and D, giving
     * A,C,D,B.
     */
    public void moveItem(int oldPosition, int newPosition) {
        List<TabVo> _models = new ArrayList();
        if (oldPosition < newPosition) {
            _models.clear();
            for (TabVo _model : getDatas()) {
                _models.add(_model);
            }

            TabVo tab = _models.get(newPosition);
            _models.remove(newPosition);
            _models.add(newPosition, getItem(oldPosition));
            for (int i = oldPosition + 1; i <= newPosition; i++) {
                _models.remove(i - 1);
                if (i != newPosition) {
                    _models.add(i - 1, getItem(i));
                } else {
                    _models.add(i - 1, tab);
                }
            }
        } else {
            // Moving backward, for example from 3 to 1 in A,B,C,D: D goes to slot 1, then slots 3
            // and 2 take C and B, giving A,D,B,C. Equal positions leave the order unchanged.
            _models.clear();
            for (TabVo _model : getDatas()) {
                _models.add(_model);
            }

            TabVo tab = _models.get(newPosition);
            _models.remove(newPosition);
            _models.add(newPosition, getItem(oldPosition));
            for (int i = oldPosition - 1; i >= newPosition; i--) {
                _models.remove(i + 1);
                if (i != oldPosition) {
                    _models.add(i + 1, getItem(i));
                } else {
                    _models.add(i + 1, tab);
                }
            }
        }

        clearAndAppendData(_models);
    }

    class ViewHolder {
        TextView title;
    }
}
