package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): only the type, which the tree's chart
 * interfaces (app.chart.provider) name; no combined chart is drawn here.
 */
public class CombinedData extends BarLineScatterCandleBubbleData<IBarLineScatterCandleBubbleDataSet<? extends Entry>> {
}
