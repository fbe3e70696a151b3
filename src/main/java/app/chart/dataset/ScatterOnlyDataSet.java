/*
 * Scatter data set contract: shape size, hole radius, an int shape code, and a renderer that
 * receives this same interface when drawing values.
 */
package app.chart.dataset;

import app.chart.render.RendererInterface;

public interface ScatterOnlyDataSet extends BarLineScatterDataSet {
    float getScatterShapeHoleRadius();

    int getScatterShapeValue();

    float getScatterShapeSize();

    RendererInterface getCustomRenderer();
}
