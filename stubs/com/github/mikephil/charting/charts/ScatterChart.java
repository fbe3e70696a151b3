/*
 * Installs a ScatterChartRenderer; ScatterShape offers only CIRCLE, and init adds no 0.5 x-axis
 * space, unlike the library.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;

import app.chart.provider.ScatterDataProvider;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): a scatter chart; it implements the tree's
 * provider contract app.chart.provider.ScatterDataProvider.
 */
public class ScatterChart extends BarLineChartBase<ScatterData> implements ScatterDataProvider {

    public enum ScatterShape {
        CIRCLE
    }

    public ScatterChart(Context context) {
        super(context);
    }

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScatterChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new ScatterChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public ScatterData getScatterData() {
        return mData;
    }
}
