/*
 * Hook for drawing a scatter data set's values onto an Android Canvas, given the viewport handler,
 * the x and y animation phases, and the Paint to use.
 */
package app.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.utils.ViewPortHandler;

import app.chart.dataset.ScatterOnlyDataSet;

public interface RendererInterface {
    void drawValues(Canvas canvas, ScatterOnlyDataSet dataSet,
                    ViewPortHandler viewPortHandler, float phaseX, float phaseY,
                    Paint paint);
}
