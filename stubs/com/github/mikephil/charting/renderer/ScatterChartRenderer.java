package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.chart.render.RendererInterface;
import app.chart.provider.ScatterDataProvider;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): draws each visible scatter set's entries
 * at their pixel positions through the set's shape renderer, then highlight lines and values.
 * The chart is the tree's provider contract app.chart.provider.ScatterDataProvider.
 */
public class ScatterChartRenderer extends LineScatterCandleRadarRenderer {

    protected ScatterDataProvider mChart;
    private final float[] mPixelBuffer = new float[2];

    public ScatterChartRenderer(ScatterDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        ScatterData scatterData = mChart.getScatterData();
        for (IScatterDataSet set : scatterData.getDataSets()) {
            if (set.isVisible()) {
                drawDataSet(c, set);
            }
        }
    }

    protected void drawDataSet(Canvas c, IScatterDataSet dataSet) {
        if (dataSet.getEntryCount() < 1) {
            return;
        }
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float phaseY = mAnimator.getPhaseY();
        RendererInterface renderer = dataSet.getCustomRenderer();
        // A set without a shape renderer is skipped silently; MPAndroidChart also skips it but
        // first writes an info message to the Android log.
        if (renderer == null) {
            return;
        }
        int max = (int) Math.min(Math.ceil(dataSet.getEntryCount() * mAnimator.getPhaseX()), dataSet.getEntryCount());
        for (int i = 0; i < max; i++) {
            Entry e = dataSet.getEntryForIndex(i);
            mPixelBuffer[0] = e.getX();
            mPixelBuffer[1] = e.getY() * phaseY;
            trans.pointValuesToPixel(mPixelBuffer);
            if (!mViewPortHandler.isInBoundsRight(mPixelBuffer[0])) {
                break;
            }
            if (!mViewPortHandler.isInBoundsLeft(mPixelBuffer[0]) || !mViewPortHandler.isInBoundsY(mPixelBuffer[1])) {
                continue;
            }
            mRenderPaint.setColor(dataSet.getColor(i));
            renderer.drawValues(c, dataSet, mViewPortHandler, mPixelBuffer[0], mPixelBuffer[1], mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) {
            return;
        }
        for (IScatterDataSet dataSet : mChart.getScatterData().getDataSets()) {
            if (!shouldDrawValues(dataSet) || dataSet.getEntryCount() < 1) {
                continue;
            }
            applyValueTextStyle(dataSet);
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            float shapeSize = dataSet.getScatterShapeSize();
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                Entry e = dataSet.getEntryForIndex(i);
                float[] pos = {e.getX(), e.getY() * mAnimator.getPhaseY()};
                trans.pointValuesToPixel(pos);
                if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                    continue;
                }
                // Only the text is drawn; MPAndroidChart also draws the entry's icon here when the
                // set has icons enabled.
                drawValue(c, dataSet.getValueFormatter().getPointLabel(e), pos[0], pos[1] - shapeSize,
                        dataSet.getValueTextColor(i));
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        ScatterData scatterData = mChart.getScatterData();
        for (Highlight high : indices) {
            IScatterDataSet set = scatterData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            MPPointD pix = mChart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            high.setDraw((float) pix.x, (float) pix.y);
            drawHighlightLines(c, (float) pix.x, (float) pix.y, set);
        }
    }
}
