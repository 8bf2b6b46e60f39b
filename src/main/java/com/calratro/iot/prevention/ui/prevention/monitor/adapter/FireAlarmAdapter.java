/*
 * Shows fire alarm records in a list, and the fire type given at construction decides which fields
 * fill each row. Every row shows the record's type name. A malfunction list adds the fault time,
 * the part name as title and a malfunction icon. A shield list shows a fixed title, the shield
 * time, the device name and a shield icon. Recycled rows reuse a ViewHolder kept in the view tag.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.vo.DpFireAlarmVO;
import com.calratro.iot.prevention.vo.enums.FireType;

/**
 * 消防预警的适配器
 */
public class FireAlarmAdapter extends BaseListAdapter2<DpFireAlarmVO> {

    /**
     * Fixed for the adapter's lifetime with no setter, so one adapter shows only one kind of
     * record.
     */
    private FireType fireType;

    public FireAlarmAdapter(Context context, FireType fireType) {
        super(context);
        this.fireType = fireType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_dp_fire_alarm, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.time = (TextView) convertView.findViewById(R.id.tvTime);
            holder.type = (TextView) convertView.findViewById(R.id.tvType);
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.partName = (TextView) convertView.findViewById(R.id.tvPartName);
            convertView.setTag(holder);
        }
        DpFireAlarmVO dpFireAlarmVO = getItem(position);
        holder.type.setText(dpFireAlarmVO.getTypeName());
        // Any fire type other than these two sets only the type text.
        if (this.fireType == FireType.MALFUNCTION) {
            holder.time.setText(dpFireAlarmVO.getFaultTime());
            holder.title.setText(dpFireAlarmVO.getPartName());
            // Cleared so that a recycled row does not keep an earlier part name.
            holder.partName.setText("");
            holder.icon.setImageResource(R.drawable.ic_fire_malfunction);

        } else if (this.fireType == FireType.SHIELD) {
            holder.title.setText("屏蔽");
            holder.time.setText(dpFireAlarmVO.getShieldTime());
            holder.partName.setText(dpFireAlarmVO.getDeviceName());
            holder.icon.setImageResource(R.drawable.ic_fire_shield);
        }

        return convertView;
    }

    class ViewHolder {
        // 部件名称
        TextView title;
        // 预警时间
        TextView time;
        // 预警类型
        TextView type;

        ImageView icon;

        TextView partName;
    }
}
