/*
 * Draws a PieChart's slices, then its hole and centre text, then its values and labels; each step
 * reads the chart's circle box, rotation angle and draw angles.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for the MPAndroidChart PieChartRenderer: draws a PieChart's slices (a selected slice
 * stands out by the selection shift), the hole and centre text, and each slice's formatted value
 * and label, inside the slice or outside on a value line. Subclasses replace any of the three
 * drawing steps.
 */
public class PieChartRenderer {

    protected final PieChart mChart;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValueLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The animator is ignored in this stub, so slices and values are always drawn in full, unlike
     * MPAndroidChart, whose renderer keeps the animator and scales what it draws by the animation
     * phase.
     */
    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mViewPortHandler = viewPortHandler;
        mHolePaint.setColor(Color.WHITE);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mValueLinePaint.setStyle(Paint.Style.STROKE);
    }

    protected float dp(float value) {
        return value * mChart.getResources().getDisplayMetrics().density;
    }

    /** Draws the slices, starting at the chart's rotation angle and going clockwise. */
    public void drawData(Canvas canvas) {
        PieDataSet set = mChart.getData().getDataSet();
        RectF box = mChart.getCircleBox();
        float[] angles = mChart.getDrawAngles();
        float shift = dp(set.getSelectionShift());
        float start = mChart.getRotationAngle();
        for (int i = 0; i < angles.length; i++) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getColor(i));
            RectF oval = mChart.needsHighlight(i)
                    ? new RectF(box.left - shift, box.top - shift, box.right + shift, box.bottom + shift) : box;
            canvas.drawArc(oval, start, angles[i], true, mRenderPaint);
            if (set.getSliceSpace() > 0f && angles.length > 1) {
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mRenderPaint.setStrokeWidth(dp(set.getSliceSpace()));
                mRenderPaint.setColor(mHolePaint.getColor());
                canvas.drawArc(oval, start, angles[i], true, mRenderPaint);
            }
            start += angles[i];
        }
    }

    /** Draws the translucent ring, the hole and the centre text. */
    public void drawExtras(Canvas canvas) {
        RectF box = mChart.getCircleBox();
        float radius = box.width() / 2f;
        if (mChart.isDrawHoleEnabled()) {
            if (mChart.getTransparentCircleRadius() > mChart.getHoleRadius()) {
                mHolePaint.setAlpha(105);
                canvas.drawCircle(box.centerX(), box.centerY(), radius * mChart.getTransparentCircleRadius() / 100f, mHolePaint);
            }
            mHolePaint.setAlpha(255);
            canvas.drawCircle(box.centerX(), box.centerY(), radius * mChart.getHoleRadius() / 100f, mHolePaint);
        }
        if (mChart.isDrawCenterTextEnabled() && mChart.getCenterText().length() > 0) {
            mCenterTextPaint.setTextSize(dp(mChart.getCenterTextSize()));
            canvas.drawText(mChart.getCenterText(), box.centerX(),
                    box.centerY() - (mCenterTextPaint.ascent() + mCenterTextPaint.descent()) / 2f, mCenterTextPaint);
        }
    }

    /** Draws each slice's formatted value and its label, when their text sizes are above 0. */
    public void drawValues(Canvas canvas) {
        PieDataSet set = mChart.getData().getDataSet();
        RectF box = mChart.getCircleBox();
        float radius = box.width() / 2f;
        float[] angles = mChart.getDrawAngles();
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        boolean drawValues = set.getValueTextSize() > 0f && mChart.getData().getEntryCount() < mChart.getMaxVisibleValueCount();
        boolean drawLabels = mChart.getEntryLabelTextSize() > 0f;
        mValuePaint.setTextSize(dp(set.getValueTextSize()));
        mValuePaint.setColor(set.getValueTextColor());
        mEntryLabelsPaint.setTextSize(dp(mChart.getEntryLabelTextSize()));
        mEntryLabelsPaint.setColor(mChart.getEntryLabelColor());
        mValueLinePaint.setColor(set.getValueLineColor());
        mValueLinePaint.setStrokeWidth(dp(1f));
        float inner = mChart.isDrawHoleEnabled() ? radius * mChart.getHoleRadius() / 100f : 0f;
        float start = mChart.getRotationAngle();
        for (int i = 0; i < angles.length; i++) {
            PieEntry entry = set.getEntryForIndex(i);
            double middle = Math.toRadians(start + angles[i] / 2f);
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            start += angles[i];
            if (angles[i] == 0f) {
                continue;
            }
            String value = drawValues ? getFormattedValue(set, entry) : "";
            String label = drawLabels && entry.getLabel() != null ? entry.getLabel() : "";
            if (outside) {
                float lineStart = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float bend = radius * (1f + set.getValueLinePart1Length());
                float endX = box.centerX() + bend * cos + (cos >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length();
                float bendY = box.centerY() + bend * sin;
                if (value.length() > 0) {
                    canvas.drawLine(box.centerX() + lineStart * cos, box.centerY() + lineStart * sin,
                            box.centerX() + bend * cos, bendY, mValueLinePaint);
                    canvas.drawLine(box.centerX() + bend * cos, bendY, endX, bendY, mValueLinePaint);
                    mValuePaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    drawLines(canvas, value, endX + (cos >= 0 ? 1 : -1) * dp(2f), bendY, mValuePaint);
                }
                if (label.length() > 0) {
                    float r = (inner + radius) / 2f;
                    drawLines(canvas, label, box.centerX() + r * cos, box.centerY() + r * sin, mEntryLabelsPaint);
                }
            } else {
                float r = inner > 0f ? (inner + radius) / 2f : radius * 0.6f;
                float x = box.centerX() + r * cos;
                float y = box.centerY() + r * sin;
                mValuePaint.setTextAlign(Paint.Align.CENTER);
                if (value.length() > 0) {
                    drawLines(canvas, value, x, y, mValuePaint);
                    y += mValuePaint.getFontSpacing() * value.split("\\r?\\n").length;
                }
                if (label.length() > 0) {
                    drawLines(canvas, label, x, y, mEntryLabelsPaint);
                }
            }
        }
    }

    /** The slice's text from the data set's formatter, or the plain number. */
    public String getFormattedValue(PieDataSet set, PieEntry entry) {
        float value = mChart.getDisplayValue(entry);
        if (set.getValueFormatter() != null) {
            return set.getValueFormatter().getFormattedValue(value, entry, 0, mViewPortHandler);
        }
        return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
    }

    private void drawLines(Canvas canvas, String text, float x, float y, Paint paint) {
        String[] lines = text.split("\\r?\\n");
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, y + i * paint.getFontSpacing(), paint);
        }
    }
}
