package org.xclcharts.renderer.axis;

import org.xclcharts.a.e;

/**
 * Stand-in for the XCLCharts DataAxis: the value axis, from its minimum to its maximum in steps,
 * each tick labelled through the label formatter. Shrunk names as the app calls them:
 * {@code a(double)} setAxisMin, {@code b(double)} setAxisMax, {@code c(double)} setAxisSteps,
 * {@code a(e)} setLabelFormatter.
 */
public class DataAxis extends Axis {

    private double axisMin;
    private double axisMax = 100d;
    private double axisSteps = 10d;
    private e labelFormatter;

    /** setAxisMin */
    public void a(double min) {
        axisMin = min;
    }

    public double getAxisMin() {
        return axisMin;
    }

    /** setAxisMax */
    public void b(double max) {
        axisMax = max;
    }

    public double getAxisMax() {
        return axisMax;
    }

    /** setAxisSteps: the value between two ticks. */
    public void c(double steps) {
        axisSteps = steps;
    }

    public double getAxisSteps() {
        return axisSteps;
    }

    /** setLabelFormatter */
    public void a(e formatter) {
        labelFormatter = formatter;
    }

    /** Tick label for a value: the formatter's text for the value as text, or that text itself. */
    public String getFormattedLabel(double value) {
        String text = Double.toString(value);
        return labelFormatter != null ? labelFormatter.a(text) : text;
    }
}
