package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

import app.chart.dataset.PieDataSetInterface;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): a pie chart's data set; the slice settings
 * are the tree's copy app.chart.dataset.PieDataSetInterface.
 */
public interface IPieDataSet extends IDataSet<PieEntry>, PieDataSetInterface {
}
