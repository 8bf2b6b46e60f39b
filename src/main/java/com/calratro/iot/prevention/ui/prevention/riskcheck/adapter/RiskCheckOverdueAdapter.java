/*
 * Renders DpRiskCheckVO items as rows with a facility name, an end time and a seal icon picked
 * from the item's state. Views come from a RiskCheckOverdueHolder cached in the row tag, and every
 * bind rewrites the name, time and icon so recycled rows carry nothing over.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.vo.DpRiskCheckVO;

import java.text.MessageFormat;

public class RiskCheckOverdueAdapter extends BaseListAdapter2<DpRiskCheckVO> {

    public RiskCheckOverdueAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RiskCheckOverdueHolder holder = null;
        if(convertView != null){
            holder = (RiskCheckOverdueHolder)convertView.getTag();
        }else{
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_risk_check_overdue, null);
            holder = new RiskCheckOverdueHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.tvName);
            holder.timeView = (TextView)convertView.findViewById(R.id.tvTime);
            holder.stateIcon = (ImageView)convertView.findViewById(R.id.ivState);
            convertView.setTag(holder);
        }
        DpRiskCheckVO vo = getItem(position);
        holder.nameView.setText("设施名称:" + vo.getName());
        String text = "";
        // text stays empty when there is no end time or when formatting throws.
        if(vo.getEndTime() != null){
            try {
                text = DateUtil.RECORD_TIME_FORMAT.format(vo.getEndTime());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // MessageFormat inserts the time as the {0} argument; with no time the row still shows the
        // label.
        holder.timeView.setText(MessageFormat.format("截至时间：{0}", text));
        // 进行中、已完成、已超期 状态
        if(vo.getState() == 0){
            // Each known state sets VISIBLE again because a recycled row may have been hidden by
            // the last branch.
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(R.drawable.ic_seal_going);
        }else if(vo.getState() == 1){
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(R.drawable.ic_seal_finished);
        }else if(vo.getState() == 2){
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setImageResource(R.drawable.ic_seal_overdue);
        }else{
            // Unknown states use INVISIBLE rather than GONE, so the icon keeps its space and the
            // row layout does not shift; a state of 3, for example, leaves a blank area where the
            // seal would be.
            holder.stateIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the name, time and state views of one row.
     */
    class RiskCheckOverdueHolder{
        TextView nameView;
        TextView timeView;
        ImageView stateIcon;
    }
}
