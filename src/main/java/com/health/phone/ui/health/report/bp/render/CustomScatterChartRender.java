/*
 * Draws a scatter chart through the library renderer, then overlays a vertical gradient cursor
 * line, a ring marker at its top, and up to three small dots, one per data set, at the highlighted
 * x. highlightAt takes an x in chart data units and moves the cursor there. It then calls
 * findNearestEntries, which snaps to the nearest entry of data set 0 within maxDistance and looks
 * up entries at exactly that x in data sets 1 and 2. The found y values and presence flags are
 * kept in fields that drawData reads on the next redraw, and every overlay point is mapped to
 * pixels through the right-axis transformer.
 */
package com.health.phone.ui.health.report.bp.render;

import app.resources.ColorRes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseScreenUtil;
import com.health.phone.ui.health.report.entry.CustomEntry;

import app.chart.provider.ScatterDataProvider;

import app.chart.dataset.DataSetInterface;
import app.chart.dataset.ScatterOnlyDataSet;

import java.util.List;

public class CustomScatterChartRender extends ScatterChartRenderer {

    private RectF bounds;
    /**
     * Largest gap, in x data units, between the requested x and an entry of data set 0 for it to
     * count as a match; the test uses <=, so a gap exactly equal to it still matches.
     */
    private float maxDistance = 1.0f; // 最大匹配距离
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint whiteStrokePaint;
    private Paint linePaint;
    private Paint circlePaint1, circlePaint2, circlePaint3;

    private float outerRadius;

    private ScatterChart chart;

    private Shader gradientShader;

    private LimitLine firstLimitLine, secondLimitLine, thirdLimitLine;

    // 存储高亮点的坐标
    private float highlightX;
    private float highlightY;
    /**
     * currentX places the cursor line and ring, while highlightX and highlightY place the dots, so
     * after a miss the cursor can sit at the tapped x with no dots drawn.
     */
    private float currentX; // 当前点击的X坐标
    private float secondSeriesY;  // 第二条折线的数据值
    private float thirdSeriesY;   // 第三条折线的数据值
    /**
     * Set by findNearestEntries and cleared by reset; drawData draws a dot only for a series whose
     * flag is true, at highlightY, secondSeriesY or thirdSeriesY.
     */
    private boolean hasPrimaryEntry;
    private boolean hasSecondEntry;
    private boolean hasThirdEntry;

    private float innerRadius;
    private Context context;


    /**
     * Only passes through to the superclass: paints, radii, context and chart stay unset, so the
     * overlay drawing in drawData needs the Context constructor instead.
     */
    public CustomScatterChartRender(ScatterDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);

    }

    /**
     * Builds all overlay paints once. There is a white fill with a 1dp outline for the ring, white
     * 1dp outlines around the dots, three fill colors for the dots, and a 3px stroke whose shader
     * is set on each draw. The radii are 10dp for the ring and 5dp for the dots.
     */
    public CustomScatterChartRender(Context context, ScatterChart chart) {
        super(chart, chart.getAnimator(), chart.getViewPortHandler());
        this.context = context;
        this.chart = chart;
        // Starts the cursor in the middle of the x range: with getXChartMax() = 30.2, ceil gives
        // 31 and the cursor sits at 15.5; reset repeats this.
        currentX = (float) (Math.ceil(mChart.getXChartMax()) / 2);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);


        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(context.getColor(ColorRes.line_color_4));
        strokePaint.setStyle(Paint.Style.STROKE);

        strokePaint.setStrokeWidth(BaseScreenUtil.dp2px(context, 1f)); // 设置画笔粗细为1dp


        whiteStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whiteStrokePaint.setColor(Color.WHITE);
        whiteStrokePaint.setStyle(Paint.Style.STROKE);

        whiteStrokePaint.setStrokeWidth(BaseScreenUtil.dp2px(context, 1f)); // 设置画笔粗细为1dp


        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3f);

        circlePaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint1.setColor(context.getColor(ColorRes.circle_color_1));
        circlePaint1.setStyle(Paint.Style.FILL);

        circlePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint2.setColor(context.getColor(ColorRes.circle_color_2));
        circlePaint2.setStyle(Paint.Style.FILL);

        circlePaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint3.setColor(context.getColor(ColorRes.circle_color_3));
        circlePaint3.setStyle(Paint.Style.FILL);

        bounds  = mViewPortHandler.getContentRect();
        outerRadius = BaseScreenUtil.dp2px(context, 10f);
        innerRadius = BaseScreenUtil.dp2px(context, 5f);
        addMaxLimitLine();
    }

    @Override
    public void drawData(Canvas c) {
        // The superclass draws the scatter points first so the overlays paint over them, and the
        // dots come last so they sit on top of the cursor line.
        super.drawData(c);

        // 在父类绘制之后，绘制高亮线和当前数据点
        drawHighlightLine(c);
        drawCurrentMarker(c);
        if(hasPrimaryEntry){
            drawPrimaryMarker(c, highlightY);
        }

        if(hasSecondEntry){
            drawSecondaryMarker(c, secondSeriesY);  // 绘制第二条折线的小点
        }


        if(hasThirdEntry){
            drawTertiaryMarker(c, thirdSeriesY);
        }

    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        super.drawHighlighted(c, indices);
    }

    public void drawCurrentMarker(Canvas c) {
        // The ring sits at the right axis maximum on the cursor x; the clamp keeps it at the
        // content edge when the cursor x maps outside the content area.
        float[] point = new float[]{currentX, chart.getAxisRight().getAxisMaximum()};
        chart.getTransformer(YAxis.AxisDependency.RIGHT).pointValuesToPixel(point);
        // 超出内容区域时贴边显示
        if (!mViewPortHandler.isInBoundsLeft(point[0])) {
            point[0] = bounds.left;
        } else if (!mViewPortHandler.isInBoundsRight(point[0])) {
            point[0] = bounds.right;
        }

        c.drawCircle(point[0], point[1], outerRadius, fillPaint);
        c.drawCircle(point[0], point[1], outerRadius, strokePaint);
    }

    /**
     * Adds a right-axis limit line at the given y value in the second series' translucent color.
     * The field holds only the last line added, and reset removes only that one; the first and
     * third variants work the same way.
     */
    public void addSecondLimitLine(float count){
        secondLimitLine = new LimitLine(count);
        secondLimitLine.setLineWidth(1f);
        secondLimitLine.setLineColor(context.getColor(ColorRes.circle_color_2_0_5));
        chart.getAxisRight().addLimitLine(secondLimitLine);
    }

    /**
     * Dot for data set 1 at highlightX and its y value; unlike the ring, it is not clamped to the
     * content edges.
     */
    public void drawSecondaryMarker(Canvas c, float yDataValue) {
        // 获取高亮点的 X 坐标和第二条折线的 Y 坐标
        float[] point = new float[]{highlightX, yDataValue};
        chart.getTransformer(YAxis.AxisDependency.RIGHT).pointValuesToPixel(point);  // 转换为像素坐标

        // 绘制小点
        c.drawCircle(point[0], point[1], innerRadius, circlePaint2);
        c.drawCircle(point[0], point[1], innerRadius, whiteStrokePaint);
    }

    public void addThirdLimitLine(float count){
        thirdLimitLine = new LimitLine(count);
        thirdLimitLine.setLineWidth(1f);
        thirdLimitLine.setLineColor(context.getColor(ColorRes.circle_color_3_0_5));
        chart.getAxisRight().addLimitLine(thirdLimitLine);
    }

    public void drawTertiaryMarker(Canvas c, float yDataValue) {
        // 获取高亮点的 X 坐标和第三条折线的 Y 坐标
        float[] point = new float[]{highlightX, yDataValue};
        chart.getTransformer(YAxis.AxisDependency.RIGHT).pointValuesToPixel(point);  // 转换为像素坐标

        // 绘制小点
        c.drawCircle(point[0], point[1], innerRadius, circlePaint3);
        c.drawCircle(point[0], point[1], innerRadius, whiteStrokePaint);
    }

    public void addFirstLimitLine(float count){
        firstLimitLine = new LimitLine(count);
        firstLimitLine.setLineWidth(1f);
        firstLimitLine.setLineColor(context.getColor(ColorRes.circle_color_1_0_5));
        chart.getAxisRight().addLimitLine(firstLimitLine);
    }

    public void drawPrimaryMarker(Canvas c, float yDataValue) {
        // 获取高亮点的 X 坐标和主数据的 Y 坐标
        float[] point = new float[]{highlightX, yDataValue};
        chart.getTransformer(YAxis.AxisDependency.RIGHT).pointValuesToPixel(point);  // 转换为像素坐标

        // 绘制小点
        c.drawCircle(point[0], point[1], innerRadius, circlePaint1);
        c.drawCircle(point[0], point[1], innerRadius, whiteStrokePaint);
    }

    /**
     * The line sits at the chart's y maximum as known when the constructor runs; it is held only
     * in a local, so reset never removes it.
     */
    public void addMaxLimitLine(){
        LimitLine maxLimitLine = new LimitLine(mChart.getYChartMax());
        maxLimitLine.setLineColor(context.getColor(ColorRes.line_color_1));
        maxLimitLine.setLineWidth(1f);
        chart.getAxisRight().addLimitLine(maxLimitLine);
    }

    public void drawHighlightLine(Canvas c) {
        // Holds two data points, (currentX, axis max) at indices 0-1 and (currentX, axis min) at
        // 2-3, transformed in one call so point[1] becomes the top pixel and point[3] the bottom
        // pixel.
        float[] point = new float[4];
        point[0] = currentX;
        point[1] = 0;
        point[2] = currentX;
        point[3] = 0;

        // 将点的数据值转换为像素坐标
        point[1] = chart.getAxisRight().getAxisMaximum();
        point[3] = chart.getAxisRight().getAxisMinimum();

        chart.getTransformer(YAxis.AxisDependency.RIGHT).pointValuesToPixel(point);


        // Only point[0] is clamped, and drawLine uses it for both ends, so the line stays
        // vertical.
        if (point[0] < mViewPortHandler.contentLeft()) {
            point[0] = mViewPortHandler.contentLeft();
        } else if (point[0] > mViewPortHandler.contentRight()) {
            point[0] = mViewPortHandler.contentRight();
        }

        gradientShader = new LinearGradient(
                point[0], point[3],
                point[0], point[1],
                context.getColor(ColorRes.white),
                context.getColor(ColorRes.main_text_color),
                Shader.TileMode.CLAMP);
        // The gradient runs from white at the bottom to the main text color at the top. The line
        // starts 10dp above the top pixel, which equals the ring's outer radius, so it reaches the
        // ring's top edge.
        linePaint.setShader(gradientShader);

        // 绘制高亮线
        c.drawLine(point[0], point[1] - BaseScreenUtil.dp2px(context, 10), point[0], point[3], linePaint);

    }

    // 重置状态
    public void reset(){
        // Removes the three series limit lines, puts the cursor back in the middle of the x range
        // and clears the dot flags, then notifies and invalidates the chart so the next draw shows
        // the cleared state. highlightX, highlightY and the y-maximum line are left as they are.
        chart.getAxisRight().removeLimitLine(firstLimitLine);
        chart.getAxisRight().removeLimitLine(secondLimitLine);
        chart.getAxisRight().removeLimitLine(thirdLimitLine);
        currentX = (float) (Math.ceil(mChart.getXChartMax()) / 2);
        hasPrimaryEntry = false;
        hasSecondEntry = false;
        hasThirdEntry = false;
        chart.notifyDataSetChanged();
        chart.invalidate();
    }
    // 设置最大匹配距离
    public void setMaxDistance(float maxDistance) {
        this.maxDistance = maxDistance;
    }

    // 处理点击或滑动事件
    public CustomEntry[] highlightAt(float x) {
        // The cursor first jumps to the raw x; findNearestEntries then overwrites it with the
        // matched entry's x, or leaves it when nothing lies within maxDistance.
        currentX = x;  // 更新 currentX 坐标
        return findNearestEntries(x);
    }


    public CustomEntry[] findNearestEntries(float x) {
        CustomEntry[] entrys = new CustomEntry[3];
        CustomEntry nearestEntry = null;
        float minDistance = Float.MAX_VALUE;

        DataSetInterface primaryDataSet = (ScatterOnlyDataSet) chart.getScatterData().getDataSetByIndex(0);
        DataSetInterface secondDataSet = (ScatterOnlyDataSet) chart.getScatterData().getDataSetByIndex(1);
        DataSetInterface thirdDataSet = (ScatterOnlyDataSet) chart.getScatterData().getDataSetByIndex(2);

        // 查找最接近的主数据点
        if (primaryDataSet != null) {
            // Linear scan over every entry; because the test is strictly less than, the first
            // entry wins a tie. With entries at x 1, 2 and 3 and x = 2.4, the gaps are 1.4, 0.4
            // and 0.6, so x = 2 is chosen if maxDistance is at least 0.4.
            for (int i = 0; i < primaryDataSet.getEntryCount(); i++) {
                CustomEntry entry = (CustomEntry) primaryDataSet.getEntryForIndex(i);
                float distance = Math.abs(entry.getX() - x);
                if (distance < minDistance) {
                    minDistance = distance;
                    nearestEntry = entry;
                }
            }
        }

        if (nearestEntry != null && minDistance <= maxDistance) {
            BaseLOG.e("test", "最近的高压数据 " + nearestEntry);
            hasPrimaryEntry = true;
            currentX = nearestEntry.getX();
            highlightX = nearestEntry.getX();
            highlightY = nearestEntry.getY();
            entrys[0] = nearestEntry;

            if (secondDataSet != null) {
                // The other series are matched by the primary entry's exact x, not by distance;
                // when several entries share that x, only the first is used.
                List<CustomEntry> secondEntries = secondDataSet.getEntriesForXValue(nearestEntry.getX());
                if (!secondEntries.isEmpty()) {
                    entrys[1] = secondEntries.get(0);
                    hasSecondEntry = true;
                    secondSeriesY = entrys[1].getY();
                } else {
                    entrys[1] = null;
                    hasSecondEntry = false;
                }
            }

            if (thirdDataSet != null) {
                List<CustomEntry> thirdEntries = thirdDataSet.getEntriesForXValue(nearestEntry.getX());
                if (!thirdEntries.isEmpty()) {
                    entrys[2] = thirdEntries.get(0);
                    hasThirdEntry = true;
                    thirdSeriesY = entrys[2].getY();
                } else {
                    entrys[2] = null;
                    hasThirdEntry = false;
                }
            }

            return entrys;
        } else {
            // On a miss all three flags are cleared, so drawData draws only the cursor line and
            // ring.
            hasPrimaryEntry = false;
            hasSecondEntry = false;
            hasThirdEntry = false;
            return null;
        }
    }

}
