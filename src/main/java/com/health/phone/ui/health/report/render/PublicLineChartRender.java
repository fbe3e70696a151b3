/*
 * Draws a line chart with its own renderer: the line breaks wherever two neighbouring entries lie
 * more than 60 x units apart, each run gets a gradient fill down to the chart's minimum y, and
 * entries whose neighbours are all at least 60 away get a dot. After the library draws the data,
 * drawData adds a vertical gradient line and a ring marker at focusX, plus a larger dot on the
 * highlighted entry. highlightEntry and findNearestEntry set focusX, highlightX, highlightY and
 * hasHighlight, and drawData reads them on the next frame. setGradientColors and setPointType
 * should be called before drawing, because createAreaGradient and drawPoint read their values.
 */
package com.health.phone.ui.health.report.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet.Mode;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseScreenUtil;
import com.health.phone.ui.health.report.entry.CustomEntry;

import app.resources.ColorRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义曲线图
 */
public class PublicLineChartRender extends LineChartRenderer {
    private static final String TAG = "PublicLineChartRender";
    /**
     * Fill paint of the ring marker; drawHighlightMarker paints this white disc first and then
     * outlines it with lineStrokePaint, both at indicatorRadius.
     */
    private Paint whiteFillPaint;
    private Paint lineStrokePaint;
    private float indicatorRadius;
    /**
     * Content rectangle read once in initPaints; drawHighlightMarker uses its left and right edges
     * to keep the marker inside the plot.
     */
    private RectF contentBounds;
    /**
     * Right-axis transformer cached in initPaints for drawGradientLine and drawHighlightMarker;
     * drawPoint and drawFocusPoint look up the same transformer on every call instead.
     */
    private Transformer rightTransformer;

    private Context context;
    private Paint gradientLinePaint;
    /**
     * X value, in chart units, of the vertical line and ring marker; it starts at half the x
     * maximum, highlightEntry moves it and resetHighlight puts it back near the middle.
     */
    private float focusX;
    private Paint normalPointPaint;
    private Paint fastPointPaint;
    private Paint highPointPaint;
    private Paint pointOutlinePaint;
    private float pointRadius;
    /**
     * Measured in x-value units, not pixels: it is compared with differences of entry x values,
     * both for the dot rule and for breaking the line.
     */
    private final int minPointGap = 60;
    private int pieColorNormal;
    private int pieColorFast;
    private int pieColorHigh;
    /**
     * Chooses the fill of dots: 1 normal, 2 fast, 3 high; any other value, including the default
     * 0, leaves only the white outline.
     */
    private int pointType;

    private LimitLine highlightLimitLine;
    private LineChart chart;

    /**
     * Written by findNearestEntry and read by drawData, which draws the focus dot only while
     * hasHighlight is true.
     */
    private float highlightY;
    private boolean hasHighlight;

    private Paint areaFillPaint;
    private float highlightX;
    private LinearGradient areaGradient;
    /**
     * Both colours stay 0, which is fully transparent, until setGradientColors is called, so the
     * area fill is invisible before that.
     */
    private int gradientStartColor;
    private int gradientEndColor;

    /**
     * Largest allowed distance, in x units, between the requested x and the nearest entry for it
     * to count as highlighted.
     */
    private float highlightThreshold = 1f;

    public PublicLineChartRender(Context context, LineChart chart) {
        // chart is stored before initPaints runs because initPaints reads chart for the x maximum
        // and the transformer.
        super(chart, chart.getAnimator(), chart.getViewPortHandler());
        this.context = context;
        this.chart = chart;
        initPaints(context);
        // Adds the top limit line at the y maximum known at construction; it is not updated when
        // data changes later, and resetHighlight does not remove it.
        addMaxLimitLine();
    }

    /**
     * 查找离目标x最近的数据点
     */
    private CustomEntry findNearestEntry(float targetX) {
        // Only data set 0 is searched, and every entry in it must be a CustomEntry or the cast
        // below throws.
        IDataSet lineDataSet = (ILineDataSet) chart.getLineData().getDataSetByIndex(0);
        float minDiff = Float.MAX_VALUE;
        CustomEntry closest = null;

        if (lineDataSet != null) {
            for (int i = 0; i < lineDataSet.getEntryCount(); i++) {
                CustomEntry entry = (CustomEntry) lineDataSet.getEntryForIndex(i);
                float diff = Math.abs(entry.getX() - targetX);
                // Strict less-than keeps the first of two equally close entries: with x 10 and 12
                // and target 11, the entry at 10 wins.
                if (diff < minDiff) {
                    minDiff = diff;
                    closest = entry;
                }
            }
        }

        // 检查最近点是否在高亮阈值范围内
        if (closest != null && minDiff <= highlightThreshold) {
            hasHighlight = true;
            BaseLOG.info("test", "最新的血氧数据 " + closest);
            focusX = closest.getX();
            highlightX = closest.getX();
            highlightY = closest.getY();
            // Also marks the entry as highlighted in the library, on data set index 0.
            chart.highlightValue(closest.getX(), 0);
            return closest;
        } else {
            hasHighlight = false;
        }
        return null;
    }

    /**
     * 绘制单个数据点
     */
    public void drawPoint(Canvas canvas, Entry entry) {
        float[] pointData = new float[]{entry.getX(), entry.getY()};
        // Always maps with the right axis, whatever axis the data set depends on.
        chart.getTransformer(AxisDependency.RIGHT).pointValuesToPixel(pointData);

        if (pointType == 1) {
            // Small dots use half of pointRadius (2.5dp); drawFocusPoint uses the full 5dp for the
            // highlighted entry.
            canvas.drawCircle(pointData[0], pointData[1], pointRadius / 2, normalPointPaint);
        } else if (pointType == 2) {
            canvas.drawCircle(pointData[0], pointData[1], pointRadius / 2, fastPointPaint);
        } else if (pointType == 3) {
            canvas.drawCircle(pointData[0], pointData[1], pointRadius / 2, highPointPaint);
        }
        // The outline is drawn after the fill so the white ring stays on top.
        canvas.drawCircle(pointData[0], pointData[1], pointRadius / 2, pointOutlinePaint);
    }

    /**
     * 添加最大值限制线
     */
    public void addMaxLimitLine() {
        // mChart is the same chart as the chart field, set by the super constructor.
        LimitLine maxLimit = new LimitLine(mChart.getYChartMax());
        maxLimit.setLineColor(context.getColor(ColorRes.line_color_1));
        maxLimit.setLineWidth(1f);
        chart.getAxisRight().addLimitLine(maxLimit);
    }

    /**
     * 绘制渐变线
     */
    public void drawGradientLine(Canvas canvas) {
        float[] rightAxisTop = {focusX, 0f, focusX, 0f};
        // Maps (focusX, axis max) and (focusX, axis min) to pixels, so index 1 becomes the top
        // pixel y and index 3 the bottom.
        rightAxisTop[1] = chart.getAxisRight().getAxisMaximum();
        rightAxisTop[3] = chart.getAxisRight().getAxisMinimum();
        rightTransformer.pointValuesToPixel(rightAxisTop);
        // x is clamped between mViewPortHandler.contentLeft() and mViewPortHandler.contentRight(), so a focusX outside them still draws at the
        // nearer bound.
        if (rightAxisTop[0] < mViewPortHandler.contentLeft()) {
            rightAxisTop[0] = mViewPortHandler.contentLeft();
        } else if (rightAxisTop[0] > mViewPortHandler.contentRight()) {
            rightAxisTop[0] = mViewPortHandler.contentRight();
        }
        // Vertical shader from the bottom (white) to the top (main text colour); CLAMP keeps the
        // top colour on the part drawn above the axis top.
        LinearGradient gradient = new LinearGradient(rightAxisTop[0], rightAxisTop[3],
                rightAxisTop[0], rightAxisTop[1],
                context.getColor(ColorRes.white),
                context.getColor(ColorRes.main_text_color), Shader.TileMode.CLAMP);
        gradientLinePaint.setShader(gradient);
        // Subtracting 10dp from the top pixel y makes the line reach 10dp above the axis maximum,
        // up into the marker ring drawn next.
        canvas.drawLine(rightAxisTop[0], (rightAxisTop[1]- BaseScreenUtil.dp2px(context, 10)), rightAxisTop[0], rightAxisTop[3], gradientLinePaint);
    }

    /**
     * 初始化画笔
     */
    public void initPaints(Context context) {
        // Example: an x maximum of 1439.2 rounds up to 1440, which puts the first focus at x 720.
        focusX = (float) (Math.ceil(chart.getXChartMax()) / 2);

        whiteFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whiteFillPaint.setColor(Color.WHITE);
        whiteFillPaint.setStyle(Style.FILL);

        lineStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineStrokePaint.setColor(context.getColor(ColorRes.line_color_4));
        lineStrokePaint.setStyle(Style.STROKE);
        lineStrokePaint.setStrokeWidth(BaseScreenUtil.dp2px(context, 1));

        gradientLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientLinePaint.setStyle(Style.STROKE);
        gradientLinePaint.setStrokeWidth(3f);

        normalPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPointPaint.setColor(context.getColor(ColorRes.circle_color_2));
        normalPointPaint.setStyle(Style.FILL);

        fastPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fastPointPaint.setColor(context.getColor(ColorRes.circle_color_5));
        fastPointPaint.setStyle(Style.FILL);

        highPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highPointPaint.setColor(context.getColor(ColorRes.bg_color_23));
        highPointPaint.setStyle(Style.FILL);

        pointOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointOutlinePaint.setColor(Color.WHITE);
        pointOutlinePaint.setStyle(Style.STROKE);
        pointOutlinePaint.setStrokeWidth(BaseScreenUtil.dp2px(context, 1));

        indicatorRadius = BaseScreenUtil.dp2px(context, 10);
        pointRadius = BaseScreenUtil.dp2px(context, 5);

        // mViewPortHandler is set by the super constructor, so this call only works after super
        // has run.
        contentBounds = mViewPortHandler.getContentRect();
        rightTransformer = chart.getTransformer(AxisDependency.RIGHT);

        pieColorNormal =this. context.getColor(ColorRes.pie_color_normal);
        pieColorFast =this. context.getColor(ColorRes.pie_color_fast);
        pieColorHigh =this. context.getColor(ColorRes.pie_color_high);
    }

    /**
     * 创建区域渐变
     */
    public void createAreaGradient(int startColor, int endColor) {
        areaFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient runs from the view's top (y 0) to the bottom of the content area, so its
        // colours depend on screen position, not on the data values.
        areaGradient = new LinearGradient(0f, 0f, 0f, mViewPortHandler.contentBottom(),
                startColor, endColor, Shader.TileMode.CLAMP);
        areaFillPaint.setShader(areaGradient);
    }

    /**
     * 重置高亮状态
     */
    public void resetHighlight() {
        // Removes whichever line setHighlightLimit added last, then recalculates and redraws;
        // focusX here is not rounded up, so 1439.2 gives 719.6.
        chart.getAxisRight().removeLimitLine(highlightLimitLine);
        focusX = chart.getXChartMax() / 2;
        hasHighlight = false;
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * 设置渐变颜色
     */
    public void setGradientColors(int startColor, int endColor) {
        this.gradientStartColor = startColor;
        this.gradientEndColor = endColor;
    }

    public void setHighlightThreshold(float hightThreshold){
        // Takes effect on the next highlightEntry call.
        this.highlightThreshold=hightThreshold;
    }
    /**
     * 设置点类型
     */
    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    /**
     * 高亮指定位置的数据
     */
    public CustomEntry highlightEntry(float targetX) {
        // focusX follows the raw target even when no entry is close enough, so the line and marker
        // still move while the focus dot is hidden.
        focusX = targetX;
        CustomEntry entry = findNearestEntry(targetX);
        chart.invalidate();
        return entry;
    }

    @Override
    public void drawData(Canvas canvas) {
        // The base drawData calls drawDataSet for each set, so the line, the fill and the dots are
        // drawn first and the overlays sit on top.
        super.drawData(canvas);
        BaseLOG.debug(TAG, "drawExtras");
        drawGradientLine(canvas);
        drawHighlightMarker(canvas);
        if (hasHighlight) {
            drawFocusPoint(canvas, highlightY);
        }
    }


    @Override
    protected void drawCubicBezier(ILineDataSet lineDataSet) {
        // Only logs after the library's drawing; drawDataSet here does not call this method.
        super.drawCubicBezier(lineDataSet);
        BaseLOG.info(TAG, "drawCubicBezier");
    }

    @Override
    protected void drawDataSet(Canvas canvas, ILineDataSet lineDataSet) {
        BaseLOG.info(TAG, "drawDataSet");

        // Only horizontal bezier mode takes this branch, and its segments are still straight
        // lineTo calls. drawLinear runs afterwards for every mode.
        if (lineDataSet.getMode() == Mode.HORIZONTAL_BEZIER) {
            List<Entry> allEntries = new ArrayList<>();

            // The HORIZONTAL_BEZIER branch repeats drawLinear's steps; see the comments there for
            // the dot and break rules.
            if (lineDataSet.getEntryCount() <= 0) {
                return;
            }
            for (int i = 0; i < lineDataSet.getEntryCount(); i++) {
                allEntries.add(lineDataSet.getEntryForIndex(i));
                BaseLOG.info(TAG, "all " + lineDataSet.getEntryForIndex(i));
            }

            if (allEntries.size() < 2) {
                drawPoint(canvas, allEntries.get(0));
                BaseLOG.info(TAG, "" + allEntries.get(0));
                return;
            }
            // Same dot rule as in drawLinear. For x = 0, 60, 200, all three get dots, because every
            // gap is at least 60.
            for (int j = 0; j < allEntries.size(); j++) {
                if (j == 0) {
                    //计算第二个点与第一个点的间距是否不小于60
                    Entry nextEntry = allEntries.get(1);
                    Entry firstEntry = allEntries.get(0);
                    float gapToNext = nextEntry.getX() - firstEntry.getX();
                    if (gapToNext >= minPointGap) {
                        drawPoint(canvas, allEntries.get(0));
                    }
                } else if (j == allEntries.size() - 1) {

                    //计算最后一个点和倒数第二个点的间距是否不小于60
                    Entry curentry = allEntries.get(allEntries.size() - 1);
                    Entry lastEntry = allEntries.get(allEntries.size() - 2);

                    if (curentry.getX() - lastEntry.getX() >= minPointGap) {
                        drawPoint(canvas, allEntries.get(allEntries.size() - 1));
                    }

                } else {

                    //计算中间的点与他上一个点和下一个点的间距都需要不小于60
                    Entry zeroEntry = allEntries.get(j - 1);
                    Entry firstEntry = allEntries.get(j);
                    Entry secondEntry = allEntries.get(j + 1);
                    if ((firstEntry.getX() - zeroEntry.getX()) >= minPointGap && secondEntry.getX() - firstEntry.getX() >= minPointGap) {
                        drawPoint(canvas, firstEntry);
                    }
                }
            }


            Transformer trans = mChart.getTransformer(lineDataSet.getAxisDependency());
            mRenderPaint.setStyle(Style.STROKE);
            mRenderPaint.setColor(lineDataSet.getColor());
            mRenderPaint.setStrokeWidth(lineDataSet.getLineWidth());
            mRenderPaint.setPathEffect(lineDataSet.getDashPathEffect());

            Path fillPath = new Path();
            Path path = new Path();


            Entry prevEntry = allEntries.get(0);
            float[] prevPoint = {prevEntry.getX(), prevEntry.getY()};
            trans.pointValuesToPixel(prevPoint);

            // 计算底部Y坐标：使用绘图区域的最小Y值（yChartMin）
            float[] startPoint = {prevEntry.getX(), mChart.getYChartMin()};
            trans.pointValuesToPixel(startPoint);

            fillPath.reset();
            path.reset();

            path.moveTo(prevPoint[0], prevPoint[1]);

            fillPath.moveTo(startPoint[0], startPoint[1]);
            fillPath.lineTo(prevPoint[0], prevPoint[1]);

            Entry currEntry = null;
            for (int k = 1; k < allEntries.size(); k++) {
                currEntry = allEntries.get(k);
                float[] currPoint = {currEntry.getX(), currEntry.getY()};
                float[] currStartPoint = {currEntry.getX(), mChart.getYChartMin()};

                trans.pointValuesToPixel(currPoint);
                trans.pointValuesToPixel(currStartPoint);

                float gap = currEntry.getX() - prevEntry.getX();
                // Same segment break as in drawLinear. The cast truncates the gap before comparing.
                if ((int) gap <= minPointGap) {
                    BaseLOG.info(TAG, "currEntry " + currEntry);
                    path.lineTo(currPoint[0], currPoint[1]);
                    fillPath.lineTo(currPoint[0], currPoint[1]);
                } else {
                    float[] endPoint = {prevEntry.getX(), mChart.getYChartMin()};
                    trans.pointValuesToPixel(endPoint);
                    fillPath.lineTo(endPoint[0], endPoint[1]);
                    fillPath.close();

                    createAreaGradient(gradientStartColor, gradientEndColor);
                    if (lineDataSet.isDrawFilledEnabled()) {
                        canvas.drawPath(fillPath, areaFillPaint);
                    }

                    //移动到新的Y值和x值
                    path.moveTo(currPoint[0], currPoint[1]);
                    fillPath.moveTo(currStartPoint[0], currStartPoint[1]);
                    fillPath.lineTo(currPoint[0], currPoint[1]);
                }
                prevEntry = currEntry;
            }
            if (currEntry != null) {
                float[] endPoint = {currEntry.getX(), mChart.getYChartMin()};
                trans.pointValuesToPixel(endPoint);
                fillPath.lineTo(endPoint[0], endPoint[1]);
            }
            createAreaGradient(gradientStartColor, gradientEndColor);
            if (lineDataSet.isDrawFilledEnabled()) {
                canvas.drawPath(fillPath, areaFillPaint);
            }
            canvas.drawPath(path, mRenderPaint);

        }

        drawLinear(canvas, lineDataSet);
    }


    @Override
    protected void drawHorizontalBezier(ILineDataSet lineDataSet) {
        super.drawHorizontalBezier(lineDataSet);
        BaseLOG.info(TAG, "drawHorizontalBezier");
    }

    /**
     * 绘制线性
     */
    @Override
    protected void drawLinear(Canvas canvas, ILineDataSet lineDataSet) {
        // Draws every entry of the set, not just the visible range, into one stroke path and into
        // fill paths split at large gaps.
        BaseLOG.info(TAG, "drawLinear");

        List<Entry> allEntries = new ArrayList<>();

        // An empty set draws nothing.
        if (lineDataSet.getEntryCount() <= 0) {
            return;
        }
        for (int i = 0; i < lineDataSet.getEntryCount(); i++) {
            allEntries.add(lineDataSet.getEntryForIndex(i));
            BaseLOG.info(TAG, "all " + lineDataSet.getEntryForIndex(i));
        }

        // A single entry has no segment to draw, so it is shown only as a dot.
        if (allEntries.size() < 2) {
            drawPoint(canvas, allEntries.get(0));
            BaseLOG.info(TAG, "" + allEntries.get(0));
            return;
        }
        for (int j = 0; j < allEntries.size(); j++) {
            if (j == 0) {
                //计算第二个点与第一个点的间距是否不小于60
                Entry nextEntry = allEntries.get(1);
                Entry firstEntry = allEntries.get(0);
                float gapToNext = nextEntry.getX() - firstEntry.getX();
                // The first entry is dotted only when the next one is far enough away for the line
                // not to reach it.
                if (gapToNext >= minPointGap) {
                    drawPoint(canvas, allEntries.get(0));
                }
            } else if (j == allEntries.size() - 1) {

                //计算最后一个点和倒数第二个点的间距是否不小于60
                Entry curentry = allEntries.get(allEntries.size() - 1);
                Entry lastEntry = allEntries.get(allEntries.size() - 2);

                if (curentry.getX() - lastEntry.getX() >= minPointGap) {
                    drawPoint(canvas, allEntries.get(allEntries.size() - 1));
                }

            } else {

                //计算中间的点与他上一个点和下一个点的间距都需要不小于60
                Entry zeroEntry = allEntries.get(j - 1);
                Entry firstEntry = allEntries.get(j);
                Entry secondEntry = allEntries.get(j + 1);
                // A middle entry needs both gaps at least 60; with x 0, 30, 100 the middle entry
                // has a 30 gap on its left, so it gets no dot.
                if ((firstEntry.getX() - zeroEntry.getX()) >= minPointGap && secondEntry.getX() - firstEntry.getX() >= minPointGap) {
                    drawPoint(canvas, firstEntry);
                }
            }
        }


        Transformer trans = mChart.getTransformer(lineDataSet.getAxisDependency());
        // Stroke colour, width and dash come from the data set; the fill uses areaFillPaint
        // instead.
        mRenderPaint.setStyle(Style.STROKE);
        mRenderPaint.setColor(lineDataSet.getColor());
        mRenderPaint.setStrokeWidth(lineDataSet.getLineWidth());
        mRenderPaint.setPathEffect(lineDataSet.getDashPathEffect());

        Path fillPath = new Path();
        Path path = new Path();


        Entry prevEntry = allEntries.get(0);
        float[] prevPoint = {prevEntry.getX(), prevEntry.getY()};
        trans.pointValuesToPixel(prevPoint);

        // 计算底部Y坐标：使用绘图区域的最小Y值（yChartMin）
        float[] startPoint = {prevEntry.getX(), mChart.getYChartMin()};
        trans.pointValuesToPixel(startPoint);

        fillPath.reset();
        path.reset();

        path.moveTo(prevPoint[0], prevPoint[1]);

        fillPath.moveTo(startPoint[0], startPoint[1]);
        fillPath.lineTo(prevPoint[0], prevPoint[1]);

        Entry currEntry = null;
        for (int k = 1; k < allEntries.size(); k++) {
            currEntry = allEntries.get(k);
            float[] currPoint = {currEntry.getX(), currEntry.getY()};
            float[] currStartPoint = {currEntry.getX(), mChart.getYChartMin()};

            trans.pointValuesToPixel(currPoint);
            trans.pointValuesToPixel(currStartPoint);

            float gap = currEntry.getX() - prevEntry.getX();
            // The cast truncates the gap: 60.9 becomes 60 and stays joined, while 61 breaks the
            // line.
            if ((int) gap <= minPointGap) {
                BaseLOG.info(TAG, "currEntry " + currEntry);
                path.lineTo(currPoint[0], currPoint[1]);
                fillPath.lineTo(currPoint[0], currPoint[1]);
            } else {
                // Closes the current run by dropping to the baseline under the previous entry,
                // then fills it before the next run starts.
                float[] endPoint = {prevEntry.getX(), mChart.getYChartMin()};
                trans.pointValuesToPixel(endPoint);
                fillPath.lineTo(endPoint[0], endPoint[1]);
                fillPath.close();

                createAreaGradient(gradientStartColor, gradientEndColor);
                if (lineDataSet.isDrawFilledEnabled()) {
                    canvas.drawPath(fillPath, areaFillPaint);
                }

                //移动到新的Y值和x值
                path.moveTo(currPoint[0], currPoint[1]);
                // Clearing the path stops the next drawPath from filling runs that are already
                // drawn.
                fillPath.reset();
                fillPath.moveTo(currStartPoint[0], currStartPoint[1]);
                fillPath.lineTo(currPoint[0], currPoint[1]);
            }
            prevEntry = currEntry;
        }
        // Brings the last run down to the baseline under the final entry; a filled path closes
        // itself back to its start.
        if (currEntry != null) {
            float[] endPoint = {currEntry.getX(), mChart.getYChartMin()};
            trans.pointValuesToPixel(endPoint);
            fillPath.lineTo(endPoint[0], endPoint[1]);
        }
        createAreaGradient(gradientStartColor, gradientEndColor);
        if (lineDataSet.isDrawFilledEnabled()) {
            canvas.drawPath(fillPath, areaFillPaint);
        }
        // The stroke is drawn after the fill so the line stays visible above the gradient.
        canvas.drawPath(path, mRenderPaint);
    }

    public void setHighlightLimit(float limitValue) {
        // Each call adds another limit line; the field keeps only the latest, and that is the one
        // resetHighlight removes.
        highlightLimitLine = new LimitLine(limitValue);
        highlightLimitLine.setLineColor(context.getColor(ColorRes.line_color_6));
        chart.getAxisRight().addLimitLine(highlightLimitLine);
    }

    public void drawHighlightMarker(Canvas canvas) {
        // The marker sits at the top of the right axis, at the same x as the gradient line.
        float[] markerPoint = {focusX, chart.getAxisRight().getAxisMaximum()};
        rightTransformer.pointValuesToPixel(markerPoint);
        //判断markerPoint[0]是否在contentBounds范围内
        //当markerPoint[0]在contentBounds范围内时,不改变markerPoint[0]的值
        if (!mViewPortHandler.isInBoundsLeft(markerPoint[0])) {
            // An x off either side of the content area is pulled back to that edge, so the marker
            // always stays visible.
            markerPoint[0] = contentBounds.left;
        } else if (!mViewPortHandler.isInBoundsRight(markerPoint[0])) {
            markerPoint[0] = contentBounds.right;
        }
        canvas.drawCircle(markerPoint[0], markerPoint[1], indicatorRadius, whiteFillPaint);
        canvas.drawCircle(markerPoint[0], markerPoint[1], indicatorRadius, lineStrokePaint);
    }

    public void drawFocusPoint(Canvas canvas, float yValue) {
        // Uses highlightX, the x of the matched entry, rather than focusX, so the dot sits on the
        // data point itself.
        float[] pointData = new float[]{highlightX, yValue};
        chart.getTransformer(AxisDependency.RIGHT).pointValuesToPixel(pointData);

        if (pointType == 1) {
            canvas.drawCircle(pointData[0], pointData[1], pointRadius, normalPointPaint);
        } else if (pointType == 2) {
            canvas.drawCircle(pointData[0], pointData[1], pointRadius, fastPointPaint);
        } else if (pointType == 3) {
            canvas.drawCircle(pointData[0], pointData[1], pointRadius, highPointPaint);
        }
        canvas.drawCircle(pointData[0], pointData[1], pointRadius, pointOutlinePaint);
    }
}
