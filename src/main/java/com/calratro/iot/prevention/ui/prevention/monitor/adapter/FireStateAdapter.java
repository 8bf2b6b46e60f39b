/*
 * Fills the shared fire-alarm row for the state list: the device name as title, its state where
 * other lists put the type, and its position on the second line.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.adapter;

import android.content.Context;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.vo.NotifiesVO;

/**
 * 火灾报警系统状态: each device with its state and when it took it.
 */
public class FireStateAdapter extends NotifiesRowAdapter {

    public FireStateAdapter(Context context) {
        super(context);
    }

    @Override
    void bind(NotifiesVO item, RowHolder holder) {
        holder.title.setText(item.getDeviceName());
        holder.time.setText(item.getTime());
        holder.type.setText(item.getState());
        holder.partName.setText(item.getPosition());
        holder.icon.setImageResource(R.drawable.ic_fire_state);
    }
}
