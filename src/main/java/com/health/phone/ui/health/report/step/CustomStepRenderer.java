/*
 * Draws the hourly step bars itself by overriding the data-set and highlight passes. drawDataSet
 * paints every entry of a set in the set's colour, and drawHighlighted repaints each highlighted
 * entry on top in a fixed darker colour. Both go through drawBar, which fills the shared rect with
 * the bar's pixel bounds and draws it with fully rounded ends.
 */
package com.health.phone.ui.health.report.step;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Bar renderer of the hourly step chart: each hour is a rounded bar from 0 to its steps, in the
 * data set's colour; the highlighted hour is drawn in a darker colour over it.
 */
public class CustomStepRenderer extends BarChartRenderer {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every bar; after drawBar it holds that bar's pixel bounds, which drawHighlighted
     * then reads.
     */
    private final RectF rect = new RectF();

    public CustomStepRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        barPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        // The colour is set once per set; drawHighlighted changes it, so it is set again here on
        // each pass.
        barPaint.setColor(dataSet.getColor());
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            drawBar(c, dataSet, dataSet.getEntryForIndex(i));
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        for (Highlight h : indices) {
            IBarDataSet set = mChart.getBarData().getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            BarEntry e = set.getEntryForXValue(h.getX(), h.getY());
            if (e == null) {
                continue;
            }
            barPaint.setColor(Color.rgb(0x1F, 0x5F, 0xD6));
            drawBar(c, set, e);
            // Records the bar's top centre in pixels as the highlight's draw position; rect must
            // still hold this bar, so this follows drawBar directly.
            h.setDraw(rect.centerX(), rect.top);
        }
    }

    private void drawBar(Canvas c, IBarDataSet dataSet, BarEntry e) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float half = mChart.getBarData().getBarWidth() / 2f;
        // In value space the bar spans x ± half the bar width, from 0 up to the steps scaled by
        // the animation phase. Width 0.5 at x 8 with 300 steps gives 7.75 to 8.25 and 0 to 300 at
        // full phase.
        rect.set(e.getX() - half, e.getY() * mAnimator.getPhaseY(), e.getX() + half, 0f);
        trans.rectValueToPixel(rect);
        // A radius of half the pixel width turns the short ends into semicircles.
        float radius = rect.width() / 2f;
        c.drawRoundRect(rect, radius, radius, barPaint);
    }
}
