/*
 * Binds a task's device results into a grid and wires grid taps to PatrolTaskChildClickListener,
 * which opens the record screen for the tapped device.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck.adapter.holder;

import android.content.Context;
import android.view.View;

import com.android.third.widget.ScrollBarGridView;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.comm.hodler.TypeAbstractViewHolder;
import com.calratro.iot.prevention.ui.prevention.riskcheck.adapter.DeviceStateAdapter;
import com.calratro.iot.prevention.vo.DpRiskCheckTaskVO;

public class PatrolTaskChildViewHolder extends TypeAbstractViewHolder<DpRiskCheckTaskVO> {

    ScrollBarGridView gridView;
    DeviceStateAdapter taskAdapter;

    public PatrolTaskChildViewHolder(Context context, View convertView) {
        super(convertView);
        gridView = (ScrollBarGridView)convertView.findViewById(R.id.gridView);
    }

    @Override
    public void bindData(DpRiskCheckTaskVO vo, Context context) {
        // A new adapter is built on every bind, so devices from a previously bound task never
        // remain; a null task or a null device list leaves the grid empty.
        taskAdapter = new DeviceStateAdapter(context);
        if(vo != null && vo.getDeviceResults() != null) {
            taskAdapter.appendDatas(vo.getDeviceResults());
        }
        gridView.setAdapter(taskAdapter);
        // PatrolTaskChildClickListener casts each grid item to DrvListBean, so
        // DeviceStateAdapter must return that type from getItemAtPosition.
        gridView.setOnItemClickListener(new PatrolTaskChildClickListener(this, context));
    }
}
