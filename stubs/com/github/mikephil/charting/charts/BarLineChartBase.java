package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MPAndroidChart BarLineChartBase: a chart with an x axis and a left and right
 * y axis. It takes the zoom and scale settings it is given (the stand-in does not zoom or scroll)
 * and draws the first {@code setVisibleXRangeMaximum} units of x, the axes, their labels and grid
 * lines. Subclasses draw the data through {@link #toPixel}.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawGridBackground;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    protected float xMin;
    protected float xMax;
    protected float yMin;
    protected float yMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        axisLabelPaint.setTextSize(dp(10f));
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setPinchZoom(boolean enabled) {
    }

    /** Fills the content rectangle light grey behind the data. */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** At most this many x units are shown, counted from the start of the x range. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** True for charts whose x axis runs up the side and whose values run across. */
    protected boolean isHorizontal() {
        return false;
    }

    /** Room added to each end of the data's x range (half a bar for bar charts). */
    protected float getXRangePadding() {
        return 0f;
    }

    /** Works out the shown x and y range from the data and the axis settings. */
    protected void calcRange() {
        float padding = getXRangePadding();
        xMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : mData.getXMin() - padding;
        xMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : mData.getXMax() + padding;
        if (xMax - xMin > visibleXRangeMaximum) {
            xMax = xMin + visibleXRangeMaximum;
        }
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        YAxis axis = valueAxis();
        yMin = axis.isAxisMinCustom() ? axis.getAxisMinimum() : Math.min(0f, mData.getYMin());
        float top = axis.isAxisMaxCustom() ? axis.getAxisMaximum()
                : mData.getYMax() + (mData.getYMax() - yMin) * 0.1f;
        yMax = top <= yMin ? yMin + 1f : top;
    }

    /** The y axis the value range is read from: the left one unless only the right one is on. */
    private YAxis valueAxis() {
        return axisLeft.isEnabled() || !axisRight.isEnabled() ? axisLeft : axisRight;
    }

    /** Pixel position of the data point (x, y) in the content rectangle. */
    protected float[] toPixel(float x, float y) {
        RectF content = mViewPortHandler.getContentRect();
        float along = (x - xMin) / (xMax - xMin);
        float across = (y - yMin) / (yMax - yMin);
        if (isHorizontal()) {
            return new float[]{content.left + across * content.width(), content.bottom - along * content.height()};
        }
        return new float[]{content.left + along * content.width(), content.bottom - across * content.height()};
    }

    @Override
    protected float[] getContentOffsets() {
        calcRange();
        float[] offsets = new float[4];
        float gap = dp(4f);
        float textHeight = axisLabelPaint.getFontSpacing();
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            if (isHorizontal()) {
                float width = 0f;
                for (float[] label : xLabels()) {
                    width = Math.max(width, axisLabelPaint.measureText(xAxis.getFormattedLabel(label[0])));
                }
                offsets[0] += width + gap;
            } else if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                offsets[1] += textHeight + gap;
            } else if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                offsets[3] += textHeight + gap;
            } else if (xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                offsets[1] += textHeight + gap;
                offsets[3] += textHeight + gap;
            }
        }
        YAxis[] yAxes = {axisLeft, axisRight};
        for (int side = 0; side < 2; side++) {
            YAxis axis = yAxes[side];
            if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                continue;
            }
            if (isHorizontal()) {
                // The left axis labels run along the top, the right axis labels along the bottom.
                offsets[side == 0 ? 1 : 3] += textHeight + gap;
            } else {
                float width = 0f;
                for (float value : yLabels(axis)) {
                    width = Math.max(width, axisLabelPaint.measureText(axis.getFormattedLabel(value)));
                }
                offsets[side == 0 ? 0 : 2] += width + gap;
            }
        }
        return offsets;
    }

    /**
     * x label positions: {value given to the formatter, position drawn at}. Labels are a whole
     * number of granularity steps apart, no more than the label count; centred labels sit in the
     * middle of their interval.
     */
    private List<float[]> xLabels() {
        List<float[]> labels = new ArrayList<>();
        float granularity = xAxis.getGranularity() > 0f ? xAxis.getGranularity() : 1f;
        int count = Math.max(1, xAxis.getLabelCount());
        float interval = granularity * (float) Math.max(1.0, Math.ceil((xMax - xMin) / count / granularity));
        boolean centered = xAxis.isCenterAxisLabelsEnabled();
        double first = centered ? Math.floor(xMin / interval) * interval : Math.ceil(xMin / interval) * interval;
        float offset = centered ? interval / 2f : 0f;
        // Counting steps (rather than adding to a float) keeps the loop finite at any magnitude.
        for (int k = 0; k <= count + 1; k++) {
            float v = (float) (first + k * (double) interval);
            if (v + offset > xMax) {
                break;
            }
            if (v + offset >= xMin) {
                labels.add(new float[]{v, v + offset});
            }
        }
        return labels;
    }

    /** y label values: round steps across the shown value range. */
    private List<Float> yLabels(YAxis axis) {
        List<Float> labels = new ArrayList<>();
        int count = Math.max(2, axis.getLabelCount());
        double raw = (yMax - yMin) / (count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normalized = raw / magnitude;
        double step = (normalized <= 1 ? 1 : normalized <= 2 ? 2 : normalized <= 5 ? 5 : 10) * magnitude;
        if (axis.getGranularity() > 0f && step < axis.getGranularity()) {
            step = axis.getGranularity();
        }
        double first = Math.ceil(yMin / step) * step;
        for (int k = 0; first + k * step <= yMax + step * 1e-6; k++) {
            labels.add((float) (first + k * step));
        }
        return labels;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        if (drawGridBackground) {
            axisPaint.setStyle(Paint.Style.FILL);
            axisPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, axisPaint);
        }
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(dp(1f));
        drawXAxis(canvas, content);
        drawYAxis(canvas, content, axisLeft, true);
        drawYAxis(canvas, content, axisRight, false);
        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restore();
    }

    private void drawXAxis(Canvas canvas, RectF content) {
        if (!xAxis.isEnabled()) {
            return;
        }
        axisLabelPaint.setColor(xAxis.getTextColor());
        axisLabelPaint.setTextAlign(isHorizontal() ? Paint.Align.RIGHT : Paint.Align.CENTER);
        for (float[] label : xLabels()) {
            float[] p = toPixel(label[1], yMin);
            if (xAxis.isDrawGridLinesEnabled()) {
                axisPaint.setColor(Color.LTGRAY);
                if (isHorizontal()) {
                    canvas.drawLine(content.left, p[1], content.right, p[1], axisPaint);
                } else {
                    canvas.drawLine(p[0], content.top, p[0], content.bottom, axisPaint);
                }
            }
            if (xAxis.isDrawLabelsEnabled()) {
                String text = xAxis.getFormattedLabel(label[0]);
                if (isHorizontal()) {
                    canvas.drawText(text, content.left - dp(4f), p[1] - (axisLabelPaint.ascent() + axisLabelPaint.descent()) / 2f, axisLabelPaint);
                } else {
                    if (xAxis.getPosition() != XAxis.XAxisPosition.TOP) {
                        canvas.drawText(text, p[0], content.bottom + dp(2f) - axisLabelPaint.ascent(), axisLabelPaint);
                    }
                    if (xAxis.getPosition() == XAxis.XAxisPosition.TOP || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                        canvas.drawText(text, p[0], content.top - dp(2f) - axisLabelPaint.descent(), axisLabelPaint);
                    }
                }
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            axisPaint.setColor(xAxis.getAxisLineColor());
            if (isHorizontal()) {
                canvas.drawLine(content.left, content.top, content.left, content.bottom, axisPaint);
            } else if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                canvas.drawLine(content.left, content.top, content.right, content.top, axisPaint);
            } else {
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, axisPaint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, RectF content, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        axisLabelPaint.setColor(axis.getTextColor());
        if (isHorizontal()) {
            axisLabelPaint.setTextAlign(Paint.Align.CENTER);
        } else {
            axisLabelPaint.setTextAlign(left != inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        }
        for (float value : yLabels(axis)) {
            float[] p = toPixel(xMin, value);
            if (axis.isDrawGridLinesEnabled()) {
                axisPaint.setColor(Color.LTGRAY);
                if (isHorizontal()) {
                    canvas.drawLine(p[0], content.top, p[0], content.bottom, axisPaint);
                } else {
                    canvas.drawLine(content.left, p[1], content.right, p[1], axisPaint);
                }
            }
            if (axis.isDrawLabelsEnabled()) {
                String text = axis.getFormattedLabel(value);
                if (isHorizontal()) {
                    float y = left ? content.top - dp(2f) - axisLabelPaint.descent() : content.bottom + dp(2f) - axisLabelPaint.ascent();
                    canvas.drawText(text, p[0], y, axisLabelPaint);
                } else {
                    float x = left ? (inside ? content.left + dp(4f) : content.left - dp(4f))
                            : (inside ? content.right - dp(4f) : content.right + dp(4f));
                    canvas.drawText(text, x, p[1] - (axisLabelPaint.ascent() + axisLabelPaint.descent()) / 2f, axisLabelPaint);
                }
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            axisPaint.setColor(axis.getAxisLineColor());
            if (isHorizontal()) {
                float y = left ? content.top : content.bottom;
                canvas.drawLine(content.left, y, content.right, y, axisPaint);
            } else {
                float x = left ? content.left : content.right;
                canvas.drawLine(x, content.top, x, content.bottom, axisPaint);
            }
        }
    }

    /** Draws the data sets inside the (clipped) content rectangle. */
    protected abstract void drawData(Canvas canvas);
}
