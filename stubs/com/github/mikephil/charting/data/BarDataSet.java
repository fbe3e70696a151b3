package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): a bar chart's data set (single bars;
 * border and shadow settings). It implements the tree's copy app.chart.dataset.BarDataSetProvider.
 */
public class BarDataSet extends BarLineScatterCandleBubbleDataSet<BarEntry> implements IBarDataSet {

    /**
     * Always 1 here; MPAndroidChart works the stack size out from the entries' stacked values in
     * its constructor.
     */
    private int mStackSize = 1;
    private int mBarShadowColor = Color.rgb(215, 215, 215);
    private float mBarBorderWidth = 0.0f;
    private int mBarBorderColor = Color.BLACK;
    private String[] mStackLabels = new String[]{};

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
        mHighLightColor = Color.rgb(0, 0, 0);
    }

    @Override
    public int getBarBorderColor() {
        return mBarBorderColor;
    }

    @Override
    public float getBarBorderWidth() {
        return mBarBorderWidth;
    }

    @Override
    public int getBarShadowColor() {
        return mBarShadowColor;
    }

    /** The colour of a stack's first value: for single bars the set's colour. */
    @Override
    public int getStackColor() {
        return getColor(0);
    }

    @Override
    public int getStackSize() {
        return mStackSize;
    }

    @Override
    public int getStackCount() {
        return mStackSize;
    }

    @Override
    public String[] getStackLabels() {
        return mStackLabels;
    }

    @Override
    public boolean isStacked() {
        return mStackSize > 1;
    }
}
