/*
 * Opens the detail screen for a tapped row of the drill-task list. The row's DpDrillTaskVO is read
 * back from the adapter and passed under the "extra_data" key. DrillTaskDetailsActivity.initData
 * requires that key and finishes at once without it.
 */
package com.calratro.iot.prevention.ui.prevention.drill;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calratro.iot.prevention.vo.DpDrillTaskVO;

class DrillItemClickListener implements AdapterView.OnItemClickListener {

    final DrillTaskListActivity activity;

    DrillItemClickListener(DrillTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        DpDrillTaskVO vo = (DpDrillTaskVO) adapterView.getItemAtPosition(i);
        if (vo == null) return;
        Intent intent = new Intent(activity.context, DrillTaskDetailsActivity.class);
        intent.putExtra("extra_data", vo);
        activity.startActivity(intent);
    }
}
