package org.xclcharts.chart;

import java.util.List;

/**
 * Stand-in for the XCLCharts BarData: one series, a value per category, drawn in one colour.
 */
public class BarData {

    private final List<Double> dataSet;
    private final int color;

    public BarData(String key, List<Double> dataSet, int color) {
        this.dataSet = dataSet;
        this.color = color;
    }

    public List<Double> getDataSet() {
        return dataSet;
    }

    public int getColor() {
        return color;
    }
}
