package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Stand-in for the MPAndroidChart PieDataSet: the slices of a pie and how their values sit.
 * Shrunk names as the app calls them: {@code a(float)} setSliceSpace, {@code f(float)}
 * setSelectionShift, {@code i/j/k(float)} setValueLinePart1OffsetPercentage / Part1Length /
 * Part2Length, {@code a(int)} setValueLineColor, {@code b(ValuePosition)} setYValuePosition.
 */
public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    private float sliceSpace;
    private float selectionShift = 18f;
    private float valueLinePart1OffsetPercentage = 75f;
    private float valueLinePart1Length = 0.3f;
    private float valueLinePart2Length = 0.4f;
    private int valueLineColor = Color.BLACK;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** setSliceSpace, in dp between slices. */
    public void a(float space) {
        sliceSpace = space;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /** setSelectionShift, in dp a selected slice stands out. */
    public void f(float shift) {
        selectionShift = shift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    /** setValueLinePart1OffsetPercentage: where the value line starts, in percent of the radius. */
    public void i(float percent) {
        valueLinePart1OffsetPercentage = percent;
    }

    public float getValueLinePart1OffsetPercentage() {
        return valueLinePart1OffsetPercentage;
    }

    /** setValueLinePart1Length, as a fraction of the radius. */
    public void j(float length) {
        valueLinePart1Length = length;
    }

    public float getValueLinePart1Length() {
        return valueLinePart1Length;
    }

    /** setValueLinePart2Length, as a fraction of the radius. */
    public void k(float length) {
        valueLinePart2Length = length;
    }

    public float getValueLinePart2Length() {
        return valueLinePart2Length;
    }

    /** setValueLineColor */
    public void a(int color) {
        valueLineColor = color;
    }

    public int getValueLineColor() {
        return valueLineColor;
    }

    /** setYValuePosition */
    public void b(ValuePosition position) {
        yValuePosition = position;
    }

    public ValuePosition getYValuePosition() {
        return yValuePosition;
    }
}
