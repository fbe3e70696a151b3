/*
 * Adds highlight drawing settings to the stacked data set: dash effect, line width, and on/off
 * flags for the vertical and horizontal indicator lines.
 */
package app.chart.dataset;

import android.graphics.DashPathEffect;

public interface BarLineScatterDataSet extends StackedDataSet {
    DashPathEffect getHighLightDashPathEffect();

    float getHighLightLineWidth();

    boolean isVerticalHighlightIndicatorEnabled();

    boolean isHorizontalHighlightIndicatorEnabled();
}
