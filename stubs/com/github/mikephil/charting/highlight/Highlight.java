package com.github.mikephil.charting.highlight;

/**
 * Stand-in for the MPAndroidChart Highlight: which entry is selected, by x value and data set
 * index. On a pie, x is the index of the slice.
 */
public class Highlight {

    private final float x;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
