/*
 * Turns a numeric axis label into a whole number by truncation, so "12.7" becomes "12"; text that
 * does not parse is returned unchanged.
 */
package com.calratro.iot.prevention.widget.xclcahrts;

import org.xclcharts.a.e;

class AxisLabelFormatter implements e {
    final BarChartView chartView;

    AxisLabelFormatter(BarChartView barChartView) {
        this.chartView = barChartView;
    }

    @Override
    public String a(String s) {
        try {
            return (int)Double.parseDouble(s) + "";
        } catch (Exception ignored) {

        }
        return s;
    }
}
