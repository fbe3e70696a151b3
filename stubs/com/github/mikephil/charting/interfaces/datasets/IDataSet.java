package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

import app.chart.dataset.DataSetInterface;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): a data set as charts and renderers see
 * it. It is the tree's own copy (app.chart.dataset.DataSetInterface) with the entry type made
 * generic, plus the few members charts and renderers need beyond it.
 */
public interface IDataSet<T extends Entry> extends DataSetInterface {

    /** Recomputes the y and x extremes over all entries. */
    void calcMinMax();

    T getEntryForIndex(int index);

    /** The entry closest to xValue (and to closestToY among several at that x). */
    T getEntryForXValue(float xValue, float closestToY);

    T getEntryByRounding(float xValue, float closestToY, DataSet.Rounding rounding);

    List<T> getEntriesForXValue(float xValue);

    void setAxisDependency(YAxis.AxisDependency dependency);

    void setHighlightEnabled(boolean enabled);

    boolean isHighlightEnabled();

    void setValueTextColor(int color);

    boolean isDrawValuesEnabled();
}
