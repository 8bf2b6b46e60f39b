/*
 * Keeps its own copy of the tasks and shows each task's plan name in a ListView whose rows follow
 * that copy's order, so a tapped row's position indexes its task directly.
 */
package com.calratro.iot.prevention.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calratro.iot.prevention.vo.PatrolTaskRecordVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the patrol tasks by plan name; tapping one hands it to the listener and closes the
 * dialog.
 */
public class PatrolTaskListDialog extends BaseDialog {

    /**
     * Elements are copied in, so later changes to the caller's list reach the rows only through
     * another setTaskList.
     */
    private final List<PatrolTaskRecordVO> taskList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private OnTaskSelectListener onTaskSelectListener;

    public PatrolTaskListDialog(Context context) {
        super(context);
    }

    /**
     * A null list empties the dialog.
     */
    public void setTaskList(List<PatrolTaskRecordVO> tasks) {
        taskList.clear();
        if (tasks != null) {
            taskList.addAll(tasks);
        }
        // The adapter exists only once the first show has built the content; before that,
        // createContentView reads the names when it makes the adapter.
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(planNames());
        }
    }

    public void setOnTaskSelectListener(OnTaskSelectListener onTaskSelectListener) {
        this.onTaskSelectListener = onTaskSelectListener;
    }

    @Override
    protected View createContentView(Context context) {
        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, planNames());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onTaskSelectListener != null) {
                // The listener gets the task at the tapped row's position; the dialog closes
                // whether or not a listener is set.
                onTaskSelectListener.onItemSelected(taskList.get(position), position);
            }
            dismiss();
        });
        return listView;
    }

    private List<String> planNames() {
        List<String> names = new ArrayList<>();
        for (PatrolTaskRecordVO task : taskList) {
            names.add(task.getPlanName());
        }
        return names;
    }

    public interface OnTaskSelectListener {
        void onItemSelected(PatrolTaskRecordVO item, int position);
    }
}
