/*
 * Extends the bar/line/scatter highlight contract rather than PieDataSetInterface. It adds Android
 * Paint.Style fill and paint styles, the fill, highlight, label and value colors, label size, and
 * slice-space settings.
 */
package app.chart.dataset;

import android.graphics.Paint;

public interface PieRadarDataSet extends BarLineScatterDataSet {
    Paint.Style getFillStyle();

    int getFillColor();

    int getHighlightColor();

    float getLabelSize();

    int getLabelColor();

    Paint.Style getPaintStyle();

    float getSliceSpace();

    int getValueColor();

    boolean isSliceSpaceEnabled();

    boolean isDrawLabelsEnabled();
}
