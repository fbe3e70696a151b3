package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.renderer.scatter.CircleShapeRenderer;

import java.util.List;

import app.chart.render.RendererInterface;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): a scatter chart's data set: its points'
 * shape (the shape renderer that draws each point) and size in pixels.
 */
public class ScatterDataSet extends LineScatterCandleRadarDataSet<Entry> implements IScatterDataSet {

    private float mShapeSize = 15f;
    protected RendererInterface mShapeRenderer = new CircleShapeRenderer();
    private float mScatterShapeHoleRadius = 0f;
    private int mScatterShapeHoleColor = Color.TRANSPARENT;

    public ScatterDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setScatterShapeSize(float size) {
        mShapeSize = size;
    }

    @Override
    public float getScatterShapeSize() {
        return mShapeSize;
    }

    /** Sets the renderer for the shape; CIRCLE is the one shape the report charts use. */
    public void setScatterShape(ScatterChart.ScatterShape shape) {
        if (shape == ScatterChart.ScatterShape.CIRCLE) {
            mShapeRenderer = new CircleShapeRenderer();
        } else {
            // Any shape but CIRCLE throws here, unlike MPAndroidChart, which gives each
            // ScatterShape its own renderer.
            throw new UnsupportedOperationException("scatter shape " + shape + " is not in this stand-in");
        }
    }

    @Override
    public RendererInterface getCustomRenderer() {
        return mShapeRenderer;
    }

    @Override
    public float getScatterShapeHoleRadius() {
        return mScatterShapeHoleRadius;
    }

    /** The colour of the hole in the shape. */
    @Override
    public int getScatterShapeValue() {
        return mScatterShapeHoleColor;
    }
}
