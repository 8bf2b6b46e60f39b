package com.calratro.iot.prevention.widget.calendar;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.PopupWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A calendar that drops down to pick one day (today at first); each new day goes to the
 * callback as yyyy-MM-dd, its year and its month.
 */
public class DatePopView extends PopupWindow {

    private final Calendar selected = Calendar.getInstance();
    private final CalendarView calendarView;
    private DateSelectCallback dateSelectCallback;

    public DatePopView(Context context) {
        super(context);
        calendarView = new CalendarView(context);
        calendarView.setOnDateChangeListener((view, year, month, day) -> {
            selected.set(year, month, day);
            dismiss();
            notifySelected();
        });
        setContentView(calendarView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setDateSelectCallback(DateSelectCallback dateSelectCallback) {
        this.dateSelectCallback = dateSelectCallback;
    }

    /**
     * The selected day, yyyy-MM-dd.
     */
    public String getSelectDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(selected.getTime());
    }

    /**
     * Moves the selected day by the given number of days (negative goes back).
     */
    public void shiftDate(int days) {
        selected.add(Calendar.DAY_OF_MONTH, days);
        calendarView.setDate(selected.getTimeInMillis());
        notifySelected();
    }

    private void notifySelected() {
        if (dateSelectCallback != null) {
            dateSelectCallback.onDateSelected(getSelectDate(), String.valueOf(selected.get(Calendar.YEAR)),
                    String.valueOf(selected.get(Calendar.MONTH) + 1));
        }
    }

    public interface DateSelectCallback {
        void onDateSelected(String date, String year, String month);
    }
}
