package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import app.chart.dataset.LineDataSetInterface;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): a line chart's data set; the line
 * settings are the tree's copy app.chart.dataset.LineDataSetInterface.
 */
public interface ILineDataSet extends ILineRadarDataSet<Entry>, LineDataSetInterface {
}
