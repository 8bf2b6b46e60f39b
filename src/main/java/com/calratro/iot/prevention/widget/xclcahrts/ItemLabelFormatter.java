/*
 * Shows a bar value without decimals by truncating it, so 7.0 becomes "7"; a null value fails to
 * parse and comes back as "null".
 */
package com.calratro.iot.prevention.widget.xclcahrts;

import org.xclcharts.a.d;

class ItemLabelFormatter implements d {
    final BarChartView chartView;

    ItemLabelFormatter(BarChartView barChartView) {
        this.chartView = barChartView;
    }

    @Override
    public String a(Double v) {
        try {
            return (int)Double.parseDouble(v + "") + "";
        } catch (Exception ignored) {
        }
        return v + "";
    }
}
