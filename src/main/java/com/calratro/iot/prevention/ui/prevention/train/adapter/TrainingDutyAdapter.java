/*
 * Binds each training duty record to a recycled list row, caching the row's child views in a
 * holder kept as the view's tag so findViewById runs only when a row is first inflated. Every call
 * sets every child view, because a recycled row still shows whatever item it displayed last.
 */
package com.calratro.iot.prevention.ui.prevention.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.vo.DpTrainingDutyVO;

public class TrainingDutyAdapter extends BaseListAdapter2<DpTrainingDutyVO> {

    public TrainingDutyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrainingDutyViewHolder holder;
        // A recycled row reuses the holder that was stored as its tag when it was inflated below.
        if (convertView != null) {
            holder = (TrainingDutyViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.listitem_dp_training_duties, null);
            holder = new TrainingDutyViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tvTrainingTitle);
            holder.dataState = (TextView) convertView.findViewById(R.id.tvDataState);
            holder.beginTime = (TextView) convertView.findViewById(R.id.tvBeginTime);
            holder.endTime = (TextView) convertView.findViewById(R.id.tvEndTime);
            holder.content = (TextView) convertView.findViewById(R.id.tvTrainingContent);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.ivState);
            convertView.setTag(holder);
        }
        DpTrainingDutyVO item = getItem(position);
        holder.title.setText(item.getTitle());
        holder.dataState.setText(item.getTaskStateName());
        // A missing time or a formatting failure leaves the text null, and a TextView shows null
        // text as blank.
        String timeStr = null;
        if (item.getBeginTime() != null) {
            try {
                timeStr = DateUtil.DATE_FORMAT.format(item.getBeginTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.beginTime.setText(timeStr);
        // Reset so that a row with no end time shows a blank end time instead of repeating the
        // begin time.
        timeStr = null;
        if (item.getEndTime() != null) {
            try {
                timeStr = DateUtil.DATE_FORMAT.format(item.getEndTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.endTime.setText(timeStr);
        holder.content.setText(item.getContent());

        // Code "1" picks ic_seal_going, "2" picks ic_seal_finished, and any other code, null
        // included, picks ic_seal_unstart; calling equals on the literal keeps a null code from
        // throwing.
        if ("1".equals(item.getTaskStateCode())) {
            holder.stateIcon.setImageResource(R.drawable.ic_seal_going);
        } else if ("2".equals(item.getTaskStateCode())) {
            holder.stateIcon.setImageResource(R.drawable.ic_seal_finished);
        } else {
            holder.stateIcon.setImageResource(R.drawable.ic_seal_unstart);
        }
        return convertView;
    }

    /**
     * Holds the six child views of one row, looked up once when the row is inflated and reused on
     * every later bind.
     */
    class TrainingDutyViewHolder {
        TextView title;
        TextView dataState;
        TextView beginTime;
        TextView endTime;
        TextView content;
        ImageView stateIcon;
    }
}
