package com.calratro.iot.prevention.util.mpchart;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Renderer of the patrol points donut (initDevicePieChart), built on the chart's own animator
 * and view port; it draws the slices, the hole and the values outside the slices as the
 * library's pie renderer does.
 */
public class DevicePieChartRenderer extends PieChartRenderer {

    public DevicePieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }
}
