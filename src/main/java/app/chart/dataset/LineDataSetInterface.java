/*
 * Full line data set contract on top of the line/scatter layer. It covers circle colors and
 * counts, cubic curve settings, fill alpha, dash effect, the MPAndroidChart LineDataSet.Mode, and
 * hole, fill and stepped flags.
 */
package app.chart.dataset;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.LineDataSet;

import app.chart.fill.FillFormatter;

public interface LineDataSetInterface extends LineScatterDataSet {
    int getCircleCount();

    int getCircleColor(int index);

    int getCircleColorCount();

    float getCubicBezierCurvature();

    float getCubicIntensity();

    float getFillAlphaValue();

    DashPathEffect getDashPathEffect();

    LineDataSet.Mode getMode();

    /**
     * Returns the app's own FillFormatter, whose method takes this same interface back as its data
     * set argument.
     */
    FillFormatter getFillFormatter();

    boolean isDrawCircleHole();

    boolean isDrawFilled();

    boolean isDrawSteppedEnabled();
}
