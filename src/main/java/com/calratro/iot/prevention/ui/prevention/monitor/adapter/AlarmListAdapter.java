package com.calratro.iot.prevention.ui.prevention.monitor.adapter;

import android.content.Context;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.vo.NotifiesVO;

/**
 * 火警列表: the part that raised the alarm, when, the alarm type and the place.
 */
public class AlarmListAdapter extends NotifiesRowAdapter {

    public AlarmListAdapter(Context context) {
        super(context);
    }

    @Override
    void bind(NotifiesVO item, RowHolder holder) {
        holder.title.setText(item.getPartName());
        holder.time.setText(item.getTime());
        holder.type.setText(item.getTypeName());
        holder.partName.setText(item.getPosition());
        holder.icon.setImageResource(R.drawable.ic_fire_alarm);
    }
}
