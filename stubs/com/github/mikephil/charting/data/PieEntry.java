package com.github.mikephil.charting.data;

/**
 * Stand-in for the MPAndroidChart PieEntry: one slice with its value and the label the legend
 * and the slice show.
 */
public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
