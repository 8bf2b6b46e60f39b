package com.github.mikephil.charting.data;

/**
 * Stand-in for the MPAndroidChart 3.0.x Entry: one point of a data set, an x position, a y value
 * and an optional object the caller attaches. Shrunk names as the app calls them: {@code j()} is
 * getData.
 */
public class Entry {

    private float x;
    private final float y;
    private Object data;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    /** Moves the entry along x; BarChart grouping places grouped bars this way. */
    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    /** getData */
    public Object j() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
