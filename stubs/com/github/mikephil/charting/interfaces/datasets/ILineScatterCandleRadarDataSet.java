package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import app.chart.dataset.BarLineScatterDataSet;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): line and scatter sets with highlight
 * lines; the highlight-line members are the tree's copy app.chart.dataset.BarLineScatterDataSet.
 */
public interface ILineScatterCandleRadarDataSet<T extends Entry>
        extends IBarLineScatterCandleBubbleDataSet<T>, BarLineScatterDataSet {
}
