/*
 * Axis-based chart contract that also exposes its LineData.
 */
package app.chart.provider;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider extends BarLineScatterCandleBubbleDataProvider {
    LineData getLineData();
}
