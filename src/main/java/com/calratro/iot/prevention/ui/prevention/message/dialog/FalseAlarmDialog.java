/*
 * Builds a confirmation dialog for marking an alarm as false, with an optional checkbox that
 * unlocks a group of day choices. Its view is built once in the constructor. SelectDayListener and
 * DayCheckListener keep selectedDays in step with the checkbox and the radio group, and the caller
 * reads isSelectDay and getSelectedDays when its ok listener fires. Cancel dismisses the dialog,
 * while ok only forwards the click to that listener.
 */
package com.calratro.iot.prevention.ui.prevention.message.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.widget.dialog.BaseDialog;

public class FalseAlarmDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Holds the most recent dialog built by create; each call replaces it.
     */
    private static FalseAlarmDialog instance;
    private TextView titleView;
    private CheckBox selectDayBox;
    private RadioButton oneDayButton, sevenDayButton, fifteenDayButton, thirtyDayButton;
    private RadioGroup dayGroup;
    private Button cancelButton, okButton;
    private LinearLayout shieldLayout;
    private View.OnClickListener okListener;
    private String content;
    /**
     * -1 while the box is unchecked or no day is chosen, otherwise 1, 7, 15 or 30.
     */
    int selectedDays = -1;

    public void setOkListener(View.OnClickListener onClickListener) {
        okListener = onClickListener;
    }

    /**
     * A themeResId of 0 selects the default theme. Without a cancel listener, neither the back key
     * nor a touch outside closes the dialog; only its buttons or code can.
     */
    public static FalseAlarmDialog create(Context context, int themeResId, DialogInterface.OnCancelListener onCancelListener) {
        if (themeResId != 0) {
            instance = new FalseAlarmDialog(context, themeResId);
        } else {
            instance = new FalseAlarmDialog(context);
        }
        if (onCancelListener == null) {
            instance.setCanceledOnTouchOutside(false);
            instance.setCancelable(false);
        } else {
            instance.setOnCancelListener(onCancelListener);
        }
        return instance;
    }

    /**
     * Built in the constructor, so setContent and applyDeviceType work before show().
     */
    private View contentView;

    public FalseAlarmDialog(Context context) {
        super(context);
        contentView = createContentView(context);
    }

    public FalseAlarmDialog(Context context, int themeResId) {
        super(context, themeResId);
        contentView = createContentView(context);
    }

    @Override
    protected View createContentView(Context context) {
        // Later calls return the view already built, so its listeners are attached only once.
        if (contentView != null) {
            return contentView;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_false_alarm, null);
        shieldLayout = view.findViewById(R.id.llShilding);
        titleView = view.findViewById(R.id.tvTitle);
        selectDayBox = view.findViewById(R.id.ckbSelectDay);
        oneDayButton = view.findViewById(R.id.rbOneDay);
        sevenDayButton = view.findViewById(R.id.rbSevenDay);
        fifteenDayButton = view.findViewById(R.id.rbFifteenDay);
        thirtyDayButton = view.findViewById(R.id.rbThirtyDay);
        dayGroup = view.findViewById(R.id.rgDay);
        // Disabling the RadioGroup does not disable its buttons; updateDayState switches each
        // child on or off.
        dayGroup.setEnabled(false);

        cancelButton = view.findViewById(R.id.btnCanel);
        cancelButton.setOnClickListener(this);
        okButton = view.findViewById(R.id.btnOk);
        okButton.setOnClickListener(this);
        dayGroup.setOnCheckedChangeListener(new DayCheckListener(this));

        // Applies the initial state before the checkbox listener is attached. content is still
        // null here, so an unchecked box leaves the title empty until setContent runs.
        updateDayState(selectDayBox.isChecked());
        selectDayBox.setOnCheckedChangeListener(new SelectDayListener(this));

        return view;
    }

    void updateDayState(boolean isCheck) {
        if (isCheck) {
            titleView.setText("确认您选择的是否为误报");
            for (int i = 0; i < dayGroup.getChildCount(); i++) {
                dayGroup.getChildAt(i).setEnabled(true);
            }
            // Re-reads the group's current check, so a day picked before the box was unchecked is
            // restored on re-check.
            int checkId = dayGroup.getCheckedRadioButtonId();
            switch (checkId) {
                case R.id.rbOneDay:
                    selectedDays = 1;
                    break;
                case R.id.rbSevenDay:
                    selectedDays = 7;
                    break;
                case R.id.rbFifteenDay:
                    selectedDays = 15;
                    break;
                case R.id.rbThirtyDay:
                    selectedDays = 30;
                    break;
                default:
                    selectedDays = -1;
                    break;
            }
        } else {
            // Puts back the text last stored by setContent.
            titleView.setText(content);
            selectedDays = -1;
            for (int i = 0; i < dayGroup.getChildCount(); i++) {
                dayGroup.getChildAt(i).setEnabled(false);
            }
        }
    }

    /**
     * Ignored until createContentView has set titleView. content is stored only then, and it is
     * the text updateDayState puts back on uncheck.
     */
    public void setContent(String s) {
        if (titleView != null) {
            titleView.setText(s);
            content = s;
        }
    }

    public void applyDeviceType(int mode, String itemId) {
        // For item "9", the checkbox is disabled and its section hidden. Otherwise the section is
        // shown and mode 1 keeps the box disabled. The box's checked state is never changed here.
        if ("9".equals(itemId)) {
            selectDayBox.setEnabled(false);
            shieldLayout.setVisibility(View.GONE);
        } else {
            shieldLayout.setVisibility(View.VISIBLE);
            if (mode == 1) {
                selectDayBox.setEnabled(false);
            } else {
                selectDayBox.setEnabled(true);
            }
        }

    }

    public int getSelectedDays() {
        return selectedDays;
    }

    public boolean isSelectDay() {
        return selectDayBox != null ? selectDayBox.isChecked() : false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCanel) {
            dismiss();
        } else if (v.getId() == R.id.btnOk) {
            // Ok does not dismiss the dialog; the listener must close it if needed.
            if (okListener != null) {
                okListener.onClick(v);
            }
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
}
