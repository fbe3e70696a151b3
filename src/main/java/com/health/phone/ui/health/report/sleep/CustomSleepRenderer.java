/*
 * Replaces bar drawing for a sleep chart. Each entry in each data set is read as a SleepEntry: its
 * start and end times become an x range in minutes, and its type picks a color and a one-unit band
 * on the right-axis scale. initRenderer takes the right-axis transformer once in the constructor,
 * and drawSleepBars uses it to turn each value rectangle into pixels. Highlights are only logged,
 * never drawn.
 */
package com.health.phone.ui.health.report.sleep;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import app.chart.provider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.health.phone.base.utils.BaseLOG;

import java.time.Duration;
import java.util.Date;

/**
 * 自定义睡眠图的柱状渲染器（BarChartRenderer子类），用于绘制睡眠分期的条形图。
 * 每段睡眠按类型使用不同颜色和不同高度（y值）。
 */
public class CustomSleepRenderer extends BarChartRenderer {
    // 日志标签
    private static final String TAG = "CustomSleepRenderer";

    /**
     * Taken once in the constructor. Any later replacement of the chart's transformer is not
     * picked up.
     */
    private Transformer rightTransformer;

    public CustomSleepRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        // Runs after super so that mChart is already set when the transformer is fetched.
        initRenderer();
    }

    /**
     * 画笔
     */
    private Paint barPaint;

    /**
     * 绘制高亮（仅输出日志）
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        // Only logs each highlight. Nothing is drawn, so a selection has no visual effect from
        // this renderer.
        if (indices != null) {
            for (int i = 0; i < indices.length; i++) {
                Highlight h = indices[i];
                BaseLOG.debug(TAG, "highlight " + h);
            }
        }
    }

    /**
     * 绘制数据集，改为绘制自定义柱状图
     */
    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        // 绘制自定义柱状图
        drawSleepBars(c, dataSet);
    }

    /**
     * 绘制自定义柱状图
     */
    public void drawSleepBars(Canvas c, IBarDataSet dataSet) {
        // Every entry in the set must be a SleepEntry. The index argument of drawDataSet is ignored.
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            // Any entry that is not a SleepEntry throws ClassCastException here.
            SleepEntry entry = (SleepEntry) dataSet.getEntryForIndex(i);
            Date start = entry.getStart();
            Date end = entry.getEnd();
            Duration.between(start.toInstant(), end.toInstant()).toMinutes();
            // x is minutes after 23:30. 23:15 maps to 15 - 30 = -15, 01:10 maps to 60 + 10 + 30 =
            // 100, and 22:50 maps to 1320 + 50 + 30 = 1400. Every hour of 23 or later is treated
            // as the evening before the origin.
            float sx, ex, sy, ey;

            // 计算xy坐标，由于原点不在minute位置，手动偏移坐标
            if (start.getHours() >= 23) {
                sx = start.getMinutes() - 30;
            } else {
                sx = start.getHours() * 60 + start.getMinutes() + 30;
            }
            if (end.getHours() >= 23) {
                ex = end.getMinutes() - 30;
            } else {
                ex = end.getHours() * 60 + end.getMinutes() + 30;
            }

            // Type 0 takes y 1 to 2, type 1 takes 2 to 3, type 2 takes 3 to 4 and type 3 takes 4
            // to 5. Any other type gets a zero-height band at 0 and keeps whatever color the paint
            // held from the previous entry.
            if (entry.getType() == 0) {
                barPaint.setColor(Color.parseColor("#7302CD"));
                sy = 1;
                ey = 2;
            } else if (entry.getType() == 1) {
                barPaint.setColor(Color.parseColor("#A83FFD"));
                sy = 2;
                ey = 3;
            } else if (entry.getType() == 2) {
                barPaint.setColor(Color.parseColor("#E2BDFF"));
                sy = 3;
                ey = 4;
            } else if (entry.getType() == 3) {
                barPaint.setColor(Color.parseColor("#FFF04D"));
                sy = 4;
                ey = 5;
            } else {
                sy = 0;
                ey = 0;
            }

            // 按睡眠类型确定条形的纵向位置，并转换为像素值
            RectF rect = new RectF(sx, ey, ex, sy);
            // The rect is built with top at ey, the larger value, and bottom at sy. After mapping,
            // the top edge is the one higher on screen.
            rightTransformer.rectValueToPixel(rect);
            // The corner radius is 10 raw pixels, not dp, so it looks smaller on denser screens.
            c.drawRoundRect(rect, 10f, 10f, barPaint);
        }
    }

    /**
     * 初始化渲染器配置
     */
    public void initRenderer() {
        rightTransformer = mChart.getTransformer(YAxis.AxisDependency.RIGHT);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);

    }

}
