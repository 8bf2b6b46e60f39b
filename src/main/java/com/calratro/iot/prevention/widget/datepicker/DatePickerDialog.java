package com.calratro.iot.prevention.widget.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calratro.iot.prevention.widget.dialog.BaseDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog with wheels for year, month and day, plus hour and minute when precise time is
 * on. Only moments between the two bounds given to the constructor can be picked: the wheels
 * offer just the values that stay inside them. show(text) opens on the date in the text (as
 * DatePickerUtils writes it; unreadable text opens on now), and "确定" hands the picked moment to
 * the listener: local midnight of the day, or the minute when precise time is on.
 */
public class DatePickerDialog extends BaseDialog {

    /** Receives the picked moment in millis. */
    public interface DatePickerListener {
        void onTimeSelected(long timestamp);
    }

    private final DatePickerListener listener;
    private final long beginMillis;
    private final long endMillis;
    private final Calendar begin = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();

    private boolean canShowPreciseTime;
    private boolean scrollLoop = true;
    private boolean canShowAnim = true;
    private boolean showYear = true;
    private boolean showMonth = true;
    private boolean showDay = true;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private View yearUnit;
    private View monthUnit;
    private View dayUnit;
    private View hourUnit;
    private View minuteUnit;

    public DatePickerDialog(Context context, DatePickerListener listener, long beginMillis, long endMillis) {
        super(context);
        this.listener = listener;
        this.beginMillis = beginMillis;
        this.endMillis = endMillis;
    }

    /** With true, hour and minute are picked as well; with false (the default) only the day. */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
    }

    /** Same as setCanShowPreciseTime. */
    public void setShowTime(boolean showTime) {
        setCanShowPreciseTime(showTime);
    }

    /** Same as setCanShowPreciseTime. */
    public void showTime(boolean showTime) {
        setCanShowPreciseTime(showTime);
    }

    /** Whether a wheel runs on from its last value to its first (default true). */
    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    /** Same as setScrollLoop. */
    public void setLoop(boolean loop) {
        setScrollLoop(loop);
    }

    /** Whether the dialog slides up from the bottom when shown (default true). */
    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /** Same as setCanShowAnim. */
    public void setShowAnim(boolean showAnim) {
        setCanShowAnim(showAnim);
    }

    /**
     * Whether the unit "年" follows the year wheel (default true). The wheel itself always shows:
     * the picked moment is always a whole date.
     */
    public void setShowYear(boolean showYear) {
        this.showYear = showYear;
    }

    /** Whether the unit "月" follows the month wheel (default true). */
    public void setShowMonth(boolean showMonth) {
        this.showMonth = showMonth;
    }

    /** Whether the unit "日" follows the day wheel (default true). */
    public void setShowDay(boolean showDay) {
        this.showDay = showDay;
    }

    /** Same as setShowYear. */
    public void setYearVisible(boolean visible) {
        setShowYear(visible);
    }

    /** Same as setShowMonth. */
    public void setMonthVisible(boolean visible) {
        setShowMonth(visible);
    }

    /** Same as setShowDay. */
    public void setDayVisible(boolean visible) {
        setShowDay(visible);
    }

    /** Same as setCanShowPreciseTime: whether the hour and minute wheels show. */
    public void setTimeVisible(boolean visible) {
        setCanShowPreciseTime(visible);
    }

    /** Whether a touch outside the dialog closes it. */
    public void setCancelOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /**
     * Opens on the moment in the text, read with or without time as the wheels are set, moved
     * inside the bounds. Text that cannot be read opens on now.
     */
    public void show(String dateText) {
        // The bounds are cut to the wheels' smallest unit, so the bound itself can be picked.
        setTruncated(begin, beginMillis);
        setTruncated(end, endMillis);
        long millis = DatePickerUtils.parseDate(dateText, canShowPreciseTime);
        setTruncated(selected, millis == -1 ? System.currentTimeMillis() : millis);
        clampSelected();
        if (getWindow() != null) {
            getWindow().setWindowAnimations(canShowAnim ? android.R.style.Animation_InputMethod : 0);
        }
        // The first show builds the wheels (onCreate), so they are filled after it.
        show();
        int timeVisibility = canShowPreciseTime ? View.VISIBLE : View.GONE;
        hourPicker.setVisibility(timeVisibility);
        hourUnit.setVisibility(timeVisibility);
        minutePicker.setVisibility(timeVisibility);
        minuteUnit.setVisibility(timeVisibility);
        yearUnit.setVisibility(showYear ? View.VISIBLE : View.GONE);
        monthUnit.setVisibility(showMonth ? View.VISIBLE : View.GONE);
        dayUnit.setVisibility(showDay ? View.VISIBLE : View.GONE);
        updatePickers();
    }

    /** Same as show(String). */
    public void showWithDate(String dateText) {
        show(dateText);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** A bar with "取消" and "确定" over a row of wheels, each followed by its unit. */
    @Override
    protected View createContentView(Context context) {
        int padding = dp(context, 16);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelButton = barButton(context, "取消", padding);
        cancelButton.setOnClickListener(v -> cancel());
        TextView confirmButton = barButton(context, "确定", padding);
        confirmButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onTimeSelected(selected.getTimeInMillis());
            }
        });
        bar.addView(cancelButton);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirmButton);
        content.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(0, 0, 0, padding);
        yearPicker = addWheel(wheels, "年");
        yearUnit = wheels.getChildAt(wheels.getChildCount() - 1);
        monthPicker = addWheel(wheels, "月");
        monthUnit = wheels.getChildAt(wheels.getChildCount() - 1);
        dayPicker = addWheel(wheels, "日");
        dayUnit = wheels.getChildAt(wheels.getChildCount() - 1);
        hourPicker = addWheel(wheels, "时");
        hourUnit = wheels.getChildAt(wheels.getChildCount() - 1);
        minutePicker = addWheel(wheels, "分");
        minuteUnit = wheels.getChildAt(wheels.getChildCount() - 1);
        content.addView(wheels);
        return content;
    }

    private TextView barButton(Context context, String text, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor("#1565C0"));
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    private NumberPicker addWheel(LinearLayout wheels, String unit) {
        Context context = wheels.getContext();
        NumberPicker picker = new NumberPicker(context);
        // Values are only scrolled, never typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(value -> String.format(Locale.CHINA, "%02d", value));
        picker.setOnValueChangedListener((p, oldValue, newValue) -> onWheelChanged());
        wheels.addView(picker);
        TextView unitText = new TextView(context);
        unitText.setText(unit);
        unitText.setPadding(dp(context, 2), 0, dp(context, 8), 0);
        wheels.addView(unitText);
        return picker;
    }

    /**
     * Reads the wheels into the selection. A day past the end of the new month becomes its last
     * day, and a moment outside the bounds becomes the bound; then the wheel ranges follow.
     */
    private void onWheelChanged() {
        int day = dayPicker.getValue();
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(Calendar.YEAR, yearPicker.getValue());
        selected.set(Calendar.MONTH, monthPicker.getValue() - 1);
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (canShowPreciseTime) {
            selected.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
            selected.set(Calendar.MINUTE, minutePicker.getValue());
        }
        clampSelected();
        updatePickers();
    }

    /**
     * Each wheel offers the whole range of its unit, except that next to a bound it stops at the
     * bound's value: in the bound's year the months start (or end) at its month, and so on down.
     */
    private void updatePickers() {
        int year = selected.get(Calendar.YEAR);
        setWheel(yearPicker, begin.get(Calendar.YEAR), end.get(Calendar.YEAR), year);

        boolean atBegin = year == begin.get(Calendar.YEAR);
        boolean atEnd = year == end.get(Calendar.YEAR);
        int month = selected.get(Calendar.MONTH);
        setWheel(monthPicker, atBegin ? begin.get(Calendar.MONTH) + 1 : 1,
                atEnd ? end.get(Calendar.MONTH) + 1 : 12, month + 1);

        atBegin = atBegin && month == begin.get(Calendar.MONTH);
        atEnd = atEnd && month == end.get(Calendar.MONTH);
        int day = selected.get(Calendar.DAY_OF_MONTH);
        setWheel(dayPicker, atBegin ? begin.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH), day);

        atBegin = atBegin && day == begin.get(Calendar.DAY_OF_MONTH);
        atEnd = atEnd && day == end.get(Calendar.DAY_OF_MONTH);
        int hour = selected.get(Calendar.HOUR_OF_DAY);
        setWheel(hourPicker, atBegin ? begin.get(Calendar.HOUR_OF_DAY) : 0,
                atEnd ? end.get(Calendar.HOUR_OF_DAY) : 23, hour);

        atBegin = atBegin && hour == begin.get(Calendar.HOUR_OF_DAY);
        atEnd = atEnd && hour == end.get(Calendar.HOUR_OF_DAY);
        setWheel(minutePicker, atBegin ? begin.get(Calendar.MINUTE) : 0,
                atEnd ? end.get(Calendar.MINUTE) : 59, selected.get(Calendar.MINUTE));
    }

    /** Sets the range so that min never passes max on the way, then the value and wrapping. */
    private void setWheel(NumberPicker picker, int min, int max, int value) {
        if (min > picker.getMaxValue()) {
            picker.setMaxValue(max);
            picker.setMinValue(min);
        } else {
            picker.setMinValue(min);
            picker.setMaxValue(max);
        }
        picker.setValue(value);
        picker.setWrapSelectorWheel(scrollLoop);
    }

    private void clampSelected() {
        if (selected.before(begin)) {
            selected.setTimeInMillis(begin.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
    }

    /** The moment cut to the minute, or to the day (local midnight) without precise time. */
    private void setTruncated(Calendar calendar, long millis) {
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (!canShowPreciseTime) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
        }
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
