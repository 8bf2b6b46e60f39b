package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the MPAndroidChart BarData: bar data sets plus the bar width (in x units). Shrunk
 * names as the app calls them: {@code a(float)} setBarWidth, {@code a(float, float)}
 * getGroupWidth(groupSpace, barSpace).
 */
public class BarData extends ChartData<IBarDataSet> {

    private float barWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        super(new ArrayList<>(Arrays.asList(dataSets)));
    }

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    /** setBarWidth */
    public void a(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** getGroupWidth: x space one group of bars takes, one bar of each data set plus the spaces. */
    public float a(float groupSpace, float barSpace) {
        return d() * (barWidth + barSpace) + groupSpace;
    }

    /**
     * groupBars: puts the i-th entry of every data set side by side in group i. Groups start at
     * fromX and follow each other without gaps beyond groupSpace.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int groupCount = 0;
        for (IBarDataSet set : getDataSets()) {
            groupCount = Math.max(groupCount, set.getEntryCount());
        }
        float groupWidth = a(groupSpace, barSpace);
        for (int group = 0; group < groupCount; group++) {
            float x = fromX + group * groupWidth + groupSpace / 2f;
            for (IBarDataSet set : getDataSets()) {
                x += barSpace / 2f + barWidth / 2f;
                if (group < set.getEntryCount()) {
                    set.getEntryForIndex(group).setX(x);
                }
                x += barWidth / 2f + barSpace / 2f;
            }
        }
        b();
    }
}
