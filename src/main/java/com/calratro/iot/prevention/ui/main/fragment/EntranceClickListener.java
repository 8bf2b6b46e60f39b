/*
 * Routes a tap on a home entrance tile to the screen that matches the tile's MenuItem2 name,
 * starting it from the index fragment's activity, which it reaches through the holder and its
 * creator.
 */
package com.calratro.iot.prevention.ui.main.fragment;

import android.content.Intent;
import android.view.View;

import com.calratro.iot.prevention.ui.main.model.MenuItem2;
import com.calratro.iot.prevention.ui.prevention.DoublePreventionGridActivity;
import com.calratro.iot.prevention.ui.prevention.drill.DrillTaskListActivity;
import com.calratro.iot.prevention.ui.prevention.maintain.DpMaintainTaskActivity;
import com.calratro.iot.prevention.ui.prevention.message.MessageRemindActivity;
import com.calratro.iot.prevention.ui.prevention.riskcheck.NFCInspectActivity;
import com.calratro.iot.prevention.ui.prevention.riskcheck.RiskCheckActivity;
import com.calratro.iot.prevention.ui.prevention.riskmanage.RiskManageActivity;
import com.calratro.iot.prevention.ui.prevention.train.TrainingDutiesListActivity;

class EntranceClickListener implements View.OnClickListener {
    final EntranceHolder holder;
    final MenuItem2 item;

    EntranceClickListener(EntranceHolder holder, MenuItem2 item) {
        this.holder = holder;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        // The match is on the exact name string, so a name with no case leaves the tile doing
        // nothing through the default branch; the name must also be non-null, because a switch on
        // a null String throws NullPointerException.
        switch (item.getName()){
            case "风险点":
                RiskManageActivity.start(holder.creator.indexFragment.getActivity());
                break;
            case "隐患排查":
                RiskCheckActivity.start(holder.creator.indexFragment.getActivity());
                break;
            case "维修整改":
                DpMaintainTaskActivity.start(holder.creator.indexFragment.getActivity());
                break;
            case "学习培训":
                TrainingDutiesListActivity.start(holder.creator.indexFragment.getActivity());
                break;
            case "消防演练":
                DrillTaskListActivity.start(holder.creator.indexFragment.getActivity());
                break;
            case "双重预防":
                DoublePreventionGridActivity.start(holder.creator.indexFragment.getActivity());
                break;
            case "巡检上报":
                // This entry starts NFCInspectActivity with a plain intent through the fragment's
                // startActivity, where the other cases call the target activity's static start
                // helper.
                holder.creator.indexFragment.startActivity(new Intent(holder.creator.indexFragment.getActivity(), NFCInspectActivity.class));
                break;
            case "消息提醒":
                MessageRemindActivity.start(holder.creator.indexFragment.getActivity());
                break;
            default:
                break;
        }
    }
}
