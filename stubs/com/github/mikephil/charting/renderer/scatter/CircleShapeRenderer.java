package com.github.mikephil.charting.renderer.scatter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.chart.dataset.ScatterOnlyDataSet;
import app.chart.render.RendererInterface;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): draws a scatter point as a filled circle
 * of the set's shape size (with a hole when a hole radius is set). It implements the tree's copy
 * of the shape renderer contract, app.chart.render.RendererInterface, whose drawValues draws one
 * point at (posX, posY).
 */
public class CircleShapeRenderer implements RendererInterface {

    @Override
    public void drawValues(Canvas c, ScatterOnlyDataSet dataSet, ViewPortHandler viewPortHandler,
                           float posX, float posY, Paint renderPaint) {
        final float shapeHalf = dataSet.getScatterShapeSize() / 2f;
        final float holeRadius = Utils.convertDpToPixel(dataSet.getScatterShapeHoleRadius());
        renderPaint.setStyle(Paint.Style.FILL);
        // Filled disc with the hole painted over it; the library strokes a ring with an open hole.
        c.drawCircle(posX, posY, shapeHalf, renderPaint);
        if (holeRadius > 0 && holeRadius < shapeHalf) {
            int color = renderPaint.getColor();
            renderPaint.setColor(dataSet.getScatterShapeValue());
            c.drawCircle(posX, posY, holeRadius, renderPaint);
            renderPaint.setColor(color);
        }
    }
}
