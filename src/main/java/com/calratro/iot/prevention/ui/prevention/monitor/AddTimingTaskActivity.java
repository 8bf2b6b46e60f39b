/*
 * Screen for creating or editing one timed on/off task for a device switch. It takes a device id
 * and an optional existing AirTimingTasksVO from the launch intent, then shows the task's time,
 * on/off choice and checked weekdays. The user changes these through a time picker, two toggle
 * rows and the weekday checkboxes. Saving posts a new task built from the views when no task was
 * passed in, and otherwise runs a SwitchTaskLoader through a TaskRunner. Both requests are created
 * lazily, reused, and cancelled in onDestroy.
 */
package com.calratro.iot.prevention.ui.prevention.monitor;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.FeedbackSubmitPresenter;
import com.calratro.iot.prevention.net.task.TaskRunner;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.vo.AirTimingTasksVO;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AddTimingTaskActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Device id sent as the point id of a new task; it is restored from saved state if the
     * activity is recreated.
     */
    String deviceId;
    /**
     * Task being edited, or null when creating; this null check decides both the initial display
     * and which save path runs.
     */
    AirTimingTasksVO timingTask;

    private ImageView onIcon;
    private ImageView offIcon;
    private RelativeLayout onLayout;
    private RelativeLayout offLayout;
    TextView timeText;
    private TextView weekText;
    private LinearLayout timeLayout;
    private LinearLayout weekLayout;
    LinearLayout weekSelectLayout;

    TaskRunner loadRequest;
    FeedbackSubmitPresenter saveRequest;

    /**
     * onState and offState are kept opposite (1/0 or 0/1), and onState is the value submitTask
     * sends as the switch status.
     */
    int onState = 1;
    private int offState = 0 ;

    /**
     * The context must be a BaseCompatActivity, since it is cast to one to start this screen for a
     * result.
     */
    public static void start(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        Intent atyIntent = new Intent(context, cls);
        if (bundle != null) {
            atyIntent.putExtras(bundle);
        }
        ((BaseCompatActivity)context).startActivityForResult(atyIntent, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("extra_deviceid", deviceId);
        }
        // The task is stored only when present, and getSerializable returns null for a missing
        // key, so restoring a create screen yields null again.
        if (outState != null && timingTask != null) {
            outState.putSerializable("timetask", timingTask);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            deviceId = savedInstanceState.getString("extra_deviceid");
            timingTask = (AirTimingTasksVO) savedInstanceState.getSerializable("timetask");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_switch_add_timing_task);
        // initToolbar binds the views first and initData then fills them from the
        // extras, so this order must hold.
        initToolbar(true);
        initData();
    }

    @Override
    protected void initToolbar(boolean back) {
        super.initToolbar(back);
        timeText = (TextView) findViewById(R.id.tvTime);
        timeLayout = (LinearLayout) findViewById(R.id.llTime);
        timeLayout.setOnClickListener(this);

        onIcon = (ImageView) findViewById(R.id.ivOn);
        onLayout = (RelativeLayout) findViewById(R.id.rlOn);
        onLayout.setOnClickListener(this);

        offIcon = (ImageView) findViewById(R.id.ivOff);
        offLayout = (RelativeLayout) findViewById(R.id.rlOff);
        offLayout.setOnClickListener(this);

        weekText = (TextView) findViewById(R.id.tvWeek);
        weekLayout = (LinearLayout) findViewById(R.id.llWeek);
        weekSelectLayout = (LinearLayout) findViewById(R.id.llWeekSelect);
        weekLayout.setOnClickListener(this);
    }

    private void initData() {
        setTitle(R.string.title_activity_add_timing_task);
        Intent atyIntent = getIntent();
        // Either extra may be absent; a missing task leaves timingTask null and the screen in
        // create mode.
        if (atyIntent != null && atyIntent.hasExtra("extra_deviceid")) {
            deviceId = atyIntent.getStringExtra("extra_deviceid");
        }
        if (atyIntent != null && atyIntent.hasExtra("timetask")) {
            timingTask = (AirTimingTasksVO) atyIntent.getSerializableExtra("timetask");
        }
        showTask();
    }

    private void showTask() {
        if (timingTask == null) {
            // With no task, the default time is five minutes from now in 24-hour HH:mm, so 14:58
            // becomes 15:03 and 23:57 wraps to 00:02; the switch starts on.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
            String timeStr = sdf.format(System.currentTimeMillis() + 5 * 60 * 1000);
            timeText.setText(timeStr);
            onState = 1;
            offState = 0;
            setSwitchState(onState, R.drawable.ic_radio_button_checked_black_24dp, offState, R.drawable.ic_radio_button_unchecked_black_24dp);
            return;
        }
        if (StringUtils.isNotBlank(timingTask.getTime())) {
            timeText.setText(timingTask.getTime());
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
            String timeStr = sdf.format(System.currentTimeMillis() + 5 * 60 * 1000);
            timeText.setText(timeStr);
        }
        // Only a status of exactly "1" selects on; a blank status or any other value selects off.
        if (StringUtils.isNotBlank(timingTask.getSwitchStatus()) && "1".equals(timingTask.getSwitchStatus())) {
            onState = 1;
            offState = 0;
            setSwitchState(onState, R.drawable.ic_radio_button_checked_black_24dp, offState, R.drawable.ic_radio_button_unchecked_black_24dp);
        } else {
            onState = 0;
            offState = 1;
            setSwitchState(onState, R.drawable.ic_radio_button_unchecked_black_24dp, offState, R.drawable.ic_radio_button_checked_black_24dp);
        }
        // Week days are stored as "1,2,..." matching the checkbox positions
        if (StringUtils.isNotBlank(timingTask.getWeeks())) {
            for (int i = 0; i<weekSelectLayout.getChildCount(); i++) {
                CheckBox checkBox = (CheckBox) weekSelectLayout.getChildAt(i);
                // Box i is ticked when the weeks string contains i+1, so "1,3,5" ticks the first,
                // third and fifth boxes; this loop only checks boxes and never clears them.
                if (timingTask.getWeeks().contains((i+1)+"")) {
                    checkBox.setChecked(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llTime:
                showTimePicker();
                break;
            case R.id.rlOn:
                // Each row acts as a toggle rather than a radio button: tapping on while it is
                // already on switches to off, and the off row behaves the same way, so the two
                // states always stay opposite.
                if (onState == 0) {
                    onState = 1;
                    offState = 0;
                    setSwitchState(onState, R.drawable.ic_radio_button_checked_black_24dp, offState, R.drawable.ic_radio_button_unchecked_black_24dp);
                } else {
                    onState = 0;
                    offState = 1;
                    setSwitchState(onState, R.drawable.ic_radio_button_unchecked_black_24dp, offState, R.drawable.ic_radio_button_checked_black_24dp);
                }
                break;
            case R.id.rlOff:
                if (offState == 0) {
                    onState = 0;
                    offState = 1;
                    setSwitchState(onState, R.drawable.ic_radio_button_unchecked_black_24dp, offState, R.drawable.ic_radio_button_checked_black_24dp);
                } else {
                    onState = 1;
                    offState = 0;
                    setSwitchState(onState, R.drawable.ic_radio_button_checked_black_24dp, offState, R.drawable.ic_radio_button_unchecked_black_24dp);
                }
                break;
        }
    }

    /**
     * The parameters shadow the fields, so this.onState and this.offState are needed to store
     * them; the icon arguments are drawable ids set on the two indicator views.
     */
    private void setSwitchState(int onState, int onIcon, int offState, int offIcon) {
        this.onState = onState;
        this.onIcon.setImageResource(onIcon);
        this.offState = offState;
        this.offIcon.setImageResource(offIcon);
    }

    private void showTimePicker() {
        // Parses the shown time back into hour and minute, so timeText must always hold an HH:mm
        // value; the dialog opens in 24-hour mode with the holo light theme.
        String[] timeStr = timeText.getText().toString().split(":");
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        new TimePickerDialog(
                context,
                AlertDialog.THEME_HOLO_LIGHT,
                new TimeSetListener(this),
                Integer.valueOf(timeStr[0]), Integer.valueOf(timeStr[1]), true).show();
    }

    private void submitTask() {
        if (saveRequest == null) {
            saveRequest = new FeedbackSubmitPresenter(context, new SubmitCallback(this));
        }
        AirTimingTasksVO submitVO = new AirTimingTasksVO();
        submitVO.setTime(timeText.getText().toString());
        submitVO.setPointId(deviceId);
        submitVO.setSwitchStatus(onState+"");
        submitVO.setJobStatus("1");
        StringBuilder sb = new StringBuilder();
        for (int i =0; i<weekSelectLayout.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) weekSelectLayout.getChildAt(i);
            if (checkBox.isChecked()) {
                sb.append(i+1);
                sb.append(",");
            }
        }
        // Checked box positions become a 1-based comma list with the trailing comma cut off, so
        // boxes 0 and 2 give "1,3," and then "1,3"; with no box checked the value sent is "0".
        submitVO.setWeeks(sb.toString().length()>0?sb.toString().substring(0, sb.toString().length()-1):"0");
        showProgressDialog("加载中···");
        // The same lazily built presenter is reused for every save, and the request body is the
        // VO's string form.
        saveRequest.post("https://iot.example/api/control/device_part/switch", submitVO.toString());
    }

    private void updateTask() {
        if (loadRequest == null) {
            // The runner is built once with a SwitchTaskLoader bound to this activity, and later
            // saves call execute on that same runner.
            loadRequest = new TaskRunner<>(new SwitchTaskLoader(this));
        }
        loadRequest.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            showProgressDialog("正在提交···");
            if (timingTask == null)
                submitTask();
            else
                updateTask();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_save;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only requests that were actually created are cancelled; either one may still be null if
        // the user never saved.
        if (loadRequest != null) loadRequest.cancel();
        if (saveRequest != null) saveRequest.cancel();
    }
}
