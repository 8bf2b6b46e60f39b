/*
 * The chart draws only its value ticks, grid lines, category labels, axis line, bars and bar
 * labels; XCLCharts' BarChart also draws a title and a legend, which this stub never draws.
 */
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.a.d;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.axis.CategoryAxis;
import org.xclcharts.renderer.axis.DataAxis;
import org.xclcharts.renderer.bar.Bar;
import org.xclcharts.renderer.plot.PlotGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the XCLCharts BarChart: keeps the series, categories, axes, formatters and layout
 * it is given (the same list objects, so refilling them changes the chart) and renders grouped
 * bars: one band per category, one bar per series in series order, value ticks along the data
 * axis and value labels at the bar ends when item labels are on.
 */
public class BarChart {

    private float width;
    private float height;
    private float paddingLeft;
    private float paddingTop;
    private float paddingRight;
    private float paddingBottom;
    private List<BarData> dataSource = new ArrayList<>();
    private List<String> categories = new ArrayList<>();
    private XEnum.Direction direction = XEnum.Direction.VERTICAL;
    private final DataAxis dataAxis = new DataAxis();
    private final CategoryAxis categoryAxis = new CategoryAxis();
    private final PlotGrid plotGrid = new PlotGrid();
    private final Bar bar = new Bar();
    private d itemLabelFormatter;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart() {
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(1f);
    }

    /** The size of the area the chart renders into, in pixels. */
    public void setChartRange(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** Room in pixels between the chart edges and the plot, left for axis labels. */
    public void setPadding(float left, float top, float right, float bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    /**
     * The alignment is ignored in this stub, which draws no title; in XCLCharts it sets where the
     * chart title goes vertically.
     */
    public void setTitleVerticalAlign(XEnum.VerticalAlign align) {
    }

    /**
     * The alignment is ignored here too; in XCLCharts it sets the title's horizontal alignment.
     */
    public void setTitleAlign(XEnum.HorizontalAlign align) {
    }

    public void setDataSource(List<BarData> dataSource) {
        this.dataSource = dataSource;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setChartDirection(XEnum.Direction direction) {
        this.direction = direction;
    }

    public DataAxis getDataAxis() {
        return dataAxis;
    }

    public CategoryAxis getCategoryAxis() {
        return categoryAxis;
    }

    public PlotGrid getPlotGrid() {
        return plotGrid;
    }

    public Bar getBar() {
        return bar;
    }

    /** Kept only: the stand-in has no click source, so no bar is ever reported as clicked. */
    public void ActiveListenItemClick() {
    }

    /** Kept only, as for {@link #ActiveListenItemClick()}. */
    public void showClikedFocus() {
    }

    public void setItemLabelFormatter(d formatter) {
        itemLabelFormatter = formatter;
    }

    /** Text drawn at a bar's end: the formatter's, or the value itself. */
    public String getFormattedItemLabel(Double value) {
        return itemLabelFormatter != null ? itemLabelFormatter.a(value) : String.valueOf(value);
    }

    /** Draws the chart; false when it has no size yet. */
    public boolean render(Canvas canvas) {
        if (width <= 0f || height <= 0f) {
            return false;
        }
        RectF plot = new RectF(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
        boolean horizontal = direction == XEnum.Direction.HORIZONTAL;
        double min = dataAxis.getAxisMin();
        double max = dataAxis.getAxisMax() > min ? dataAxis.getAxisMax() : min + 1d;
        drawDataAxis(canvas, plot, horizontal, min, max);
        drawCategories(canvas, plot, horizontal);
        drawBars(canvas, plot, horizontal, min, max);
        return true;
    }

    /** Pixel position of a value along the data axis. */
    private static float valuePosition(RectF plot, boolean horizontal, double value, double min, double max) {
        float fraction = (float) ((Math.max(min, Math.min(max, value)) - min) / (max - min));
        return horizontal ? plot.left + fraction * plot.width() : plot.bottom - fraction * plot.height();
    }

    private void drawDataAxis(Canvas canvas, RectF plot, boolean horizontal, double min, double max) {
        Paint tickPaint = dataAxis.i();
        tickPaint.setTextAlign(horizontal ? Paint.Align.CENTER : Paint.Align.RIGHT);
        double steps = dataAxis.getAxisSteps() > 0d ? dataAxis.getAxisSteps() : max - min;
        long tickCount = (long) Math.floor((max - min) / steps + 1e-6);
        for (long k = 0; k <= tickCount; k++) {
            double value = min + k * steps;
            float pos = valuePosition(plot, horizontal, value, min, max);
            String label = dataAxis.getFormattedLabel(value);
            if (horizontal) {
                canvas.drawText(label, pos, plot.bottom + dataAxis.getTickLabelMargin() - tickPaint.ascent(), tickPaint);
            } else {
                if (plotGrid.isHorizontalLinesVisible()) {
                    canvas.drawLine(plot.left, pos, plot.right, pos, linePaint);
                }
                canvas.drawText(label, plot.left - dataAxis.getTickLabelMargin(),
                        pos - (tickPaint.ascent() + tickPaint.descent()) / 2f, tickPaint);
            }
        }
    }

    private void drawCategories(Canvas canvas, RectF plot, boolean horizontal) {
        int count = categories.size();
        if (count == 0) {
            return;
        }
        Paint labelPaint = categoryAxis.i();
        labelPaint.setTextAlign(horizontal ? Paint.Align.RIGHT : Paint.Align.CENTER);
        float band = (horizontal ? plot.height() : plot.width()) / count;
        for (int i = 0; i < count; i++) {
            float x;
            float y;
            if (horizontal) {
                if (plotGrid.isHorizontalLinesVisible()) {
                    canvas.drawLine(plot.left, plot.top + i * band, plot.right, plot.top + i * band, linePaint);
                }
                x = plot.left - categoryAxis.getTickLabelMargin();
                y = plot.top + (i + 0.5f) * band - (labelPaint.ascent() + labelPaint.descent()) / 2f;
            } else {
                x = plot.left + (i + 0.5f) * band;
                y = plot.bottom + categoryAxis.getTickLabelMargin() - labelPaint.ascent();
            }
            String name = categories.get(i) != null ? categories.get(i) : "";
            canvas.save();
            canvas.rotate(categoryAxis.getTickLabelRotateAngle(), x, y);
            canvas.drawText(name, x, y, labelPaint);
            canvas.restore();
        }
        if (categoryAxis.isAxisLineVisible()) {
            linePaint.setColor(labelPaint.getColor());
            if (horizontal) {
                canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, linePaint);
            } else {
                canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, linePaint);
            }
            linePaint.setColor(Color.LTGRAY);
        }
    }

    private void drawBars(Canvas canvas, RectF plot, boolean horizontal, double min, double max) {
        int count = categories.size();
        int seriesCount = dataSource.size();
        if (count == 0 || seriesCount == 0) {
            return;
        }
        float band = (horizontal ? plot.height() : plot.width()) / count;
        float thickness = band * 0.8f / seriesCount;
        Paint labelPaint = bar.f();
        labelPaint.setTextAlign(horizontal ? Paint.Align.LEFT : Paint.Align.CENTER);
        float base = valuePosition(plot, horizontal, Math.max(min, Math.min(0d, max)), min, max);
        for (int s = 0; s < seriesCount; s++) {
            BarData series = dataSource.get(s);
            barPaint.setColor(series.getColor());
            List<Double> values = series.getDataSet();
            for (int i = 0; i < count && i < values.size(); i++) {
                Double value = values.get(i);
                if (value == null) {
                    continue;
                }
                float start = (horizontal ? plot.top : plot.left) + i * band + band * 0.1f + s * thickness;
                float end = valuePosition(plot, horizontal, value, min, max);
                RectF rect = horizontal
                        ? new RectF(Math.min(base, end), start, Math.max(base, end), start + thickness)
                        : new RectF(start, Math.min(base, end), start + thickness, Math.max(base, end));
                canvas.drawRect(rect, barPaint);
                if (bar.isItemLabelVisible()) {
                    String label = getFormattedItemLabel(value);
                    if (horizontal) {
                        canvas.drawText(label, rect.right + 4f, rect.centerY() - (labelPaint.ascent() + labelPaint.descent()) / 2f, labelPaint);
                    } else {
                        canvas.drawText(label, rect.centerX(), rect.top - 4f, labelPaint);
                    }
                }
            }
        }
    }
}
