package com.calratro.iot.prevention.ui.prevention.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.vo.NotifiesVO;

/**
 * The rows of the fire-alarm system's lists (alarms, faults, shields, feedback, states), in the
 * fire alarm row layout: an icon, a title, a time, a type and a second line. Each list says what
 * goes where.
 */
abstract class NotifiesRowAdapter extends BaseListAdapter2<NotifiesVO> {

    NotifiesRowAdapter(Context context) {
        super(context);
    }

    /**
     * Fills the row: title, time, type, second line and icon.
     */
    abstract void bind(NotifiesVO item, RowHolder holder);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView != null) {
            holder = (RowHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_dp_fire_alarm, parent, false);
            holder = new RowHolder();
            holder.title = convertView.findViewById(R.id.tvTitle);
            holder.time = convertView.findViewById(R.id.tvTime);
            holder.type = convertView.findViewById(R.id.tvType);
            holder.icon = convertView.findViewById(R.id.ivIcon);
            holder.partName = convertView.findViewById(R.id.tvPartName);
            convertView.setTag(holder);
        }
        bind(getItem(position), holder);
        return convertView;
    }

    static class RowHolder {
        TextView title;
        TextView time;
        TextView type;
        ImageView icon;
        TextView partName;
    }
}
