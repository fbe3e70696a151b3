package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointD;

import app.chart.highlight.HighlightProvider;
import app.chart.provider.BarLineScatterCandleBubbleDataProvider;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): finds the entry under a touch point: in
 * each visible set the entry closest to the touched x, and of those the one nearest in pixels,
 * within the chart's highlight distance. It implements the tree's copy of the highlighter
 * contract, app.chart.highlight.HighlightProvider.
 */
public class ChartHighlighter implements HighlightProvider {

    protected BarLineScatterCandleBubbleDataProvider mChart;

    public ChartHighlighter(BarLineScatterCandleBubbleDataProvider chart) {
        this.mChart = chart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        BarLineScatterCandleBubbleData data = mChart.getData();
        if (data == null) {
            return null;
        }
        MPPointD pos = mChart.getTransformer(YAxis.AxisDependency.LEFT).getValuesByTouchPoint(x, y);
        float xVal = (float) pos.x;
        Highlight closest = null;
        double minDistance = mChart.getMaxHighlightDistance();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet set = (IDataSet) data.getDataSets().get(i);
            if (!set.isVisible() || !set.isHighlightEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            Entry e = set.getEntryForXValue(xVal, Float.NaN);
            if (e == null) {
                continue;
            }
            MPPointD pixel = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
            // Here all sets compete by pixel distance. MPAndroidChart first picks the nearer y
            // axis and compares only that axis' sets.
            double distance = Math.hypot(x - pixel.x, y - pixel.y);
            if (distance < minDistance) {
                minDistance = distance;
                closest = new Highlight(e.getX(), e.getY(), i);
            }
        }
        return closest;
    }
}
