/*
 * Shows paged DpRiskCheckTaskVO rows in a RecyclerView with two row layouts, chosen by each item's
 * data type. getItemViewType reads that type, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder hands the item and context to the holder to fill in. Clicks on
 * views tagged with an Integer position are passed on to an optional OnItemClickListener2.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.base.adapter.BasePagingRecyclerAdapter;
import com.calratro.iot.prevention.ui.comm.hodler.TypeAbstractViewHolder;
import com.calratro.iot.prevention.ui.prevention.riskcheck.adapter.holder.PatrolTaskChildViewHolder;
import com.calratro.iot.prevention.ui.prevention.riskcheck.adapter.holder.PatrolTaskViewHolder;
import com.calratro.iot.prevention.vo.DpRiskCheckTaskVO;

public class RiskCheckTaskAdapter extends BasePagingRecyclerAdapter<DpRiskCheckTaskVO>
        implements View.OnClickListener {

    /**
     * Optional; while it is null, onClick does nothing.
     */
    protected OnItemClickListener2 itemClickListener;

    public RiskCheckTaskAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater;
        View itemView;

        inflater = LayoutInflater.from(getContext());
        // viewType is the item's getDataType value: 1 builds a task row, 2 a child row, and any
        // other value leaves the holder null.
        switch (viewType) {
        case 1:
            itemView = inflater.inflate(R.layout.listitem_dp_risk_check_task, parent, false);
            viewHolder = new PatrolTaskViewHolder(itemView);
            break;
        case 2:
            itemView = inflater.inflate(R.layout.listitem_dp_risk_check_task_child, parent, false);
            viewHolder = new PatrolTaskChildViewHolder(getContext(), itemView);
            break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both holder classes are cast to TypeAbstractViewHolder here, so each must extend it; all
        // binding is left to the holder.
        TypeAbstractViewHolder viewHolder = (TypeAbstractViewHolder) holder;
        viewHolder.bindHolder(getItem(position), getContext());
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getDataType();
    }


    @Override
    public void onClick(View v) {
        // The tag must be an Integer position; a view with no tag, or a click while no listener is
        // set, is ignored.
        if (v.getTag() != null && itemClickListener != null)
            itemClickListener.onItemClick(v, (Integer)v.getTag());
    }

    public void setItemClickListener(OnItemClickListener2 clickListener) {
        this.itemClickListener = clickListener;
    }

    public static interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }
}
