/*
 * Collects a repair request for one hidden-danger record and posts it to the server. initData
 * reads the record, its MessageType and the target ids from intent extras, and the saved-state
 * bundle keeps them across recreation under the same keys. The user picks a required-by date in
 * the DatePickerDialog, whose RepairTimeSelectListener writes back planRepairTime and
 * solveDayView, and enters a reason. The complete button checks both, then submits at once or,
 * when the checkbox is ticked, first goes through AgreementDialog and ShieldConfirmClickListener.
 * RepairRequestCallback handles the reply.
 */
package com.calratro.iot.prevention.ui.prevention.hiddendannger;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.hiddendannger.dialog.AgreementDialog;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.vo.DpHiddenDanngerVo;
import com.calratro.iot.prevention.vo.enums.MessageType;
import com.calratro.iot.prevention.vo.params.DpRepairHandleParams;
import com.calratro.iot.prevention.widget.datepicker.DatePickerDialog;
import com.calratro.iot.prevention.widget.datepicker.DatePickerUtils;

public class DpRepairsActivity extends BaseCompatActivity implements View.OnClickListener{
    private LinearLayout shieldingLayout;
    private EditText repairCauseInput;
    private Button completeButton;
    private CheckBox agreeCheckBox;
    TextView solveDayView;
    private TextView shieldTimeView;
    private RadioGroup shieldMethodGroup,shieldDayGroup;
    private RadioButton shieldMethodOneRadio,shieldMethodTwoRadio;
    private RadioButton oneDayRadio,sevenDayRadio,fifteenDayRadio,thirtyDayRadio;

    /**
     * Built once in initDatePicker and shown again on each tap of solveDayView.
     */
    DatePickerDialog timePicker;
    /**
     * Epoch millis of the chosen required-by date. It starts at the current time in initData,
     * RepairTimeSelectListener replaces it, and submitRepair sends it as planRepairTime.
     */
    Long planRepairTime;

    private int unusedCount;
    /**
     * Created on the first submit and reused after that. Its isFinished state blocks a second
     * submit while one is still pending.
     */
    private HttpRequestTask requester;

    /**
     * Package-private so ShieldConfirmClickListener can check isAgreed on it.
     */
    AgreementDialog agreementDialog;

    private String repairIds;
    private DpHiddenDanngerVo hiddenDangerData;
    private MessageType messageType;
    private String extraTitle;


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so the values restored here replace the ones initData
        // took from the intent.
        if (savedInstanceState.containsKey("extra_data")) {
            hiddenDangerData = (DpHiddenDanngerVo) savedInstanceState.getSerializable("extra_data");
        }
        if (savedInstanceState.containsKey("key_type")) {
            messageType = MessageType.getType(savedInstanceState.getInt("key_type"));
        }
        if (savedInstanceState.containsKey("extra_ids")) {
            repairIds = savedInstanceState.getString("extra_ids");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (hiddenDangerData != null) {
            outState.putSerializable("extra_data", hiddenDangerData);
        }
        if (messageType != null) {
            outState.putInt("key_type", messageType.getType());
        }
        // A blank id string is not saved, so after recreation repairIds keeps whatever initData
        // read from the intent.
        if (StringUtils.isNotBlank(repairIds)) {
            outState.putString("extra_ids", repairIds);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_hidden_danger_repairs);
        // initToolbar looks up the views, so it must run before initData writes the date
        // into solveDayView.
        initToolbar(true);
        initDatePicker();
        initData();
    }

    @Override
    protected void initToolbar(boolean showNavigationIcon) {
        super.initToolbar(showNavigationIcon);
        shieldingLayout = (LinearLayout)findViewById(R.id.llShilding);
        solveDayView = (TextView)findViewById(R.id.tvSolveDay);
        // The date field and the complete button share this activity's onClick, which dispatches
        // by view id.
        solveDayView.setOnClickListener(this);
        agreeCheckBox = (CheckBox)findViewById(R.id.ckbSelectMethod);
        shieldMethodOneRadio = (RadioButton)findViewById(R.id.rbOne);
        shieldMethodTwoRadio = (RadioButton)findViewById(R.id.rbTwo);
        shieldMethodGroup = (RadioGroup)findViewById(R.id.rgShieldMethod);
        shieldTimeView = (TextView)findViewById(R.id.tvSelectShieldTime);
        oneDayRadio = (RadioButton)findViewById(R.id.rbOneDay);
        sevenDayRadio = (RadioButton)findViewById(R.id.rbSevenDay);
        fifteenDayRadio = (RadioButton)findViewById(R.id.rbFifteenDay);
        thirtyDayRadio = (RadioButton)findViewById(R.id.rbThirtyDay);
        shieldDayGroup = (RadioGroup) findViewById(R.id.rgShieldDay);
        repairCauseInput = (EditText)findViewById(R.id.etRepairCause);
        completeButton = (Button)findViewById(R.id.btnComplete);
        completeButton.setOnClickListener(this);

    }


    //取消屏蔽选项按钮选择
    private void disableShieldOptions(RadioGroup shieldmetod) {
        shieldTimeView.setVisibility(View.GONE);
        shieldDayGroup.setVisibility(View.GONE);
        for (int i = 0; i < shieldmetod.getChildCount(); i++) {
            View childAt = shieldmetod.getChildAt(i);
            childAt.setEnabled(false);
        }

    }

    //日期选择
    private void initDatePicker(){
        String minTime = "2009-05-01";
        String maxTime = "2100-05-01";
        // Both bounds are parsed to millis and limit which dates the picker offers.
        long mincurrentTimeMillis = DatePickerUtils.parseTime(minTime,false);
        long maxcurrentTimeMillis = DatePickerUtils.parseTime(maxTime,false);
        timePicker = new DatePickerDialog(this,new RepairTimeSelectListener(this),mincurrentTimeMillis,maxcurrentTimeMillis);
        timePicker.setCancelable(false);
        timePicker.setCanShowPreciseTime(false);
        timePicker.setScrollLoop(false);
        timePicker.setCanShowAnim(false);
    }

    private void initData(){
        this.setTitle(R.string.title_activity_repair);

        // The field shows today and planRepairTime is set to now at the same time, so an untouched
        // form submits the current time.
        solveDayView.setText(DateUtil.getCurrentDate());
        planRepairTime = System.currentTimeMillis();
        Intent intent = getIntent();
        // When the device name is present and not blank, it replaces the default title set above.
        if (intent.hasExtra("extra_data")) {
            hiddenDangerData = (DpHiddenDanngerVo) getIntent().getSerializableExtra("extra_data");
            if (hiddenDangerData != null && StringUtils.isNotBlank(hiddenDangerData.getDeviceName())) {
                setTitle(hiddenDangerData.getDeviceName());
            }
        }
        if (intent.hasExtra("key_type")) {
            messageType = MessageType.getType(getIntent().getIntExtra("key_type",MessageType.ALARM.getType()));
        }
        if (intent.hasExtra("extra_ids")) {
            repairIds = intent.getStringExtra("extra_ids");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.tvSolveDay:
                String defaultTime = DateUtil.getCurrentDate();
                String dateTime = defaultTime;
                // The picker opens on the date already shown, and on today when the field is
                // blank.
                if (StringUtils.isNotBlank(solveDayView.getText().toString())) {
                    dateTime = solveDayView.getText().toString();
                } else {
                    dateTime = defaultTime;
                }
                timePicker.show(dateTime);

                break;
            case R.id.btnComplete:

                validateAndSubmit();

                break;
        }
    }

    //提交条件判断
    private void validateAndSubmit() {
        String repariTimeStr = solveDayView.getText().toString().trim();
        String repairCause = repairCauseInput.getText().toString().trim();
        // Both checks run on trimmed text, so input made only of whitespace counts as empty and
        // stops the submit with a toast.
        if (TextUtils.isEmpty(repariTimeStr)) {
            showToast("要求解决时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(repairCause)) {
            showToast("请输入报修原因");
            return;
        }

        // A ticked checkbox routes the submit through the agreement dialog, whose confirm listener
        // calls submitRepair. Otherwise the request goes out at once.
        if (agreeCheckBox.isChecked()){
            showAgreementDialog();
        }else {
            submitRepair();
        }
    }


    //协议提醒
    private void showAgreementDialog(){
        // Each call makes a new dialog and stores it, so dismissAgreementDialog closes the latest
        // one.
        agreementDialog = new AgreementDialog(context);
        agreementDialog.setConfirmListener(new ShieldConfirmClickListener(this));
        agreementDialog.show();
    }
    final void dismissAgreementDialog(){
        if (agreementDialog != null){
            agreementDialog.dismiss();
        }
    }

    //执行提交
    final void submitRepair(){
        // The first call creates the requester. Later calls return without doing anything while
        // the earlier request has not finished.
        if (requester ==null){
            requester = new HttpRequestTask(this,new RepairRequestCallback(this));
        }else if (!requester.isFinished()){
            return;
        }

        showLoading("正在提交···");
        // The type string follows messageType: WARNING gives "event", FAILURE "fault" and
        // HIDDENHAZARDS "hiddenHazard". Anything else, including ALARM or a null type, stays
        // "fire".
        String type = "fire";
        if (messageType == MessageType.WARNING) {
            type = "event";
        } else if (messageType == MessageType.FAILURE) {
            type = "fault";
        } else if (messageType == MessageType.HIDDENHAZARDS) {
            type = "hiddenHazard";
        }
        DpRepairHandleParams params = new DpRepairHandleParams();
        params.setType(type);
        params.setState("3");
        params.setId(repairIds);
        // Device name and content come from the record passed in as "extra_data". The reason is
        // read again from the input and trimmed.
        params.setDeviceName(hiddenDangerData.getDeviceName());
        params.setContent(hiddenDangerData.getContent());
        params.setRepairReason(repairCauseInput.getText().toString().trim());
        params.setPlanRepairTime(planRepairTime);
        // The toString form of the parameters is sent as the request body. The reply goes to
        // RepairRequestCallback, whose onFinish dismisses the progress dialog shown above.
        requester.request("https://service.example/dpaw/alarm_manger/handle",params.toString());

    }

}
