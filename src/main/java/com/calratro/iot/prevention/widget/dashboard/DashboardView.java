/*
 * Measures a square of twice the dp radius plus the horizontal padding, and draws everything in
 * one onDraw pass: the background, the stripe bands, the thin scale arc on their outer edge, the
 * tick labels, the pointer and hub, then the value and title below the centre. Each setter stores
 * one field and invalidates; setRadius alone requests layout, because only the radius feeds
 * onMeasure.
 */
package com.calratro.iot.prevention.widget.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A dial gauge: an arc from the start angle over the sweep angle, scaled from 0 to the maximum
 * value with a numbered tick at each big slice, coloured bands along the arc, a pointer at the
 * current value and, in the centre circle, the value over the header title (the unit). Sizes are
 * in dp (text sizes in sp), angles in degrees clockwise from 3 o'clock.
 */
public class DashboardView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Default-locale number format; the constructors cap it at two decimals, so 100/3 shows as
     * 33.33 and 12.5 stays 12.5.
     */
    private final NumberFormat numberFormat = NumberFormat.getInstance();
    private final RectF rect = new RectF();

    /**
     * Outer radius in dp; onDraw caps it at half the view's smaller side.
     */
    private int radius = 110;
    private int arcColor;
    private int textColor;
    private int bgColor;
    private int startAngle = 150;
    private int sweepAngle = 240;
    private int pointerRadius = 80;
    private int circleRadius = 8;
    /**
     * Slices between labels; there is one more label than slices, so 8 over a maximum of 100
     * labels 0, 12.5, 25 and so on up to 100.
     */
    private int bigSliceCount = 8;
    private int measureTextSize = 14;
    /**
     * Drop below the centre, in dp, of the title baseline; the value's baseline sits at half this.
     */
    private int headerRadius = 50;
    private int headerTextSize = 16;
    private int stripeWidth = 20;
    private float maxValue = 100f;
    private float realTimeValue;
    private String headerTitle = "";
    /**
     * Drawn in list order, so a later band covers an earlier one where their angles overlap.
     */
    private List<StripeRange> stripeRanges = new ArrayList<>();

    public DashboardView(Context context) {
        super(context);
        numberFormat.setMaximumFractionDigits(2);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        numberFormat.setMaximumFractionDigits(2);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        requestLayout();
    }

    public void setArcColor(int arcColor) {
        this.arcColor = arcColor;
        invalidate();
    }

    public int getArcColor() {
        return arcColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setPointerRadius(int pointerRadius) {
        this.pointerRadius = pointerRadius;
        invalidate();
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        invalidate();
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setBigSliceCount(int bigSliceCount) {
        this.bigSliceCount = bigSliceCount;
        invalidate();
    }

    public void setMeasureTextSize(int measureTextSize) {
        this.measureTextSize = measureTextSize;
        invalidate();
    }

    public void setHeaderRadius(int headerRadius) {
        this.headerRadius = headerRadius;
        invalidate();
    }

    public void setHeaderTextSize(int headerTextSize) {
        this.headerTextSize = headerTextSize;
        invalidate();
    }

    public void setStripeWidth(int stripeWidth) {
        this.stripeWidth = stripeWidth;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
        invalidate();
    }

    public void setStripeHighlightColorAndRange(List<StripeRange> stripeRanges) {
        this.stripeRanges = stripeRanges;
        invalidate();
    }

    /**
     * Moves the pointer; a value past the maximum rests at the end of the scale.
     */
    public void setRealTimeValue(float realTimeValue) {
        this.realTimeValue = realTimeValue;
        invalidate();
    }

    public float getRealTimeValue() {
        return realTimeValue;
    }

    /**
     * The pointer's angle for the current value, clamped to the scale.
     */
    public float getPointerAngle() {
        // A maximum of zero or less pins the pointer at the start angle. With the defaults, a
        // value of 50 out of 100 gives 150 + 240 × 0.5 = 270 degrees, straight up, since screen y
        // grows downward.
        float fraction = maxValue <= 0 ? 0 : Math.max(0f, Math.min(1f, realTimeValue / maxValue));
        return startAngle + sweepAngle * fraction;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = 2 * dp(radius) + getPaddingLeft() + getPaddingRight();
        // resolveSize keeps this size under an unspecified spec, caps it under an at-most spec and
        // yields to an exact one.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(dp(radius), Math.min(cx, cy));
        canvas.drawColor(bgColor);

        float stripe = dp(stripeWidth);
        // Strokes are centred on the path, so the oval is pulled in by half the band width to keep
        // the band's outer edge on radius r.
        rect.set(cx - r + stripe / 2, cy - r + stripe / 2, cx + r - stripe / 2, cy + r - stripe / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stripe);
        // Bands use their own angles, not the scale's start and sweep.
        for (StripeRange range : stripeRanges) {
            paint.setColor(range.getColor());
            canvas.drawArc(rect, range.getStartAngle(), range.getSweepAngle(), false, paint);
        }
        paint.setStrokeWidth(dp(2));
        paint.setColor(arcColor);
        // Growing the oval back to radius r puts the thin scale arc on the outer edge of the
        // bands.
        rect.inset(-stripe / 2, -stripe / 2);
        canvas.drawArc(rect, startAngle, sweepAngle, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp(measureTextSize));
        // Labels sit one text size inside the bands.
        float labelRadius = r - stripe - sp(measureTextSize);
        for (int i = 0; i <= bigSliceCount; i++) {
            // The double divisor keeps the fraction exact: slice 3 of 8 over 240 degrees from 150
            // lands at 240 degrees.
            double angle = Math.toRadians(startAngle + sweepAngle * i / (double) bigSliceCount);
            String label = numberFormat.format(maxValue * i / bigSliceCount);
            // drawText places the baseline at y, so adding a third of the text size roughly
            // centres the label on its point.
            canvas.drawText(label, cx + (float) (labelRadius * Math.cos(angle)),
                    cy + (float) (labelRadius * Math.sin(angle)) + sp(measureTextSize) / 3, paint);
        }

        double pointer = Math.toRadians(getPointerAngle());
        paint.setColor(arcColor);
        paint.setStrokeWidth(dp(3));
        // The pointer length is its own dp value and is not limited by r.
        canvas.drawLine(cx, cy, cx + (float) (dp(pointerRadius) * Math.cos(pointer)),
                cy + (float) (dp(pointerRadius) * Math.sin(pointer)), paint);
        canvas.drawCircle(cx, cy, dp(circleRadius), paint);

        paint.setColor(textColor);
        paint.setTextSize(sp(headerTextSize));
        canvas.drawText(numberFormat.format(realTimeValue), cx, cy + dp(headerRadius) / 2f, paint);
        canvas.drawText(headerTitle, cx, cy + dp(headerRadius), paint);
    }

    private int dp(int value) {
        // Rounded to whole pixels, unlike sp, which keeps the fraction.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
