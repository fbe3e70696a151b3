/*
 * Stacked data set plus fill circle radius, line width and a highlight-circle flag.
 */
package app.chart.dataset;

public interface LineRadarDataSet extends StackedDataSet {
    float getFillCircleRadius();

    float getLineWidth();

    boolean isDrawHighlightCircle();
}
