package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart v3.1.0 (not served here): draws the pie's slices (one arc per entry,
 * its share of the circle, minus the slice space), the hole with the centre text, and value and
 * entry labels when enabled.
 */
public class PieChartRenderer extends DataRenderer {

    protected PieChart mChart;
    protected Paint mHolePaint;
    protected Paint mTransparentCirclePaint;
    private final TextPaint mCenterTextPaint;
    private final Paint mEntryLabelsPaint;

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mHolePaint.setStyle(Paint.Style.FILL);
        mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setStyle(Paint.Style.FILL);
        mTransparentCirclePaint.setAlpha(105);
        mCenterTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mValuePaint.setTextSize(Utils.convertDpToPixel(13f));
        mValuePaint.setColor(Color.WHITE);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEntryLabelsPaint.setColor(Color.WHITE);
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(13f));
    }

    public Paint getPaintHole() {
        return mHolePaint;
    }

    public TextPaint getPaintCenterText() {
        return mCenterTextPaint;
    }

    public Paint getPaintTransparentCircle() {
        return mTransparentCirclePaint;
    }

    public Paint getPaintEntryLabels() {
        return mEntryLabelsPaint;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        IPieDataSet set = mChart.getData().getDataSet();
        if (set.isVisible() && set.getEntryCount() > 0) {
            drawDataSet(c, set, mChart.getCircleBox());
        }
    }

    protected void drawDataSet(Canvas c, IPieDataSet dataSet, RectF box) {
        float angle = mChart.getRotationAngle();
        float[] drawAngles = mChart.getDrawAngles();
        float radius = box.width() / 2f;
        float sliceSpaceAngle = radius > 0 ? (float) Math.toDegrees(dataSet.getSliceSpaceSize() / radius) : 0f;
        int visibleSlices = 0;
        for (int j = 0; j < dataSet.getEntryCount(); j++) {
            if (Math.abs(dataSet.getEntryForIndex(j).getY()) > 0) {
                visibleSlices++;
            }
        }
        if (visibleSlices <= 1) {
            sliceSpaceAngle = 0f;
        }
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int j = 0; j < dataSet.getEntryCount() && j < drawAngles.length; j++) {
            float sweep = drawAngles[j] * mAnimator.getPhaseY();
            if (Math.abs(dataSet.getEntryForIndex(j).getY()) > 0 && sweep > sliceSpaceAngle) {
                mRenderPaint.setColor(dataSet.getColor(j));
                // Each slice is a full wedge drawn straight onto c; MPAndroidChart paints slices
                // into a cached bitmap and, when the hole is enabled and slices are not drawn
                // under it, cuts the hole out of each one.
                c.drawArc(box, angle + sliceSpaceAngle / 2f, sweep - sliceSpaceAngle, true, mRenderPaint);
            }
            angle += sweep;
        }
    }

    @Override
    public void drawValues(Canvas c) {
        IPieDataSet dataSet = mChart.getData().getDataSet();
        boolean drawValues = dataSet.isDrawValuesEnabled();
        boolean drawLabels = mChart.isDrawEntryLabelsEnabled();
        if (!drawValues && !drawLabels) {
            return;
        }
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        // Without a hole, labels sit at three quarters of the radius here, while MPAndroidChart
        // places them 0.36 of the radius in from the edge; values and labels are also always drawn
        // inside the slice, with no outside positions or value lines.
        float labelRadius = mChart.isDrawHoleEnabled()
                ? radius - (radius - radius * mChart.getHoleRadius() / 100f) / 2f : radius * 0.75f;
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        float sum = mChart.getData().getYValueSum();
        applyValueTextStyle(dataSet);
        for (int j = 0; j < dataSet.getEntryCount() && j < drawAngles.length; j++) {
            PieEntry entry = dataSet.getEntryForIndex(j);
            float middle = mChart.getRotationAngle() + (absoluteAngles[j] - drawAngles[j] / 2f) * mAnimator.getPhaseY();
            float x = (float) (labelRadius * Math.cos(Math.toRadians(middle)) + center.x);
            float y = (float) (labelRadius * Math.sin(Math.toRadians(middle)) + center.y);
            float value = mChart.isUsePercentValuesEnabled() && sum != 0 ? entry.getY() / sum * 100f : entry.getY();
            if (drawValues) {
                drawValue(c, dataSet.getValueFormatter().getPieLabel(value, entry), x, y, dataSet.getValueTextColor(j));
            }
            if (drawLabels && entry.getLabel() != null) {
                c.drawText(entry.getLabel(), x, y + Utils.getLineHeight(mValuePaint), mEntryLabelsPaint);
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        drawHole(c);
        drawCenterText(c);
    }

    protected void drawHole(Canvas c) {
        if (!mChart.isDrawHoleEnabled()) {
            return;
        }
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float holeRadius = radius * (mChart.getHoleRadius() / 100f);
        float transparentRadius = radius * (mChart.getTransparentCircleRadius() / 100f);
        if (transparentRadius > holeRadius) {
            c.drawCircle(center.x, center.y, transparentRadius, mTransparentCirclePaint);
        }
        c.drawCircle(center.x, center.y, holeRadius, mHolePaint);
    }

    protected void drawCenterText(Canvas c) {
        CharSequence centerText = mChart.getCenterText();
        if (!mChart.isDrawCenterTextEnabled() || centerText == null || centerText.length() == 0) {
            return;
        }
        MPPointF center = mChart.getCenterCircleBox();
        float innerRadius = mChart.isDrawHoleEnabled() ? mChart.getRadius() * (mChart.getHoleRadius() / 100f)
                : mChart.getRadius();
        // The text box is a fixed 80% of the inner diameter, centred with no offset;
        // MPAndroidChart sizes it by the chart's centre text radius percent and shifts it by the
        // centre text offset.
        int width = Math.max(1, (int) (innerRadius * 2f * 0.8f));
        StaticLayout layout = new StaticLayout(centerText, 0, centerText.length(), mCenterTextPaint, width,
                Layout.Alignment.ALIGN_CENTER, 1.f, 0.f, false);
        int save = c.save();
        c.translate(center.x - width / 2f, center.y - layout.getHeight() / 2f);
        layout.draw(c);
        c.restoreToCount(save);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        IPieDataSet set = mChart.getData().getDataSet();
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        RectF box = new RectF(mChart.getCircleBox());
        float shift = set.getSelectionShift();
        box.inset(-shift, -shift);
        for (Highlight high : indices) {
            int index = (int) high.getX();
            if (index < 0 || index >= drawAngles.length) {
                continue;
            }
            // Unlike MPAndroidChart, this draws the shifted slice even when the set has
            // highlighting disabled, and ignores the animation phases.
            mRenderPaint.setColor(set.getColor(index));
            float start = mChart.getRotationAngle() + absoluteAngles[index] - drawAngles[index];
            c.drawArc(box, start, drawAngles[index], true, mRenderPaint);
        }
    }
}
