/*
 * Shows gateways as plain text rows and remembers one picked gateway, drawn in blue while the rest
 * stay grey.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calratro.iot.prevention.ui.base.adapter.BaseListAdapter2;
import com.calratro.iot.prevention.vo.PollutionSourceVO;

/**
 * 网关列表: the gateways to pick from, the picked one highlighted.
 */
public class GatewayListAdapter extends BaseListAdapter2<PollutionSourceVO> {

    /**
     * Null until set; if it matches no row by id, no row is highlighted.
     */
    private PollutionSourceVO selected;

    public GatewayListAdapter(Context context) {
        super(context);
    }

    public void setSelected(PollutionSourceVO selected) {
        this.selected = selected;
        // Redraws all rows, so the old pick loses its colour and the new one gains it.
        notifyDataSetChanged();
    }

    public PollutionSourceVO getSelected() {
        return selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        int pad = Math.round(12 * getContext().getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        PollutionSourceVO gateway = getItem(position);
        text.setText(gateway.getName());
        // Ids are compared as strings, so a gateway matches by id even when it is a different
        // object; a null pick highlights nothing.
        boolean picked = selected != null && String.valueOf(selected.getId()).equals(String.valueOf(gateway.getId()));
        text.setTextColor(picked ? Color.parseColor("#1B88F3") : Color.parseColor("#666666"));
        return text;
    }
}
