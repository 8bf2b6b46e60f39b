/*
 * Formats each bar of the horizontal plan type chart in PatrolChartBuilder as its integer part;
 * the cast truncates, so 2.99 shows as 2.
 */
package com.calratro.iot.prevention.util.mpchart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * 为了让MPAndroidChart图表显示整型, 自定义格式化类
 *  1、HorizontalBarChart：巡更计划类型统计
 */
final class HorizontalBarIntValueFormatter implements com.github.mikephil.charting.formatter.IValueFormatter {
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return "" + (int)value;
    }
}
