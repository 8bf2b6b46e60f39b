/*
 * Saves a timing task for an air-switch point. The background step copies the chosen time, on/off
 * state, point id and checked weekdays from AddTimingTaskActivity into its timingTask, then posts
 * that task's string form to the switch-control endpoint. The result handler shows the server
 * message, and on 201 it returns RESULT_OK (-1) to the caller and closes the activity. onFinish
 * dismisses the progress dialog whatever the outcome.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import android.widget.CheckBox;

import com.calratro.iot.prevention.net.task.TaskCallback;
import com.calratro.iot.prevention.util.NetworkUtils;
import com.calratro.iot.prevention.vo.ResData;

class SwitchTaskLoader implements TaskCallback {

    final AddTimingTaskActivity activity;

    SwitchTaskLoader(AddTimingTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object doInBackground() {
        return this.submitSwitch();
    }

    @Override
    public void onPostExecute(Object result) {
        this.handleResult((ResData) result);
    }

    public ResData submitSwitch() {
        activity.timingTask.setTime(activity.timeText.getText().toString());
        activity.timingTask.setSwitchStatus("" + activity.onState);
        activity.timingTask.setPointId(activity.deviceId);
        // 拼接选中的星期序号，以逗号分隔
        StringBuilder weeksBuilder = new StringBuilder();
        // Child index i maps to day number i+1, so checked boxes 0, 2 and 4 give "1,3,5,". Every
        // child must be a CheckBox, or the cast fails.
        for (int i = 0; i < activity.weekSelectLayout.getChildCount(); ++i) {
            if (((CheckBox) activity.weekSelectLayout.getChildAt(i)).isChecked()) {
                weeksBuilder.append(i + 1).append(",");
            }
        }

        // Drops the trailing comma, so "1,3,5," becomes "1,3,5". With nothing checked, weeks is "0"
        // (no repeat), as for a new task.
        String weeks;
        if (weeksBuilder.toString().length() > 0) {
            weeks = weeksBuilder.toString().substring(0, weeksBuilder.toString().length() - 1);
        } else {
            weeks = "0";
        }

        activity.timingTask.setWeeks(weeks);
        // The request body is the string form of timingTask after all the fields above have been
        // set on it.
        return NetworkUtils.HttpClient.request(activity.context, "https://api.example/dpaw/control/device_part/switch", activity.timingTask.toString(), false);
    }

    public void handleResult(ResData data) {
        // The message is shown in both branches; only a 201 sets the result and finishes the
        // activity.
        if (data.getCode() != 201) {
            activity.showToast(data.getMessage());
        } else {
            activity.showToast(data.getMessage());
            activity.setResult(-1);
            activity.finish();
        }

    }

    @Override
    public void onFinish() {
        activity.dismissProgressDialog();
    }
}
