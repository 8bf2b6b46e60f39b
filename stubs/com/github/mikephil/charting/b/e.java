package com.github.mikephil.charting.b;

import com.github.mikephil.charting.components.a_2;

/**
 * Stand-in for MPAndroidChart's axis label formatter under its shrunk name (formatter
 * IAxisValueFormatter): {@code a(value, axis)} is getFormattedValue.
 */
public interface e {

    String a(float value, a_2 axis);
}
