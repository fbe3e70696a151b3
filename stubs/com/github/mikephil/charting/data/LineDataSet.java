package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import app.chart.dataset.LineDataSetInterface;
import app.chart.fill.FillFormatter;
import app.chart.provider.LineDataProvider;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): a line chart's data set: drawing mode,
 * circles at the entries, dashes, and where the fill under the line ends. It implements the
 * tree's copy app.chart.dataset.LineDataSetInterface; where that copy names a member differently
 * the two names give the same value.
 */
public class LineDataSet extends LineRadarDataSet<Entry> implements ILineDataSet {

    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }

    private Mode mMode = Mode.LINEAR;
    private List<Integer> mCircleColors = null;
    private int mCircleHoleColor = Color.WHITE;
    private float mCircleRadius = 8f;
    private float mCubicIntensity = 0.2f;
    private DashPathEffect mDashPathEffect = null;
    private FillFormatter mFillFormatter = new DefaultFillFormatter();
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
        mCircleColors = new ArrayList<Integer>();
        mCircleColors.add(Color.rgb(140, 234, 255));
    }

    @Override
    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    @Override
    public float getCubicIntensity() {
        return mCubicIntensity;
    }

    @Override
    public float getCubicBezierCurvature() {
        return mCubicIntensity;
    }

    /** Circle radius in pixels. */
    @Override
    public float getCircleSize() {
        return mCircleRadius;
    }

    public void setCircleRadius(float radius) {
        if (radius >= 1f) {
            mCircleRadius = Utils.convertDpToPixel(radius);
        }
    }

    @Override
    public int getCircleColor(int index) {
        // The index wraps round the colour list here; MPAndroidChart indexes the list directly and
        // throws past its end.
        return mCircleColors.get(index % mCircleColors.size());
    }

    @Override
    public int getCircleColorValue() {
        return getCircleColor(0);
    }

    @Override
    public int getCircleColorCount() {
        return mCircleColors.size();
    }

    @Override
    public int getCircleCount() {
        return mCircleColors.size();
    }

    public void setCircleColor(int color) {
        mCircleColors = new ArrayList<Integer>();
        mCircleColors.add(color);
    }

    public void setDrawCircles(boolean enabled) {
        this.mDrawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    @Override
    public int getCircleHoleColor() {
        return mCircleHoleColor;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    @Override
    public boolean isDrawCircleHole() {
        return mDrawCircleHole;
    }

    @Override
    public DashPathEffect getDashPathEffect() {
        return mDashPathEffect;
    }

    @Override
    public boolean isDrawSteppedEnabled() {
        return mMode == Mode.STEPPED;
    }

    @Override
    public boolean isDrawFilled() {
        return isDrawFilledEnabled();
    }

    @Override
    public float getFillAlphaValue() {
        return getFillAlpha();
    }

    /** The drawable that fills the area under the line, if one is set. */
    @Override
    public Drawable getIcon() {
        return getFillDrawable();
    }

    @Override
    public FillFormatter getFillFormatter() {
        return mFillFormatter;
    }

    /**
     * The default fill ends at zero when the set crosses zero, otherwise at the chart's bottom
     * (or top, for a set wholly below zero).
     */
    static class DefaultFillFormatter implements FillFormatter {
        @Override
        public float getFillLinePosition(LineDataSetInterface dataSet, LineDataProvider dataProvider) {
            // A set wholly at or above zero fills to the chart's bottom here even when other data
            // dips below zero. MPAndroidChart then fills to zero, and it likewise fills a set
            // below zero to zero when any data lies above zero.
            if (dataSet.getMaxValue() > 0 && dataSet.getMinValue() < 0) {
                return 0f;
            }
            return dataSet.getMinValue() >= 0 ? dataProvider.getYChartMin() : dataProvider.getYChartMax();
        }
    }
}
