/*
 * Handles taps inside a timing-task row of AirSwitchTimingTaskActivity by view id. Tapping the row
 * body opens AddTimingTaskActivity with the selected point id and the tapped task, using request
 * code 0. Tapping the delete button deletes that task through the activity and then calls f on the
 * enclosing swipe menu.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.ui.prevention.monitor.adapter.TimingTaskAdapter;
import com.calratro.iot.prevention.vo.AirTimingTasksVO;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

class TaskItemClickHandler
        implements TimingTaskAdapter.ItemClickListener {

    final AirSwitchTimingTaskActivity activity;

    TaskItemClickHandler(AirSwitchTimingTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position, AirTimingTasksVO mo) {
        int viewId = view.getId();
        // Taps on any other view id are ignored.
        if (viewId != R.id.tvDelete) {
            if (viewId == R.id.viewItem) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_deviceid", activity.pointId);
                bundle.putSerializable("timetask", mo);
                AddTimingTaskActivity.start(activity.context, AddTimingTaskActivity.class, bundle, 0);
            }
        } else {
            // No delete is attempted while the adapter holds no tasks.
            if (activity.taskAdapter.getDatas().size() <= 0) {
                return;
            }
            activity.deleteTask(mo.getId());
            ViewParent viewParent = view.getParent();
            // f is called only when the delete button's direct parent is a SwipeMenuLayout.
            if (viewParent instanceof SwipeMenuLayout) {
                SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) viewParent;
                swipeMenuLayout.f();
            }
        }
    }
}
