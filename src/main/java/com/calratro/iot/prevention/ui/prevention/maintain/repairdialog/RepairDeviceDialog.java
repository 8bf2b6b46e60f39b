/*
 * Builds a centered dialog that shows one device's name, position and type, with repair, upkeep,
 * check and real-time buttons. Every button click is passed to one outside listener. Callers get
 * the dialog through create, which also stores it in a static field that the chaining setters
 * return. The view fields are filled only when createContentView inflates dialog_device_repair.
 * Until then each setter finds its view null and does nothing. showViewMode changes the layout to
 * a single relabeled repair button with a restyled title.
 */
package com.calratro.iot.prevention.ui.prevention.maintain.repairdialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.widget.dialog.BaseDialog;

/**
 * 设备维修对话框
 */
public class RepairDeviceDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Holds the dialog from the latest create call. Every setter that returns a dialog returns
     * this field, so chaining right after create stays on the same object.
     */
    private static RepairDeviceDialog instance;

    private TextView titleText;
    private RelativeLayout titleLayout;
    private TextView deviceNameText;
    private TextView devicePositionText;
    private View devicePositionDivider;
    private TextView deviceTypeText;

    private TextView titleNameText;
    private TextView titlePositionText;
    private TextView titleModelText;

    private Button repairButton;
    private Button upkeepButton;
    private Button checkButton;
    private Button realTimeButton;

    private ImageButton dismissButton;

    /**
     * Receives each click on the buttons, including the dismiss button; the caller tells them
     * apart by view id.
     */
    private View.OnClickListener clickListener;

    public RepairDeviceDialog(Context context) {
        super(context);
    }

    public RepairDeviceDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A theme of 0 falls back to the one-argument constructor. Without a cancel listener the
     * dialog ignores back presses and outside touches. With one, the listener is attached and
     * cancelability is left at the dialog's own setting.
     */
    public static RepairDeviceDialog create(Context context, int theme, DialogInterface.OnCancelListener listener) {
        if (theme == 0) {
            instance = new RepairDeviceDialog(context);
        } else {
            instance = new RepairDeviceDialog(context, theme);
        }
        if (listener == null) {
            instance.setCanceledOnTouchOutside(false);
            instance.setCancelable(false);
        } else {
            instance.setOnCancelListener(listener);
        }
        return instance;
    }

    @TargetApi(16)
    @Override
    protected View createContentView(Context context) {
        // Inflated with no parent. Every button, including dismiss, routes its clicks to onClick.
        View mineView = LayoutInflater.from(context).inflate(R.layout.dialog_device_repair, null);
        titleText = (TextView) mineView.findViewById(R.id.tvDialogTitle);
        titleLayout = (RelativeLayout) mineView.findViewById(R.id.rlTitle);
        deviceNameText = (TextView) mineView.findViewById(R.id.tvDeviceName);
        devicePositionText = (TextView) mineView.findViewById(R.id.tvDevicePosition);
        deviceTypeText = (TextView) mineView.findViewById(R.id.tvDeviceType);
        titleNameText = (TextView) mineView.findViewById(R.id.tvTitleName);
        titlePositionText = (TextView) mineView.findViewById(R.id.tvTitlePosition);
        titleModelText = (TextView) mineView.findViewById(R.id.tvTitleModel);
        devicePositionDivider = mineView.findViewById(R.id.viewDevicePosition);
        repairButton = (Button) mineView.findViewById(R.id.btnRepair);
        repairButton.setOnClickListener(this);
        upkeepButton = (Button) mineView.findViewById(R.id.btnUpkeep);
        upkeepButton.setOnClickListener(this);
        checkButton = (Button) mineView.findViewById(R.id.btnCheck);
        checkButton.setOnClickListener(this);
        realTimeButton = (Button) mineView.findViewById(R.id.btnRealTimeMon);
        realTimeButton.setOnClickListener(this);
        dismissButton = (ImageButton) mineView.findViewById(R.id.ibtnDialogDismiss);
        dismissButton.setOnClickListener(this);
        return mineView;
    }

    /**
     * Has no effect until createContentView has run, because titleText is null before then.
     */
    public RepairDeviceDialog setTitleText(String text) {
        if (titleText != null) {
            titleText.setText(text);
        }
        return instance;
    }

    public RepairDeviceDialog setRepairButtonText(String text) {
        if (repairButton != null) {
            repairButton.setText(text);
        }
        return instance;
    }

    public RepairDeviceDialog setUpkeepButtonText(String text) {
        if (upkeepButton != null) {
            upkeepButton.setText(text);
        }
        return instance;
    }

    public RepairDeviceDialog setDeviceName(String text) {
        if (deviceNameText != null) {
            deviceNameText.setText(text);
        }
        return instance;
    }

    /**
     * The position divider is hidden when the text is blank and shown otherwise, so an empty
     * position leaves no stray line.
     */
    public RepairDeviceDialog setDevicePosition(String text) {
        if (devicePositionText != null) {
            devicePositionText.setText(text);
            if (StringUtils.isBlank(text)) {
                if (devicePositionDivider != null) {
                    devicePositionDivider.setVisibility(View.GONE);
                }
            } else {
                if (devicePositionDivider != null) {
                    devicePositionDivider.setVisibility(View.VISIBLE);
                }
            }
        }
        return instance;
    }

    public RepairDeviceDialog setDeviceType(String text) {
        if (deviceTypeText != null) {
            deviceTypeText.setText(text);
        }
        return instance;
    }

    /**
     * Hides the check and upkeep buttons and shows the repair button labeled 查看. It also gives the
     * title bar white text, the dialog_title_bg background and a black close icon, and left-aligns
     * the device texts. The restyling runs only when repairButton exists, and realTimeButton is
     * left as it is.
     */
    public void showViewMode() {
        if (checkButton != null) {
            checkButton.setVisibility(View.GONE);
        }
        if (upkeepButton != null) {
            upkeepButton.setVisibility(View.GONE);
        }
        if (repairButton != null) {
            repairButton.setVisibility(View.VISIBLE);
            repairButton.setText("查看");
            titleText.setTextColor(Color.WHITE);
            titleLayout.setBackgroundResource(R.drawable.dialog_title_bg);
            dismissButton.setImageResource(R.drawable.ic_close_black_24dp);
            deviceNameText.setGravity(Gravity.LEFT);
            devicePositionText.setGravity(Gravity.LEFT);
            deviceTypeText.setGravity(Gravity.LEFT);
        }
    }

    /**
     * Sets the three field labels, skipping any label whose view is not yet bound.
     */
    public void setTitleInfo(String titleName, String titlePosition, String titleModel) {
        if (titleNameText != null) {
            titleNameText.setText(titleName);
        }
        if (titlePositionText != null) {
            titlePositionText.setText(titlePosition);
        }
        if (titleModelText != null) {
            titleModelText.setText(titleModel);
        }
    }

    // -----------------------------------------内部接口 start--------------------------------------------------
    @Override
    public void onClick(View v) {
        // Dismiss closes the dialog first; the click then still reaches clickListener like any
        // other button.
        if (v.getId() == R.id.ibtnDialogDismiss) {
            this.dismiss();
        }
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
    // -----------------------------------------内部接口 end--------------------------------------------------

    @Override
    protected int getGravity() {
        // Asks for the dialog to be placed at the center of the screen.
        return Gravity.CENTER;
    }

}
