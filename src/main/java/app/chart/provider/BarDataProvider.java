/*
 * Chart-side view used for bar data: the BarData plus flags for bar shadows, values drawn above
 * bars, and full-bar highlighting.
 */
package app.chart.provider;

import com.github.mikephil.charting.data.BarData;

public interface BarDataProvider extends BarLineScatterCandleBubbleDataProvider {
    BarData getBarData();

    boolean isDrawBarShadowEnabled();

    boolean isDrawValueAboveBarEnabled();

    boolean isHighlightFullBarEnabled();
}
