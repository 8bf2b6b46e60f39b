/*
 * Renders drill task records as list rows. getView inflates the row layout once per recycled view
 * and caches its child views in a ViewHolder stored as the view tag. It then fills the title,
 * state name, begin and end dates, content and a state seal image from the DpDrillTaskVO that the
 * BaseListAdapter2 parent returns for the position.
 */
package com.calratro.iot.prevention.ui.prevention.drill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.vo.DpDrillTaskVO;

/**
 * 演练任务adapter
 */

public class DrillTaskAdapter extends BaseListAdapter2<DpDrillTaskVO> {

    public DrillTaskAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag from the inflate branch below,
        // so each row view does its findViewById lookups only once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_dp_business_practice_tasks, null);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.tvDrillTitle);
            holder.stateView = convertView.findViewById(R.id.tvDataState);
            holder.beginTimeView = convertView.findViewById(R.id.tvBeginTime);
            holder.endTimeView = convertView.findViewById(R.id.tvEndTime);
            holder.contentView = convertView.findViewById(R.id.tvContent);
            holder.stateImageView = convertView.findViewById(R.id.ivState);
            convertView.setTag(holder);
        }

        DpDrillTaskVO item = getItem(position);
        holder.titleView.setText(item.getTitle());
        holder.stateView.setText(item.getTaskStateName());

        // Starts as null, so a missing or unformattable begin time sets null text and blanks the
        // recycled row's previous date instead of leaving it visible.
        String beginTime = null;
        try {
            if (item.getBeginTime() != null) {
                beginTime = DateUtil.DATE_FORMAT.format(item.getBeginTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.beginTimeView.setText(beginTime);

        String endTime = null;
        try {
            if (item.getEndTime() != null) {
                endTime = DateUtil.DATE_FORMAT.format(item.getEndTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.endTimeView.setText(endTime);

        holder.contentView.setText(item.getContent());
        // Task state code "1" picks the going seal, "2" the finished seal, and any other value,
        // including null, the unstart seal. Calling equals on the literal keeps a null code from
        // throwing.
        if ("1".equals(item.getTaskStateCode())) {
            holder.stateImageView.setImageResource(R.drawable.ic_seal_going);
        } else if ("2".equals(item.getTaskStateCode())) {
            holder.stateImageView.setImageResource(R.drawable.ic_seal_finished);
        } else {
            holder.stateImageView.setImageResource(R.drawable.ic_seal_unstart);
        }

        return convertView;
    }

    /**
     * Holds the row's child views so getView can rebind them on each call without repeated
     * lookups.
     */
    class ViewHolder {

        TextView titleView;

        TextView stateView;

        TextView beginTimeView;

        TextView endTimeView;

        TextView contentView;

        ImageView stateImageView;
    }

}
