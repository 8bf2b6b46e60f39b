/*
 * Supplies tag views for the risk details activity. The constructor passes one list to the
 * superclass and keeps a second, items, from which b takes the text for each position's tag.
 */
package com.calratro.iot.prevention.ui.prevention.riskmanage;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calratro.iot.prevention.R;

import java.util.List;

/**
 * 适配器
 */
class FlowStandardAdapter extends com.example.library.d {

    final RiskManageDetailsActivity activity;
    final List<String> items;

    FlowStandardAdapter(RiskManageDetailsActivity activity, List<String> lists, List<String> items) {
        super(lists);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View b(int position) {

        // A new view is inflated on every call with no parent, and its text comes from items, so
        // position must be within items' range.
        View layout = LayoutInflater.from(activity).inflate(R.layout.item_flow_standards, null);
        TextView tvAttr = layout.findViewById(R.id.tv_attr_tag);
        tvAttr.setText(items.get(position));
        return layout;
    }
}
