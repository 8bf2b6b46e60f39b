/*
 * Shows a centered dialog for one device with title, name, position and type, four action buttons
 * and a close button. create builds an instance, keeps it in a static field and sets the cancel
 * behavior; createContentView inflates the layout, stores the views and routes every button click
 * to onClick. The text setters write into those stored views and return the static instance, so
 * calls can be chained. The close button dismisses the dialog, and every click, close included, is
 * then forwarded to the listener set with setClickListener.
 */
package com.calratro.iot.prevention.ui.prevention.riskcheck.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.widget.dialog.BaseDialog;

/**
 * Description: 安全防范-风险巡检-设备巡检 显示的对话框
 */
public class DeviceInspectDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Holds the dialog made by the last create call; the setters return it rather than this, so on
     * a dialog built directly through a constructor they return whatever create last made, or
     * null.
     */
    private static DeviceInspectDialog instance;

    private TextView title;
    private TextView deviceName;
    private TextView devicePosition;
    private TextView deviceType;
    private Button normalButton; //正常按钮
    private Button patrolInputButton; //巡检录入按钮
    private Button repairButton; //维修按钮
    private Button realTimeMonButton; //实时监控

    /**
     * Receives every click in the dialog after the dialog's own handling; while null, clicks only
     * close the dialog or do nothing.
     */
    private View.OnClickListener clickListener;

    public DeviceInspectDialog(Context context) {
        super(context);
    }

    public DeviceInspectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static DeviceInspectDialog create(Context context, int themeResId,
                                             DialogInterface.OnCancelListener cancelListener) {

        // A theme id of 0 uses the single-argument constructor.
        if (themeResId != 0)
            instance = new DeviceInspectDialog(context, themeResId);
        else
            instance = new DeviceInspectDialog(context);
        // With no cancel listener, back and outside touches can't cancel the dialog and it must be
        // closed with the close button or dismiss; with one, the listener is told of each cancel.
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
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_device_inspect, null);

        // The views are kept in fields so the setters can fill them; until this runs they are null
        // and the setters ignore their text.
        title = (TextView) rootView.findViewById(R.id.tvDialogTitle);

        deviceName = (TextView) rootView.findViewById(R.id.tvDeviceName);
        devicePosition = (TextView) rootView.findViewById(R.id.tvDevicePosition);
        deviceType = (TextView) rootView.findViewById(R.id.tvDeviceType);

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

    public DeviceInspectDialog setTitleText(String text) {
        // Text set before the content view exists is dropped, not kept for later.
        if (title != null)
            title.setText(text);
        return instance;
    }

    public DeviceInspectDialog setNormalButtonText(String text) {
        if (normalButton != null)
            normalButton.setText(text);
        return instance;
    }

    public DeviceInspectDialog setPatrolInputButtonText(String text) {
        if (patrolInputButton != null)
            patrolInputButton.setText(text);
        return instance;
    }

    public DeviceInspectDialog setRepairButtonText(String text) {
        if (repairButton != null)
            repairButton.setText(text);
        return instance;
    }

    public DeviceInspectDialog setDeviceNameText(String text) {
        if (deviceName != null)
            deviceName.setText(text);
        return instance;
    }

    public DeviceInspectDialog setDevicePositionText(String text) {
        if (devicePosition != null)
            devicePosition.setText(text);
        return instance;
    }

    public DeviceInspectDialog setDeviceTypeText(String text) {
        if (deviceType != null)
            deviceType.setText(text);
        return instance;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Close dismisses first and then falls through, so the listener also sees the close click.
        if (vId == R.id.ibtnDialogDismiss) {
            dismiss();
        }
        if (clickListener != null)
            clickListener.onClick(v);
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
