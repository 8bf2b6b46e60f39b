/*
 * Shows a centered dialog for patrolling one device: its details, optional measures text, a camera
 * icon, a task picker and action buttons. The constructors build the content at once; create also
 * stores the new dialog in a static field and sets the cancel behavior, and the setters fill the
 * stored views and return that static instance. The caller supplies the device's tasks with
 * setTaskList; tapping the task label opens a PatrolTaskListDialog, and TaskSelectListener writes
 * the choice back into selectedTask and the label. onClick holds back Normal and Patrol input
 * until the label has text, and forwards every other click to the click listener.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.listener.ItemClickListener;
import com.calratro.iot.prevention.vo.PatrolTaskRecordVO;
import com.calratro.iot.prevention.widget.dialog.BaseDialog;
import com.calratro.iot.prevention.widget.dialog.PatrolTaskListDialog;

import java.util.List;

/**
 * Description: 安全防范-风险巡检-单个设备巡检 显示的对话框
 */
public class RiskCheckDialog extends BaseDialog implements View.OnClickListener {

    private static RiskCheckDialog instance;

    private TextView title;
    private TextView deviceName;
    private TextView devicePosition;
    private TextView deviceType;
    private TextView measuresText; //整改措施
    private LinearLayout measuresLayout; //整改措施布局
    private ImageView cameraImage; //拍照图标
    private Button normalButton; //正常按钮
    private Button patrolInputButton; //巡检录入按钮
    private Button repairButton; //维修按钮
    private Button realTimeMonButton; //实时监控
    /**
     * Package-private, like selectedTask, so TaskSelectListener can write the chosen task's plan
     * name here; onClick reads this text, not selectedTask, to decide whether a task is chosen.
     */
    TextView deviceTaskText; //所属巡检任务
    PatrolTaskRecordVO selectedTask; //当前选择的巡检任务信息
    /**
     * Built on the first task tap and reused afterward.
     */
    private PatrolTaskListDialog taskListDialog;

    private View.OnClickListener clickListener;

    private ItemClickListener<PatrolTaskRecordVO> taskCallback;

    /**
     * Tasks the picker offers; null or empty makes a tap on the task label show a toast instead of
     * the picker.
     */
    private List<PatrolTaskRecordVO> taskList;

    /**
     * The content is built at once (create), so the setters and clearSelectedTask work before the
     * first show.
     */
    public RiskCheckDialog(Context context) {
        super(context);
        create();
    }

    public RiskCheckDialog(Context context, int themeResId) {
        super(context, themeResId);
        create();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTaskCallback(ItemClickListener<PatrolTaskRecordVO> taskCallback) {
        this.taskCallback = taskCallback;
    }

    public static RiskCheckDialog create(Context context, int themeResId,
                                         DialogInterface.OnCancelListener cancelListener) {

        // A theme id of 0 uses the single-argument constructor; without a cancel listener, back
        // and outside touches can't cancel the dialog.
        if (themeResId != 0)
            instance = new RiskCheckDialog(context, themeResId);
        else
            instance = new RiskCheckDialog(context);
        if (cancelListener == null) {
            instance.setCanceledOnTouchOutside(false);
            instance.setCancelable(false);
        } else {
            instance.setOnCancelListener(cancelListener);
        }

        return instance;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected View createContentView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_dp_risk_check, null);

        title = (TextView) rootView.findViewById(R.id.tvDialogTitle);

        deviceName = (TextView) rootView.findViewById(R.id.tvDeviceName);
        devicePosition = (TextView) rootView.findViewById(R.id.tvDevicePosition);
        deviceType = (TextView) rootView.findViewById(R.id.tvDeviceType);

        measuresText = (TextView) rootView.findViewById(R.id.tvMeasures);
        measuresLayout = (LinearLayout) rootView.findViewById(R.id.llMeasures);

        cameraImage = (ImageView) rootView.findViewById(R.id.ivCamera);
        // The camera icon and the task label are clickable too; their clicks reach onClick and are
        // then forwarded to the listener.
        cameraImage.setOnClickListener(this);

        deviceTaskText = (TextView) rootView.findViewById(R.id.tvDeviceTask);
        deviceTaskText.setOnClickListener(this);

        normalButton = (Button) rootView.findViewById(R.id.btnNormal);
        normalButton.setOnClickListener(this);

        patrolInputButton = (Button) rootView.findViewById(R.id.btnPatrolInput);
        patrolInputButton.setOnClickListener(this);

        repairButton = (Button) rootView.findViewById(R.id.btnRepair);
        repairButton.setOnClickListener(this);

        realTimeMonButton = (Button) rootView.findViewById(R.id.btnRealTimeMon);
        realTimeMonButton.setOnClickListener(this);

        View dialogDismiss = rootView.findViewById(R.id.ibtnDialogDismiss);
        dialogDismiss.setOnClickListener(this);

        return rootView;
    }

    public RiskCheckDialog setTitleText(String text) {
        if (title != null)
            title.setText(text);
        return instance;
    }

    public RiskCheckDialog setNormalButtonText(String text) {
        if (normalButton != null)
            normalButton.setText(text);
        return instance;
    }

    public RiskCheckDialog setPatrolInputButtonText(String text) {
        if (patrolInputButton != null)
            patrolInputButton.setText(text);
        return instance;
    }

    public RiskCheckDialog setRepairButtonText(String text) {
        if (repairButton != null)
            repairButton.setText(text);
        return instance;
    }

    public RiskCheckDialog setDeviceNameText(String text) {
        if (deviceName != null)
            deviceName.setText(text);
        return instance;
    }

    public RiskCheckDialog setDevicePositionText(String text) {
        if (devicePosition != null)
            devicePosition.setText(text);
        return instance;
    }

    public RiskCheckDialog setDeviceTypeText(String text) {
        if (deviceType != null)
            deviceType.setText(text);
        return instance;
    }

    /**
     * A null or empty url shows the plain camera icon and any other string the blue one; only the
     * icon changes.
     */
    public RiskCheckDialog updateCameraIcon(String url) {
        if (cameraImage != null) {
            if (TextUtils.isEmpty(url))
                cameraImage.setImageResource(R.drawable.ic_camera);
            else
                cameraImage.setImageResource(R.drawable.ic_camera_blue);
        }
        return instance;
    }

    /**
     * The whole measures row is hidden when the text is null or empty, and its text is cleared so
     * no old measures stay behind the hidden row.
     */
    public RiskCheckDialog setMeasuresText(String text) {
        if (measuresLayout != null && measuresText != null) {
            if (!TextUtils.isEmpty(text)) {
                measuresLayout.setVisibility(View.VISIBLE);
                measuresText.setText(text);
            } else {
                measuresLayout.setVisibility(View.GONE);
                measuresText.setText("");
            }
        }
        return instance;
    }

    /**
     * 清除巡检任务选择
     */
    public void clearSelectedTask() {
        // The field, the label and the task list are cleared, so Normal and Patrol input are
        // blocked again until a task of this device is picked.
        selectedTask = null;
        deviceTaskText.setText("");
        taskList = null;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // Close dismisses and still falls through to the listener at the end.
        if (vId == R.id.ibtnDialogDismiss) {
            dismiss();
        }
        else if (vId == R.id.btnNormal || vId == R.id.btnPatrolInput) {
            // Normal and Patrol input need a non-blank task label; otherwise a toast asks for a
            // task and the return keeps the click from the listener. setSelectedTask alone leaves
            // the label as it was, so it does not pass this check.
            if (StringUtils.isBlank(deviceTaskText.getText().toString())) {
                Toast.makeText(getContext(), "请选择巡检任务！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else if (vId == R.id.tvDeviceTask) {
            // The task tap is forwarded to the listener as well, after the picker or the toast.
            if (taskList != null && taskList.size() > 0)
                showTaskList();
            else
                Toast.makeText(getContext(), "没有该设备的巡检任务！", Toast.LENGTH_SHORT).show();

        }
        if (clickListener != null)
            clickListener.onClick(v);
    }

    /**
     * 显示巡检任务列表的对话框
     */
    private void showTaskList() {
        // The picker dialog is made once and kept; each show passes it the current list and a new
        // listener bound to this dialog.
        if (taskListDialog == null) {
            taskListDialog = new PatrolTaskListDialog(getContext());
        }
        taskListDialog.setTaskList(taskList);

        taskListDialog.setOnTaskSelectListener(new TaskSelectListener(this));

        taskListDialog.show();
    }

    public PatrolTaskRecordVO getSelectedTask() {
        return selectedTask;
    }

    /**
     * Sets only the field; the label, and so the button check in onClick, stay as they were.
     */
    public void setSelectedTask(PatrolTaskRecordVO selectedTask) {
        this.selectedTask = selectedTask;
    }

    public void setTaskList(List<PatrolTaskRecordVO> taskList) {
        this.taskList = taskList;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
