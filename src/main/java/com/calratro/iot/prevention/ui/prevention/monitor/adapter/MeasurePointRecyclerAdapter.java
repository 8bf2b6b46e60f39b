/*
 * Shows measuring point readings in a recycler list and picks a layout for each item from its
 * point type. getItemViewType turns the type string into a view type number. onCreateViewHolder
 * maps that number to a wave holder for water level and to a dashboard holder for every other
 * type. onBindViewHolder then lets the holder fill itself.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BasePagingRecyclerAdapter;
import com.calratro.iot.prevention.ui.comm.hodler.TypeAbstractViewHolder;
import com.calratro.iot.prevention.ui.prevention.monitor.adapter.holder.DashboardViewHolder;
import com.calratro.iot.prevention.ui.prevention.monitor.adapter.holder.WaveViewHolder;
import com.calratro.iot.prevention.vo.MeasurePointRec;
import com.calratro.iot.prevention.vo.enums.PointRecType;

/**
 * 测量点数据
 */

public class MeasurePointRecyclerAdapter extends BasePagingRecyclerAdapter<MeasurePointRec> {

    public MeasurePointRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Every type other than WATER_LEVEL falls through to the dashboard layout.
        PointRecType pointRecType = PointRecType.getPointRecType(viewType);
        if(pointRecType == PointRecType.WATER_LEVEL) {
            View view = inflater.inflate(R.layout.listitem_measurepoint_waveview, parent, false);
            return new WaveViewHolder(getContext(), view);
        } else {
            View view = inflater.inflate(R.layout.listitem_measurepoint_dashboardview, parent, false);
            return new DashboardViewHolder(view);
        }
    }
    
    /**
     * The cast requires both holders created above to extend TypeAbstractViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TypeAbstractViewHolder) holder).bind(getItem(position), getContext());
    }

    @Override
    public int getItemViewType(int position) {
        // A blank point type yields 0. Any other value must parse as an integer, because
        // Integer.valueOf throws NumberFormatException otherwise.
        MeasurePointRec measurePointRec = getItem(position);
        if(StringUtils.isNotBlank(measurePointRec.getPointType())) {
            return Integer.valueOf(measurePointRec.getPointType());
        }
        return 0;
    }
}
