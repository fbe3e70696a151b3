/*
 * Adds circle size and colors, an icon Drawable and a circles-enabled flag to the highlight
 * contract.
 */
package app.chart.dataset;

import android.graphics.drawable.Drawable;

public interface LineScatterDataSet extends BarLineScatterDataSet {
    float getCircleSize();

    int getCircleColorValue();

    int getCircleHoleColor();

    Drawable getIcon();

    boolean isDrawCirclesEnabled();
}
