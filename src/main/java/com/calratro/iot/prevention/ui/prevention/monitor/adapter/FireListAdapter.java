/*
 * Fills the shared fire-alarm row for faults, shields or feedback, choosing what goes in each
 * field by the list type fixed at construction.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.adapter;

import android.content.Context;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.enums.FireType;

/**
 * 火灾报警系统的故障、屏蔽与反馈列表. Faults show the part, time and fault type; shields the fixed
 * title "屏蔽", the time and the device; feedback its title, time, type and content.
 */
public class FireListAdapter extends NotifiesRowAdapter {

    private final FireType fireType;

    public FireListAdapter(Context context, FireType fireType) {
        super(context);
        this.fireType = fireType;
    }

    @Override
    void bind(NotifiesVO item, RowHolder holder) {
        // Time and type name are set the same way for every list type.
        holder.time.setText(item.getTime());
        holder.type.setText(item.getTypeName());
        if (fireType == FireType.SHIELD) {
            holder.title.setText("屏蔽");
            holder.partName.setText(item.getDeviceName());
            holder.icon.setImageResource(R.drawable.ic_fire_shield);
        } else if (fireType == FireType.FEEDBACK) {
            holder.title.setText(item.getTitle());
            holder.partName.setText(item.getContent());
            holder.icon.setImageResource(R.drawable.ic_fire_feedback);
        } else {
            holder.title.setText(item.getPartName());
            holder.partName.setText("");
            holder.icon.setImageResource(R.drawable.ic_fire_malfunction);
        }
    }
}
