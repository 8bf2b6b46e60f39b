/*
 * Shows a centered dialog with two buttons, archives and inspect, whose clicks are all handed to a
 * listener. create builds the dialog, keeps it in a static field and sets the cancel behavior;
 * createContentView inflates the layout and, when a list height was set, stretches both buttons to
 * fit it.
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
import android.widget.LinearLayout;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.util.DensityUtils;
import com.calratro.iot.prevention.widget.dialog.BaseDialog;

/**
 * Description: 安全防范-风险巡检-设备巡检 显示的对话框
 */
public class DevicePatrolDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Set by each create call and returned from it.
     */
    private static DevicePatrolDialog instance;

    private Button archivesButton; //档案按钮
    private Button inspectButton; //巡检按钮

    private View.OnClickListener clickListener;

    /**
     * Height in pixels that the buttons should fill; 0 keeps the layout's own height. It must be
     * set before the content view is created to take effect.
     */
    private int listHeight = 0;

    public DevicePatrolDialog(Context context) {
        super(context);
    }

    public DevicePatrolDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setListHeight(int listHeight) {
        this.listHeight = listHeight;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static DevicePatrolDialog create(Context context, int themeResId,
                                            DialogInterface.OnCancelListener cancelListener) {

        // A theme id of 0 uses the single-argument constructor; without a cancel listener, back
        // and outside touches can't cancel the dialog.
        if (themeResId != 0)
            instance = new DevicePatrolDialog(context, themeResId);
        else
            instance = new DevicePatrolDialog(context);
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
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_device_patrol, null);

        archivesButton = (Button) rootView.findViewById(R.id.btnDeviceArchives);
        archivesButton.setOnClickListener(this);

        inspectButton = (Button) rootView.findViewById(R.id.btnDeviceInspect);
        inspectButton.setOnClickListener(this);

        // Each button gets listHeight less 110 dp as converted by DensityUtils.dp2px: a 600 px
        // list where that conversion gives 220 px leaves 380 px per button. The params are changed
        // in place before the view is attached.
        if (listHeight > 0) {
            int height = listHeight - DensityUtils.dp2px(context, 110.0F);
            LinearLayout.LayoutParams archivesLP = (LinearLayout.LayoutParams) archivesButton.getLayoutParams();
            LinearLayout.LayoutParams inspectLP = (LinearLayout.LayoutParams) inspectButton.getLayoutParams();
            archivesLP.height = height;
            inspectLP.height = height;
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Both buttons only forward; the dialog does not dismiss itself here.
        if (clickListener != null)
            clickListener.onClick(v);
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
