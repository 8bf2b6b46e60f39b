/*
 * Collects a repair report for one message-center message: a required resolve date, a required
 * reason, and optionally a request to block further messages either permanently or for 1, 7, 15 or
 * 30 days. The message, its navigation type, the selected ids, a type key and the current block
 * state arrive as intent extras and are saved and restored under the same keys. The block controls
 * stay disabled until the block box is ticked, and the duration choices appear only for the timed
 * method. The whole block section is hidden for type key "9" and locked when the message is
 * already blocked. On submit, a ticked block box first requires accepting an agreement dialog;
 * submitRepair then builds MessageCenterHandleParams and posts them through
 * FeedbackSubmitPresenter, and RepairCallback receives the reply.
 */
package com.calratro.iot.prevention.ui.prevention.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.task.FeedbackSubmitPresenter;
import com.calratro.iot.prevention.ui.base.BaseCompatActivity;
import com.calratro.iot.prevention.ui.prevention.hiddendannger.dialog.AgreementDialog;
import com.calratro.iot.prevention.util.DateUtil;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.enums.MessageType;
import com.calratro.iot.prevention.vo.params.MessageCenterHandleParams;
import com.calratro.iot.prevention.widget.datepicker.DatePickerDialog;
import com.calratro.iot.prevention.widget.datepicker.DatePickerUtils;

public class RepairsActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Its callback stores the picked timestamp in planRepairTime and shows the formatted date in
     * solveDayView.
     */
    DatePickerDialog datePicker;
    private NotifiesVO notice;
    private MessageType messageType;  // 消息类型
    private LinearLayout shieldLayout;
    private TextView solveDayView;
    private CheckBox blockCheckBox;
    private RadioButton blockForeverRadio;
    private RadioButton blockTimedRadio;
    private RadioGroup shieldMethodGroup;
    private TextView shieldTimeView;
    private RadioButton oneDayRadio;
    private RadioButton sevenDayRadio;
    private RadioButton fifteenDayRadio;
    private RadioButton thirtyDayRadio;
    private RadioGroup shieldDayGroup;
    private EditText causeEdit;
    private String selectedIds;
    private String keyType;                // 消息类型: 1、2、3、9
    /**
     * Zero means the message is not blocked yet and the block box may be used; any other value
     * disables the box in initData.
     */
    private int blockState;                // 是否已屏蔽
    /**
     * Sent as the planned repair time. initData sets it to the current time in milliseconds so
     * that a submit without picking a date still carries a value matching the "today" text.
     */
    private Long planRepairTime;
    // 提交
    private FeedbackSubmitPresenter submitTask;
    private AgreementDialog agreementDialog;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the restored values replace what initData read from the intent
        // but do not redo its view setup.
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState.containsKey("extra_data")) {
            notice = (NotifiesVO) savedInstanceState.getSerializable("extra_data");
        }
        if (savedInstanceState.containsKey("extra_navtype")) {
            messageType = MessageType.getType(savedInstanceState.getInt("extra_navtype"));
        }
        if(savedInstanceState.containsKey("key_type")){
            keyType = savedInstanceState.getString("key_type");
        }
        if(savedInstanceState.containsKey("extra_ids")){
            selectedIds = savedInstanceState.getString("extra_ids");
        }
        // getInt returns 0 when the key is missing, which counts as not blocked.
        blockState = savedInstanceState.getInt("extra_block_state");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (notice != null) {
            outState.putSerializable("extra_data", notice);
        }
        if (messageType != null) {
            outState.putInt("extra_navtype", messageType.getType());
        }
        // Blank values are not written, so on restore the field keeps whatever initData read from
        // the intent.
        if (StringUtils.isNotBlank(keyType)) {
            outState.putString("key_type", keyType);
        }
        if (StringUtils.isNotBlank(selectedIds)) {
            outState.putString("extra_ids", selectedIds);
        }
        outState.putInt("extra_block_state", blockState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairs);
        initToolbar(true);
        // The picker must exist before any tap on solveDayView. initData runs last because it uses
        // the views found in initToolbar.
        initDatePicker();
        initData();
    }

    @Override
    protected void initToolbar(boolean parseIntent) {
        super.initToolbar(parseIntent);
        shieldLayout = findViewById(R.id.llShilding);
        solveDayView = findViewById(R.id.tvSolveDay);
        solveDayView.setOnClickListener(this);
        blockCheckBox = findViewById(R.id.ckbSelectMethod);
        blockForeverRadio = findViewById(R.id.rbOne);
        blockTimedRadio = findViewById(R.id.rbTwo);
        shieldMethodGroup = findViewById(R.id.rgShieldMethod);
        shieldTimeView = findViewById(R.id.tvSelectShieldTime);
        oneDayRadio = findViewById(R.id.rbOneDay);
        sevenDayRadio = findViewById(R.id.rbSevenDay);
        fifteenDayRadio = findViewById(R.id.rbFifteenDay);
        thirtyDayRadio = findViewById(R.id.rbThirtyDay);
        shieldDayGroup = findViewById(R.id.rgShieldDay);
        causeEdit = findViewById(R.id.etRepairCause);
        Button completeButton = findViewById(R.id.btnComplete);
        completeButton.setOnClickListener(this);
        // Starts with every shield-method radio disabled and the duration row hidden until the
        // block box is ticked.
        resetShieldOptions(shieldMethodGroup);
        blockCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onBlockCheckChanged(buttonView, isChecked);
        });
        shieldMethodGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onShieldMethodChanged(group, checkedId);
        });
    }

    private void onBlockCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // Ticking re-enables the method radios. The duration row reopens only if the timed method
        // was already selected, which brings back the earlier choice after the box is unticked and
        // ticked again.
        if (isChecked) {
            for (int i = 0; i < shieldMethodGroup.getChildCount(); i++) {
                shieldMethodGroup.getChildAt(i).setEnabled(true);
            }
            if (blockTimedRadio.isChecked()) {
                shieldTimeView.setVisibility(View.VISIBLE);
                shieldDayGroup.setVisibility(View.VISIBLE);
                for (int i = 0; i < shieldDayGroup.getChildCount(); i++) {
                    shieldDayGroup.getChildAt(i).setEnabled(true);
                }
            }
        } else {
            // Unticking hides the duration row and disables the method radios but keeps their
            // checked state; submitRepair reads those radios only while the box is ticked.
            resetShieldOptions(shieldMethodGroup);
        }
    }

    private void onShieldMethodChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rbOne:
                // Permanent blocking needs no duration, so the duration row is hidden and its
                // radios disabled.
                if (blockForeverRadio.isChecked()) {
                    shieldTimeView.setVisibility(View.GONE);
                    shieldDayGroup.setVisibility(View.GONE);
                    for (int i = 0; i < shieldDayGroup.getChildCount(); i++) {
                        shieldDayGroup.getChildAt(i).setEnabled(false);
                    }
                }
                break;
            case R.id.rbTwo:
                // Timed blocking shows the duration row and enables its radios.
                if (blockTimedRadio.isChecked()) {
                    shieldTimeView.setVisibility(View.VISIBLE);
                    shieldDayGroup.setVisibility(View.VISIBLE);
                    for (int i = 0; i < shieldDayGroup.getChildCount(); i++) {
                        shieldDayGroup.getChildAt(i).setEnabled(true);
                    }
                }
                break;
        }
    }

    /**
     * Only the given group's radios are disabled, but the duration label and duration group are
     * hidden on every call.
     */
    private void resetShieldOptions(RadioGroup group) {
        shieldTimeView.setVisibility(View.GONE);
        shieldDayGroup.setVisibility(View.GONE);
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(false);
        }
    }

    private void initDatePicker() {
        // Limits the dates the picker offers to the range between the two parsed bounds.
        long minDate = DatePickerUtils.parseDate("2009-05-01", false);
        long maxDate = DatePickerUtils.parseDate("2100-05-01", false);
        datePicker = new DatePickerDialog(this, (timestamp) -> {
            onPlanTimeSelected(timestamp);
        }, minDate, maxDate);
        datePicker.setYearVisible(false);
        datePicker.setMonthVisible(false);
        datePicker.setDayVisible(false);
        datePicker.setTimeVisible(false);
    }

    private void onPlanTimeSelected(long timestamp) {
        planRepairTime = timestamp;
        solveDayView.setText(DatePickerUtils.formatDate(timestamp, false));
    }

    private void initData() {
        setTitle(R.string.title_activity_repair);
        // 要求解决时间(默认显示当天)
        String today = DateUtil.getToday();
        solveDayView.setText(today);
        // Set together with the text so that the default display and the submitted value agree.
        planRepairTime = System.currentTimeMillis();
        Intent intent = getIntent();
        if (intent.hasExtra("extra_data")) {
            notice = (NotifiesVO) getIntent().getSerializableExtra("extra_data");
            // Falls back to -1 when the extra is absent; the result of getType is then checked
            // against null and UNKNOWN below.
            messageType = MessageType.getType(getIntent().getIntExtra("extra_navtype", -1));
            if (notice != null && StringUtils.isNotBlank(notice.getDeviceName())) {
                setTitle(notice.getDeviceName());
            }
        }

        // 报警Ids
        if (intent.hasExtra("extra_ids")) {
            selectedIds = intent.getStringExtra("extra_ids");
        }

        // 屏蔽状态
        if (intent.hasExtra("extra_block_state")) {
            blockState = intent.getIntExtra("extra_block_state", 0);
        }
        // 消息类型
        if (intent.hasExtra("key_type")) {
            keyType = intent.getStringExtra("key_type");

            // The key fills in the message type only when the intent gave none or an unknown one,
            // so an explicit "extra_navtype" wins. For example, key "3" with no navtype gives
            // FAILURE, and any key other than 1, 2, 3 or 9 leaves it unchanged.
            if (keyType != null && (messageType == null || messageType == MessageType.UNKNOWN)) {
                switch (keyType) {
                    case "1":
                        messageType = MessageType.ALARM;
                        break;
                    case "2":
                        messageType = MessageType.WARNING;
                        break;
                    case "3":
                        messageType = MessageType.FAILURE;
                        break;
                    case "9":
                        messageType = MessageType.HIDDENHAZARDS;
                        break;
                }
            }
        }

        // 隐患消息没有屏蔽功能
        if ("9".equals(keyType)) {
            blockCheckBox.setEnabled(false);
            shieldLayout.setVisibility(View.GONE);
        } else {
            shieldLayout.setVisibility(View.VISIBLE);
            // A non-zero block state means the message is already blocked, so the box is disabled
            // and cannot be ticked.
            if (blockState == 0) {
                blockCheckBox.setEnabled(true);
            } else {
                blockCheckBox.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSolveDay:
                String today = DateUtil.getToday();
                String text = solveDayView.getText().toString();
                // Falls back to today's date text when the view is empty, so the picker opens on
                // some date.
                String timeStr = StringUtils.isNotBlank(text) ? solveDayView.getText().toString() : today;
                datePicker.showWithDate(timeStr);
                break;
            case R.id.btnComplete:
                validateAndSubmit();
                break;
        }
    }

    /**
     * 校验并提交报修
     */
    private void validateAndSubmit() {
        String solveDayText = solveDayView.getText().toString().trim();
        String causeEditText = causeEdit.getText().toString().trim();
        // Both checks use trimmed text, so input made only of whitespace counts as empty. The date
        // is checked first, so its error is the one shown when both fields are empty.
        if (TextUtils.isEmpty(solveDayText)) {
            showToast("要求解决时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(causeEditText)) {
            showToast("请输入报修原因");
            return;
        }
        // A block request goes through the agreement dialog before anything is sent; without one
        // the report is submitted at once.
        if (blockCheckBox.isChecked()) {
            showAgreementDialog();
        } else {
            submitRepair();
        }
    }

    private void showAgreementDialog(){
        // A new dialog is built on each blocking submit, and this field is the reference that
        // dismissAgreementDialog closes.
        agreementDialog = new AgreementDialog(context);
        agreementDialog.setConfirmListener(v -> onAgreementConfirmed(v));
        agreementDialog.show();
    }

    private void onAgreementConfirmed(View v){
        // Submits before dismissing. When the agreement is not ticked, the dialog stays open and a
        // prompt is shown.
        if(agreementDialog.isAgreed()){
            submitRepair();
            dismissAgreementDialog();
        }else{
            showToast("请勾选我已阅读本协议");
        }
    }

    private void dismissAgreementDialog(){
        if(agreementDialog != null){
            agreementDialog.dismiss();
        }
    }

    private void submitRepair() {
        boolean isReady = true;
        // The presenter is created once. On later submits, a presenter that is not ready makes the
        // whole call a no-op, so repeated taps during a request send nothing.
        if (submitTask == null) {
            submitTask = new FeedbackSubmitPresenter(this, new RepairCallback(this));
        } else if (!submitTask.isReady()) {
            isReady = false;
        }
        if (isReady) {
            showLoading("正在提交···");

            // Maps the message type to the server's string: WARNING to "warn", FAILURE to "fault",
            // HIDDENHAZARDS to "hiddenHazard", and anything else, including ALARM, null or
            // UNKNOWN, to "fire".
            String msgType = "fire";
            if (messageType == MessageType.WARNING) {
                msgType = "warn";
            } else if (messageType == MessageType.FAILURE) {
                msgType = "fault";
            } else if (messageType == MessageType.HIDDENHAZARDS) {
                msgType = "hiddenHazard";
            }

            MessageCenterHandleParams params = new MessageCenterHandleParams();
            // Block type "2" is permanent, and "1" is timed with the day count as end time; for
            // example, the seven-day radio sends "7". When the box is ticked but no method is
            // chosen, no block type is set.
            if (blockCheckBox.isChecked()) {
                params.setBlockFlag("1");
                if (blockForeverRadio.isChecked()) {
                    params.setBlockType("2");
                } else if (blockTimedRadio.isChecked()) {
                    params.setBlockType("1");
                    if (oneDayRadio.isChecked()) {
                        params.setEndTime("1");
                    } else if (sevenDayRadio.isChecked()) {
                        params.setEndTime("7");
                    } else if (fifteenDayRadio.isChecked()) {
                        params.setEndTime("15");
                    } else if (thirtyDayRadio.isChecked()) {
                        params.setEndTime("30");
                    }
                }
            } else {
                params.setBlockFlag("0");
            }

            // Reads the notice's aggregated details, so a notice must have come from the intent or
            // from saved state.
            params.setAggDetails(notice.getAggDetails());
            params.setPlanRepairTime(planRepairTime);
            params.setRepairReason(causeEdit.getText().toString().trim());
            params.setHandleState("3");
            params.setMsgType(msgType);

            // The request body is params.toString(); the reply goes to the RepairCallback given
            // when the presenter was created.
            submitTask.post("https://server.example/dpaw/message_center/handle", null, params.toString(), false);
        }
    }

    /**
     * The bundle must carry the extras that initData reads. A context that is not an Activity
     * starts nothing.
     */
    public static void start(Context context, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, RepairsActivity.class);
        intent.putExtras(bundle);
        // Started for a result, so the calling screen reloads once the repair is reported.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

}
