package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import app.chart.dataset.ScatterOnlyDataSet;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): a scatter chart's data set; the shape
 * settings are the tree's copy app.chart.dataset.ScatterOnlyDataSet.
 */
public interface IScatterDataSet extends ILineScatterCandleRadarDataSet<Entry>, ScatterOnlyDataSet {
}
