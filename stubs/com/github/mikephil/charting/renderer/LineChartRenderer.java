package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.chart.provider.LineDataProvider;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): draws each visible line set by its mode
 * (drawLinear, drawCubicBezier or drawHorizontalBezier, which subclasses may override), the fill
 * under it, circles at the entries, highlight lines and values. It draws straight onto the
 * chart's canvas (mBitmapCanvas is that canvas during drawData). The chart is the tree's provider
 * contract app.chart.provider.LineDataProvider.
 */
public class LineChartRenderer extends LineRadarRenderer {

    protected LineDataProvider mChart;
    protected Paint mCirclePaintInner;
    protected Canvas mBitmapCanvas;
    protected Path cubicPath = new Path();
    protected Path cubicFillPath = new Path();

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
        mCirclePaintInner.setColor(Color.WHITE);
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        // MPAndroidChart draws the sets into a cached bitmap the size of the chart, kept behind
        // mBitmapCanvas, and copies that bitmap onto c at the end of drawData; here mBitmapCanvas
        // is simply c.
        mBitmapCanvas = c;
        LineData lineData = mChart.getLineData();
        for (ILineDataSet set : lineData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        if (dataSet.getEntryCount() < 1) {
            return;
        }
        mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
        mRenderPaint.setPathEffect(dataSet.getDashPathEffect());
        switch (dataSet.getMode()) {
            case CUBIC_BEZIER:
                drawCubicBezier(dataSet);
                break;
            case HORIZONTAL_BEZIER:
                drawHorizontalBezier(dataSet);
                break;
            default:
                drawLinear(c, dataSet);
                break;
        }
        mRenderPaint.setPathEffect(null);
    }

    /**
     * The curve passes through every entry; MPAndroidChart limits it to the entries within the
     * visible x range and revealed by the x animation phase.
     */
    protected void drawHorizontalBezier(ILineDataSet dataSet) {
        float phaseY = mAnimator.getPhaseY();
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        cubicPath.reset();
        Entry prev = dataSet.getEntryForIndex(0);
        Entry cur = prev;
        cubicPath.moveTo(cur.getX(), cur.getY() * phaseY);
        for (int j = 1; j < dataSet.getEntryCount(); j++) {
            prev = cur;
            cur = dataSet.getEntryForIndex(j);
            float cpx = prev.getX() + (cur.getX() - prev.getX()) / 2.0f;
            cubicPath.cubicTo(cpx, prev.getY() * phaseY, cpx, cur.getY() * phaseY, cur.getX(), cur.getY() * phaseY);
        }
        drawPathAndFill(dataSet, trans);
    }

    protected void drawCubicBezier(ILineDataSet dataSet) {
        float phaseY = mAnimator.getPhaseY();
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float intensity = dataSet.getCubicIntensity();
        int count = dataSet.getEntryCount();
        cubicPath.reset();
        Entry prevPrev;
        Entry prev = dataSet.getEntryForIndex(0);
        Entry cur = prev;
        Entry next;
        cubicPath.moveTo(cur.getX(), cur.getY() * phaseY);
        // As in drawHorizontalBezier, all entries are joined, not only the visible ones
        // MPAndroidChart would use.
        for (int j = 1; j < count; j++) {
            prevPrev = prev;
            prev = cur;
            cur = dataSet.getEntryForIndex(j);
            next = dataSet.getEntryForIndex(j + 1 < count ? j + 1 : j);
            float prevDx = (cur.getX() - prevPrev.getX()) * intensity;
            float prevDy = (cur.getY() - prevPrev.getY()) * intensity;
            float curDx = (next.getX() - prev.getX()) * intensity;
            float curDy = (next.getY() - prev.getY()) * intensity;
            cubicPath.cubicTo(prev.getX() + prevDx, (prev.getY() + prevDy) * phaseY,
                    cur.getX() - curDx, (cur.getY() - curDy) * phaseY, cur.getX(), cur.getY() * phaseY);
        }
        drawPathAndFill(dataSet, trans);
    }

    private void drawPathAndFill(ILineDataSet dataSet, Transformer trans) {
        if (dataSet.isDrawFilledEnabled()) {
            cubicFillPath.reset();
            cubicFillPath.addPath(cubicPath);
            float fillMin = dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart);
            Entry last = dataSet.getEntryForIndex(dataSet.getEntryCount() - 1);
            Entry first = dataSet.getEntryForIndex(0);
            cubicFillPath.lineTo(last.getX(), fillMin);
            cubicFillPath.lineTo(first.getX(), fillMin);
            cubicFillPath.close();
            trans.pathValueToPixel(cubicFillPath);
            drawFill(mBitmapCanvas, cubicFillPath, dataSet);
        }
        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStyle(Paint.Style.STROKE);
        trans.pathValueToPixel(cubicPath);
        mBitmapCanvas.drawPath(cubicPath, mRenderPaint);
        mRenderPaint.setPathEffect(null);
    }

    private void drawFill(Canvas c, Path path, ILineDataSet dataSet) {
        if (dataSet.getFillDrawable() != null) {
            drawFilledPath(c, path, dataSet.getFillDrawable());
        } else {
            drawFilledPath(c, path, dataSet.getFillColor(), (int) dataSet.getFillAlphaValue());
        }
    }

    /** Straight segments between the entries (steps in STEPPED mode), and the fill under them. */
    protected void drawLinear(Canvas c, ILineDataSet dataSet) {
        float phaseY = mAnimator.getPhaseY();
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        boolean stepped = dataSet.getMode() == LineDataSet.Mode.STEPPED;
        Path path = new Path();
        Entry prev = dataSet.getEntryForIndex(0);
        path.moveTo(prev.getX(), prev.getY() * phaseY);
        for (int j = 1; j < dataSet.getEntryCount(); j++) {
            Entry e = dataSet.getEntryForIndex(j);
            if (stepped) {
                path.lineTo(e.getX(), prev.getY() * phaseY);
            }
            path.lineTo(e.getX(), e.getY() * phaseY);
            prev = e;
        }
        if (dataSet.isDrawFilledEnabled() && dataSet.getEntryCount() > 1) {
            Path fill = new Path(path);
            float fillMin = dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart);
            fill.lineTo(prev.getX(), fillMin);
            fill.lineTo(dataSet.getEntryForIndex(0).getX(), fillMin);
            fill.close();
            trans.pathValueToPixel(fill);
            drawFill(c, fill, dataSet);
        }
        trans.pathValueToPixel(path);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        // The whole line takes the set's first colour; MPAndroidChart colours each segment
        // separately when the set has more than one colour.
        mRenderPaint.setColor(dataSet.getColor());
        c.drawPath(path, mRenderPaint);
    }

    @Override
    public void drawValues(Canvas c) {
        if (!isDrawingValuesAllowed(mChart)) {
            return;
        }
        for (ILineDataSet dataSet : mChart.getLineData().getDataSets()) {
            if (!shouldDrawValues(dataSet) || dataSet.getEntryCount() < 1) {
                continue;
            }
            applyValueTextStyle(dataSet);
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            int valOffset = (int) (dataSet.getCircleSize() * 1.75f);
            if (!dataSet.isDrawCirclesEnabled()) {
                valOffset = valOffset / 2;
            }
            for (int j = 0; j < dataSet.getEntryCount(); j++) {
                Entry e = dataSet.getEntryForIndex(j);
                float[] pos = {e.getX(), e.getY() * mAnimator.getPhaseY()};
                trans.pointValuesToPixel(pos);
                if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                    continue;
                }
                // Only the text is drawn; MPAndroidChart also draws the entry's icon when the set
                // has icons enabled.
                drawValue(c, dataSet.getValueFormatter().getPointLabel(e), pos[0], pos[1] - valOffset,
                        dataSet.getValueTextColor(j));
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        drawCircles(c);
    }

    protected void drawCircles(Canvas c) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (ILineDataSet dataSet : mChart.getLineData().getDataSets()) {
            if (!dataSet.isVisible() || !dataSet.isDrawCirclesEnabled() || dataSet.getEntryCount() == 0) {
                continue;
            }
            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
            float radius = dataSet.getCircleSize();
            mCirclePaintInner.setColor(dataSet.getCircleHoleColor());
            for (int j = 0; j < dataSet.getEntryCount(); j++) {
                Entry e = dataSet.getEntryForIndex(j);
                float[] pos = {e.getX(), e.getY() * mAnimator.getPhaseY()};
                trans.pointValuesToPixel(pos);
                if (!mViewPortHandler.isInBoundsRight(pos[0])) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(pos[0]) || !mViewPortHandler.isInBoundsY(pos[1])) {
                    continue;
                }
                mRenderPaint.setColor(dataSet.getCircleColor(j));
                c.drawCircle(pos[0], pos[1], radius, mRenderPaint);
                if (dataSet.isDrawCircleHole()) {
                    // The hole is always half the circle radius here; MPAndroidChart uses the
                    // set's circle hole radius and draws no hole unless that is above zero and
                    // below the circle radius.
                    c.drawCircle(pos[0], pos[1], radius / 2f, mCirclePaintInner);
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData lineData = mChart.getLineData();
        for (Highlight high : indices) {
            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());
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
