/*
 * Form screen for adding a training task, with title and content inputs and start and end time
 * fields that default to today at 09:00 and 17:00. Both time fields are changed through one shared
 * date-time picker. Tapping a time row records in pickTarget which field is being picked and then
 * shows the picker; applyPickedTime later checks the range and writes the chosen value into that
 * field. Submitting validates the inputs and builds a TrainTasksParams from them, the displayed
 * times and the current user's organisation. It then posts the params through a presenter created
 * on first use.
 */
package com.calratro.iot.prevention.ui.prevention.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.FeedbackSubmitPresenter;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.params.TrainTasksParams;
import com.calratro.iot.prevention.widget.datepicker.DatePickerDialog;
import com.calratro.iot.prevention.widget.datepicker.DatePickerUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ClassName:AddTrainingDutailsActivity<br/>
 */
public class AddTrainingDutailsActivity extends BaseCompatActivity implements View.OnClickListener {
    TextView startTimeView;
    TextView endTimeView;
    LinearLayout startLayout;
    LinearLayout endLayout;
    EditText titleInput;
    EditText contentInput;
    LinearLayout submitLayout;
    DatePickerDialog datePicker;
    /**
     * 0 means the start field is being picked and any other value means the end field; onClick
     * sets it before the picker opens.
     */
    int pickTarget = 0;

    private FeedbackSubmitPresenter poster;

    public static void start(Context context){
        final Intent intent=new Intent(context,AddTrainingDutailsActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_trainingdutails);
        initToolbar(true);
        initDatePicker();
    }
    @Override
    protected void initToolbar(boolean displayHomeAsUpEnabled) {
        super.initToolbar(displayHomeAsUpEnabled);
        setTitle("学习培训");
        startTimeView=findViewById(R.id.tvStartTime);
        startTimeView.setText(DateUtil.formatDay(System.currentTimeMillis())+" 09:00");
        endTimeView=findViewById(R.id.tvEndTime);
        endTimeView.setText(DateUtil.formatDay(System.currentTimeMillis())+" 17:00");
        startLayout=findViewById(R.id.llStartTime);
        startLayout.setOnClickListener(this);
        endLayout=findViewById(R.id.llEndTime);
        endLayout.setOnClickListener(this);

        titleInput = findViewById(R.id.edTitle);
        contentInput = findViewById(R.id.edContent);

        submitLayout=findViewById(R.id.llSubmit);
        submitLayout.setOnClickListener(this);
    }


    /**
     * One dialog is built and reused for both fields. Its lower bound is the moment of creation
     * and its upper bound a fixed parsed date, with time selection on, no looping and no
     * animation.
     */
    private void initDatePicker() {
        final long minTime = System.currentTimeMillis();
        final long maxTime = DatePickerUtils.parseDate("2100-05-01", false);
        //时间选择回调
        datePicker = new DatePickerDialog(this, new TimeSelectedListener(this), minTime, maxTime);
        datePicker.setCancelOutside(false);
        datePicker.showTime(true);
        datePicker.setLoop(false);
        datePicker.setShowAnim(false);
    }
//返回选择的时间
    void applyPickedTime(long startTime, long endTime) {
        // Both values are checked whichever field is being set. A failed check shows a toast and
        // leaves both fields unchanged.
        if (startTime > endTime) {
            showToast("开始时间不能大于结束时间");
            return;
        }
        if (startTime < DateUtil.toMillis(DateUtil.today())) {
            showToast("开始时间不得早于当天");
            return;
        }
        // Only the targeted field is updated: pickTarget 0 writes startTime into the start field,
        // and any other value writes endTime into the end field.
        if (pickTarget == 0) {
            startTimeView.setText(DateUtil.formatDateTime(startTime));
        } else {
            endTimeView.setText(DateUtil.formatDateTime(endTime));
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llStartTime:
                pickTarget = 0;
                // The field's current text is handed to the picker as its current value.
                datePicker.show(startTimeView.getText().toString().trim());
                break;
            case R.id.llEndTime:
                pickTarget = 1;
                datePicker.show(endTimeView.getText().toString().trim());
                break;
            case R.id.llSubmit:
                submitTraining();
                break;
        }
    }

    private void submitTraining() {
        String title = titleInput.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast("标题不能为空");
            return;
        }
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("内容不能为空");
            return;
        }
            // The presenter and its result callback are created on the first submit and reused
            // afterwards.
            if (poster == null) {
                poster = new FeedbackSubmitPresenter(this, new SaveResultCallback(this));
            }
        updateProgressDialog("正在提交···", false);
            UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
            TrainTasksParams params = new TrainTasksParams();
            UserVO userVO = userManager.getUser();
        // Maps the user's organisation id, as a string, to its name. The map stays empty when
        // there is no user or no org id, and it is still sent.
        Map<String,String> exe = new HashMap<>();
            if (userVO != null) {
                if (userVO.getOrgId() != null) {
                    params.setOrgId("" + userVO.getOrgId());
                    params.setOrgName(userVO.getOrgName());
                    exe.put(""+userVO.getOrgId(),userVO.getOrgName());
                }

            }
            params.setTitle(title);
            params.setContent(content);
            params.setAppCode("dualPrevention");
            // The fields show times to the minute, so ":00" adds the seconds; a field ending in
            // 09:00 is sent ending in 09:00:00.
            params.setBeginTime(startTimeView.getText().toString().trim()+":00");
            params.setEndTime(endTimeView.getText().toString().trim()+":00");
            if (userVO != null) params.setFileName(userVO.getDepName());
            params.setExecuteOrgInfo(exe);
            params.setType("1");
            poster.request("https://service.example/dpaw/train_tasks",params.toString());
    }

}
