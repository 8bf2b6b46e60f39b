package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for the MPAndroidChart ILineDataSet: a data set drawn as one line.
 */
public interface ILineDataSet extends IDataSet<Entry> {

    boolean isDrawCirclesEnabled();
}
