package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Stand-in for the MPAndroidChart AxisBase: an axis with the formatter that makes its labels.
 * Shrunk names as the app calls them: {@code a(boolean)} setDrawGridLines, {@code b(boolean)}
 * setDrawAxisLine, {@code c(float)} setGranularity, {@code c(boolean)} setCenterAxisLabels,
 * {@code d(boolean)} setDrawLabels, {@code c(int)} setLabelCount, {@code d(float)}
 * setAxisMinimum, {@code f(float)} setAxisMaximum, {@code a(int)} setAxisLineColor.
 */
public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private boolean centerAxisLabels;
    private float granularity = 1f;
    private int labelCount = 6;
    private boolean customAxisMin;
    private boolean customAxisMax;
    private float axisMinimum;
    private float axisMaximum;
    private int axisLineColor = Color.GRAY;
    private IAxisValueFormatter valueFormatter;

    /** setDrawGridLines */
    public void a(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /** setDrawAxisLine */
    public void b(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    /** setDrawLabels */
    public void d(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /** setCenterAxisLabels: labels sit in the middle of each interval, as for grouped bars. */
    public void c(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    /** setGranularity: the smallest step between two labels, in axis units. */
    public void c(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    /** setLabelCount: at most this many labels. */
    public void c(int count) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** setAxisMinimum: a fixed start instead of one worked out from the data. */
    public void d(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** setAxisMaximum: a fixed end instead of one worked out from the data. */
    public void f(float max) {
        customAxisMax = true;
        axisMaximum = max;
    }

    public boolean isAxisMaxCustom() {
        return customAxisMax;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /** setAxisLineColor */
    public void a(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label at this axis position: the formatter's text, or the number without a formatter. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
