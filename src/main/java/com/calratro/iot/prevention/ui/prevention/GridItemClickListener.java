/*
 * Opens a screen based on which entry of the double-prevention grid was tapped. It reads the
 * tapped item's title and checks it against a fixed chain of string resources, one by one. The
 * first match starts its activity through the host activity's context. A title that matches none
 * of them shows a toast instead. The only state it keeps is the host activity, which it needs both
 * to resolve the strings and to start the screens.
 */
package com.calratro.iot.prevention.ui.prevention;

import android.view.View;
import android.widget.AdapterView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.prevention.drill.DrillTaskListActivity;
import com.calratro.iot.prevention.ui.prevention.hiddendannger.DpHdManangeActivity;
import com.calratro.iot.prevention.ui.prevention.maintain.DpMaintainTaskActivity;
import com.calratro.iot.prevention.ui.prevention.monitor.DpMonitorActivity;
import com.calratro.iot.prevention.ui.prevention.riskcheck.RiskCheckActivity;
import com.calratro.iot.prevention.ui.prevention.riskmanage.RiskManageActivity;
import com.calratro.iot.prevention.ui.prevention.standarddocs.StandardDocsListActivity;
import com.calratro.iot.prevention.ui.prevention.train.TrainingDutiesListActivity;
import com.calratro.iot.prevention.vo.IconTitleVo;

class GridItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The strings are fetched from this activity on every click, so matching always uses its
     * current resources.
     */
    final DoublePreventionGridActivity activity;

    GridItemClickListener(DoublePreventionGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes every adapter item is an IconTitleVo; any other item type throws a
        // ClassCastException here.
        final String title = ((IconTitleVo)parent.getItemAtPosition(position)).getTitle();
        // Returns early on a null title so that the comparisons below never call equals on null.
        if(null == title) {
            return;
        }
        if(title.equals(activity.getString(R.string.double_prevention_risk_manage))) {
            RiskManageActivity.start(activity.context);
        } else if(title.equals(activity.getString(R.string.double_prevention_risk_check))) {
            RiskCheckActivity.start(activity.context);
        } else if(title.equals(activity.getString(R.string.double_prevention_online_monitor))) {
            DpMonitorActivity.start(activity.context);
        } else if(title.equals(activity.getString(R.string.double_prevention_hidden_dannger_manage))) {
            DpHdManangeActivity.start(activity.context);
        } else if(title.equals(activity.getString(R.string.double_prevention_laws))) {
            // Of all the screens, only the laws screen also gets the title, which it receives as a
            // start argument.
            StandardDocsListActivity.start(activity.context, title);
        } else if(title.equals(activity.getString(R.string.double_prevention_repair))) {
            DpMaintainTaskActivity.start(activity.context);
        } else if(title.equals(activity.getString(R.string.double_prevention_train))) {
            TrainingDutiesListActivity.start(activity.context);
        } else if(title.equals(activity.getString(R.string.double_prevention_drill))) {
            DrillTaskListActivity.start(activity.context);
        } else {
            // Fallback for any title that matches none of the branches, for example the statistics
            // entry, which has no branch of its own.
            activity.showToast("暂未开通！");
        }
    }
}
