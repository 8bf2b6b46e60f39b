package org.xclcharts.chart;

import java.util.List;

/**
 * Stand-in for the XCLCharts BarData: one series, a value per category, drawn in one colour.
 */
public class BarData {

    private final String key;
    private final List<Double> dataSet;
    private final int color;

    public BarData(String key, List<Double> dataSet, int color) {
        this.key = key;
        this.dataSet = dataSet;
        this.color = color;
    }

    public String getKey() {
        return key;
    }

    public List<Double> getDataSet() {
        return dataSet;
    }

    public int getColor() {
        return color;
    }
}
