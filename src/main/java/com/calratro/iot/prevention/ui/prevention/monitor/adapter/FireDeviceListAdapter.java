/*
 * Lists fire fighting devices, highlighting the selected one and giving a badge with its task
 * count. Each bind sets both colour schemes explicitly, because a recycled row may still carry
 * another item's state. The badge is hidden when the count is zero or less. A null item returns
 * the view without rebinding it.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.vo.FireFightingDeviceVO;

/**
 * Desc: 消防设备菜单数据适配器
 */
public class FireDeviceListAdapter extends BaseListAdapter<FireFightingDeviceVO> {

    public FireDeviceListAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_timing_task_left, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FireFightingDeviceVO fireFightingDeviceVO = getItem(position);
        if (fireFightingDeviceVO == null) {
            return convertView;
        }
        holder.titleText.setText(fireFightingDeviceVO.getDeviceName());
        // A selected row gets the skin colour background, a white title and a white badge with
        // skin colour text; an unselected row reverses this on a transparent background.
        if (fireFightingDeviceVO.isSelect()) {
            holder.deviceLayout.setBackgroundResource(R.color.defaultSkinColor);
            holder.titleText.setTextColor(Color.WHITE);
            holder.countText.setTextColor(getContext().getResources().getColor(R.color.defaultSkinColor));
            holder.countText.setBackgroundResource(R.drawable.bg_tag_white);
        } else {
            holder.deviceLayout.setBackgroundResource(R.color.transparent);
            holder.titleText.setTextColor(Color.DKGRAY);
            holder.countText.setTextColor(Color.WHITE);
            holder.countText.setBackgroundResource(R.drawable.bg_tag_blue);
        }

        // Example: a count of 3 shows the badge reading "3", while 0 hides it with GONE so it
        // takes no space in the row.
        if (fireFightingDeviceVO.getTaskCount() > 0) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(fireFightingDeviceVO.getTaskCount() +"");
        } else {
            holder.countText.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Looks up the row's views once, when the row is inflated.
     */
    class ViewHolder {

        public View view;
        public TextView titleText;
        public TextView countText;
        public RelativeLayout deviceLayout;

        public ViewHolder(View view) {
            this.view = view;
            titleText = (TextView) view.findViewById(R.id.tvContent);
            countText = (TextView) view.findViewById(R.id.tvNum);
            deviceLayout = view.findViewById(R.id.viewDevice);
        }
    }
}
