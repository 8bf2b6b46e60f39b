/*
 * Opens the check-record screen for a device tapped in a task's device grid.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calratro.iot.prevention.ui.prevention.riskcheck.RiskCheckRecordActivity;
import com.calratro.iot.prevention.vo.DpRiskCheckTaskVO;

class PatrolTaskChildClickListener implements AdapterView.OnItemClickListener {

    final PatrolTaskChildViewHolder holder;
    final Context context;

    PatrolTaskChildClickListener(PatrolTaskChildViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the grid adapter's item, which is cast to DrvListBean; a null
        // item ends the click without starting anything.
        DpRiskCheckTaskVO.DrvListBean drvListBean = (DpRiskCheckTaskVO.DrvListBean)parent.getItemAtPosition(position);
        if(drvListBean == null)
            return;
        Intent intent = new Intent(context, RiskCheckRecordActivity.class);
        // Only the device id is passed, under the extra_deviceid key.
        intent.putExtra("extra_deviceid", drvListBean.getDeviceId());
        context.startActivity(intent);
    }
}
