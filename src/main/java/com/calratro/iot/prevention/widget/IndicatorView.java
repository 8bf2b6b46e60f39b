package com.calratro.iot.prevention.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, centred in the view; the dot of the current page is drawn dark.
 * Redraws are posted to the main thread through an IndicatorHandler (message 18).
 */
public class IndicatorView extends View {

    private static final int MSG_REDRAW = 18;
    private static final int NORMAL_COLOR = Color.parseColor("#D8D8D8");
    private static final int SELECTED_COLOR = Color.parseColor("#808080");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final IndicatorHandler handler;
    private final float radius;
    private final float gap;
    private int count;
    private int current;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
        handler = new IndicatorHandler(this);
    }

    /** Sets the number of dots; the current dot is kept when still in range, else the first. */
    public void setIndicatorCount(int count) {
        this.count = count;
        if (current >= count) {
            current = 0;
        }
        requestLayout();
        handler.sendEmptyMessage(MSG_REDRAW);
    }

    /** Marks the dot at this page index as current. */
    public void setCurrentIndicator(int index) {
        current = index;
        handler.sendEmptyMessage(MSG_REDRAW);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float rowWidth = count * 2 * radius + (count - 1) * gap;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + (contentWidth - rowWidth) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
