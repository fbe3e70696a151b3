/*
 * Adds circle fill and stroke colors, inner and outer radii, stroke width, highlight width and a
 * cubic flag to the line/scatter contract.
 */
package app.chart.dataset;

public interface LineOnlyDataSet extends LineScatterDataSet {
    int getCircleFillColor();

    int getCircleStrokeColor();

    int getHighlightWidth();

    boolean isDrawCubicEnabled();

    float getCircleInnerRadius();

    float getCircleOuterRadius();

    float getCircleStrokeWidth();
}
