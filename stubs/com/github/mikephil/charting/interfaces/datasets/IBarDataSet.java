package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import app.chart.dataset.BarDataSetProvider;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): a bar chart's data set; the bar settings
 * are the tree's copy app.chart.dataset.BarDataSetProvider.
 */
public interface IBarDataSet extends IBarLineScatterCandleBubbleDataSet<BarEntry>, BarDataSetProvider {
}
