/*
 * Shows the chosen year and month as a clickable title in a horizontal layout, and opens a wheel
 * picker's view in a screen-sized popup below it. The constructors measure the screen, and
 * setValue must follow to supply the WheelMain, wire the confirm and calendar-area clicks, and add
 * the title. Title clicks run togglePopup, which builds the popup once and then shows or dismisses
 * it. The package-level listeners read popupWindow and onSelectListener and call updateTitle and
 * hideCalendarView directly.
 */
package com.calratro.iot.prevention.widget.wheel;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.third.widget.wheelview.WheelMain;
import com.calratro.iot.comm.R;
import com.calratro.iot.prevention.widget.calendar.CalendarView;

import java.lang.reflect.Method;

public class WheelDateView extends LinearLayout implements PopupWindow.OnDismissListener {

    public WheelMain getWheelMain() {
        return wheelMain;
    }

    public static interface DateSelectListener {
        void onDateSelected(int year , int month);
    }
    /**
     * Created lazily by the first togglePopup call, so it stays null until the title is first
     * clicked.
     */
    PopupWindow popupWindow;
    private Context context;
    private WheelMain wheelMain;
    private int screenwidth;
    private int screenheight;
    private static final int titleId = 11;
    private TextView titleView;
    private View contentView;
    /**
     * Package-visible so the confirm listener can notify it; it may stay null, which the confirm
     * path checks.
     */
    DateSelectListener onSelectListener;

    public WheelDateView(Context context) {
        super(context);
        init(context);
    }

    public WheelDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setMonth(boolean countLun) {
        wheelMain.setMonth(countLun);
        updateTitle(wheelMain.getYear() , wheelMain.getMonth());
    }

    public String getTime() {
        return wheelMain.getTime();
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    private void setDateTitle(String message) {
        titleView.setText(message);
    }

    /**
     * Formats the title as year, slash and a two-digit month, so month 3 becomes 03 and month 12
     * stays 12. Needs setValue to have created the title view.
     */
    final void updateTitle(int year , int month) {
        String text = String.format("%1$s/%2$02d" , year , month);
        setDateTitle(text);
    }

    /**
     * Replaces the picker and uses its view as popup content. Returns before any listener or title
     * setup if context is null. Each call adds another title button and points titleView at the
     * newest one.
     */
    public void setValue(WheelMain value) {
        this.wheelMain = value;
        wheelMain.setScreenheight(this.screenheight);
        contentView = value.getView();
        if (context == null) {return;}

        //点击日历区域关闭弹出框
        View calendarView = contentView.findViewById(R.id.viewCalendar);
        if (calendarView != null) {
            calendarView.setOnClickListener(new DismissClickListener(this));
        }

        //弹出框确定按钮
        View confirm = contentView.findViewById(R.id.btnConfirm);
        if (confirm != null) {
            confirm.setOnClickListener(new ConfirmClickListener(this));
        }

        //title
        titleView = new Button(context);
        titleView.setId(titleId);
        titleView.setBackgroundColor(Color.parseColor("#00000000"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP , 16);
        titleView.setTextColor(ContextCompat.getColor(context , R.color.titleBarColor));
        titleView.setGravity(Gravity.CENTER);
        titleView.setOnClickListener(new TogglePopupClickListener(this));

        //设置标题位置
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);

        addView(titleView , layoutParams);

        //显示标题
        updateTitle(value.getYear() , value.getMonth());
    }

    /**
     * Passing true leaves the title unclickable; false gives it a handler that toggles the popup
     * again. Needs setValue first, since titleView is created there.
     */
    public void setQueryButtonClickListenerNull(boolean v){
        if(v){
            titleView.setOnClickListener(null);
        }else{
            titleView.setOnClickListener(new ShowPopupClickListener(this));
        }
    }

    /**
     * Needs setValue first, because the popup is built from contentView and the screen size as
     * they are at the first call.
     */
    final void togglePopup() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView , screenwidth , screenheight);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }
        //校一个PopupWindow,如果已经弹出了，就收起来，否则就展示出来
        if (!popupWindow.isShowing()) {
            showPopup();
        } else {
            // Dismissing here is followed by hideCalendarView, so calendar content gets the same
            // hide step as the other close paths.
            popupWindow.dismiss();
            hideCalendarView();
        }
    }

    /**
     * 显示日历
     */
    private void showPopup() {
        if (contentView instanceof CalendarView) {
            ((CalendarView)contentView).prepareShow();
        }
        // Reattaches the content if setValue swapped it after the popup was created.
        if (popupWindow.getContentView() != contentView) {
            popupWindow.setContentView(contentView);
        }
        popupWindow.showAsDropDown(this , 0 , 0);
    }
    /**
     * 如果日历显示，关闭之
     */
    public boolean dismissPopupIfShowing() {
        // Returns true only when it closed an open popup; returns false when no popup exists yet
        // or it is already hidden.
        if (isPopupShowing()) {
            popupWindow.dismiss();
            hideCalendarView();
            return true;
        }
        return false;
    }

    /**
     * 检查日历是否显示
     */
    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    final void hideCalendarView() {
        if (contentView instanceof CalendarView) {
            ((CalendarView)contentView).onHide();
        }
    }

    private void init(Context context) {
        this.context = context;
        getScreenWH();
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Width comes from the default display metrics. Height is read by reflection: through
     * getRealHeight on API 13 and through getRawHeight on 14 to 16; other levels use the metrics.
     * If the reflective call fails, the exception is printed and screenheight keeps its earlier
     * value, zero on first use.
     */
    private void getScreenWH() {
        int APILevel = Build.VERSION.SDK_INT;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        Display display = manager.getDefaultDisplay();
        display.getMetrics(dm);
        screenwidth = dm.widthPixels;

        if (APILevel >= 13 && APILevel <= 16) {
            //在API 13~16上通过反射获取真实的高度
            if (APILevel == 13) {
                try {
                    Method mtd = display.getClass().getMethod("getRealHeight");
                    screenheight = (Integer)mtd.invoke(display);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (APILevel > 13) {
                try {
                    Method mtd1 = display.getClass().getMethod("getRawHeight");
                    screenheight = (Integer)mtd1.invoke(display);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            screenheight = dm.heightPixels;
        }
        System.out.println(screenwidth + "\t" + screenheight);
    }

    public void setOnSelectListener(DateSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public void onDismiss() {
    }


}
