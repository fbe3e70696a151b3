/*
 * Draws extra layers over the library's scatter chart: extreme entries as dots when min equals max
 * and as rounded bars from min to max otherwise, a vertical gradient line and a round marker at
 * verticalX, and a highlighted copy of the entry nearest that x. Every data value goes through the
 * right-axis transformer to reach pixels. highlightAtX moves verticalX, schedules a redraw and
 * runs findNearestEntry, which sets nearestEntry and the highlighted flag that drawData reads on
 * the next frame. setEntries, setStyleType and setMode supply the entries, the paint set and the
 * bar width, and clearEntries resets them. Both constructors run initPaints before any draw,
 * because it builds the paints, contentRect and rightTransformer that every draw method uses.
 */
package com.health.phone.ui.health.report.render;

import app.resources.ColorRes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import app.chart.provider.ScatterDataProvider;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseScreenUtil;
import com.health.phone.ui.health.report.entry.ExtremeEntry;

import java.util.List;
import java.util.Locale;

/**
 * 自定义的散点图渲染器（ScatterChartRenderer子类）。
 * 支持极值点/极值区间绘制、最近点高亮、跟随手势的渐变竖线与标记点，适用于健康报告的趋势展示。
 */
public class PublicScatterChartRender extends ScatterChartRenderer {

    // 所在上下文（用于获取资源、像素等）
    private Context context;

    // 极值点列表（如最高值、最低值），用于高亮显示最大最小值点或区间
    private List extremeEntries;

    // 跟随点击/拖动的点标记的x坐标
    private float verticalX;

    // 标记点半径、极值圆点半径、圆角矩形的圆角半径
    private float markerRadius, dotRadius, cornerRadius;

    // 查看类型（决定极值区间块宽度）
    private int mode;
    /**
     * Half widths in pixels of range bars and their highlights: narrowHalfWidth when mode is 5 and
     * wideHalfWidth for every other mode. initPaints sets them from 2.5 dp and 3.5 dp.
     */
    private float narrowHalfWidth, wideHalfWidth;

    // 极值点及标记的颜色和画笔
    private int primaryColor, secondaryColor;
    /**
     * lowPaint, midPaint and highPaint fill entries for styleType 1, 2 and 3. The matching
     * Highlight paints fill the nearest entry. dotBorderPaint and dotStrokePaint give the cursor
     * its white fill and its outline.
     */
    private Paint lowPaint, highPaint, midPaint, lowHighlightPaint, highHighlightPaint, midHighlightPaint, dotBorderPaint, dotStrokePaint, gradientLinePaint;

    /**
     * Chooses the paint set (1 low, 2 mid, 3 high). Any other value draws no entry or highlight
     * shapes. Only value 2 lets configureAxes restyle the axes.
     */
    private int styleType;
    // 内容区域
    private RectF contentRect;

    // 右侧Y轴的转换器（用于坐标映射）
    private Transformer rightTransformer;

    // 吸附阈值，越小，必须移动到越接近目标点位置才能被捕获。
    private float snapThreshold = 1;

    // 是否处于高亮状态
    private boolean highlighted = false;

    // 当前最近的点
    private ExtremeEntry nearestEntry;

    // 右轴约束线
    private LimitLine limitLine;

    /**
     * Both constructors set chart, context, the paints and rightTransformer, and every draw method
     * here reads them.
     */
    private ScatterChart chart;


    /**
     * context and chart are assigned first because initPaints and addMaxLimitLine both read them.
     * The base renderer gets the chart's own animator and view-port handler.
     */
    public PublicScatterChartRender(Context context, ScatterChart chart) {
        super(chart, chart.getAnimator(), chart.getViewPortHandler());
        this.context = context;
        this.chart = chart;
        initPaints();
        addMaxLimitLine();
    }

    /**
     * The provider must be the ScatterChart itself, since the drawing and highlight methods read
     * it and its context.
     */
    public PublicScatterChartRender(ScatterDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        // Throws ClassCastException if the provider is not a ScatterChart.
        this.chart = (ScatterChart) chart;
        this.context = this.chart.getContext();
        initPaints();
        addMaxLimitLine();
    }

    /**
     * 查找离指定x最近的极值点，在阈值范围之内则高亮该点，在范围之外则取消高亮
     */
    private ExtremeEntry findNearestEntry(float clickX) {
        // Runs a linear scan on the distance between clickX and each entry's index, in x-axis
        // units. Example: entries at 3 and 7 with clickX 6.4 give distances 3.4 and 0.6, so 7
        // wins; 0.6 is within the threshold of 1, so it becomes highlighted. With clickX 5 both
        // distances are 2, the strict < keeps the earlier entry at 3, and 2 > 1 returns null. On a
        // miss nearestEntry keeps its old value, but highlighted is false, so drawData skips it.
        ExtremeEntry nearest = null;
        // 设置最小距离为最大值
        float minDistance = Float.MAX_VALUE;
        if (extremeEntries == null || extremeEntries.isEmpty()) {
            highlighted = false;
            return null;
        }
        // 遍历所有极值点，找到和点击点x最近的点
        for (int i = 0; i < extremeEntries.size(); i++) {
            // 计算当前 entry 的 index 和点击位置的绝对距离(衡量当前数据索引与用户点击点之间的距离)
            float distance = Math.abs(clickX - ((ExtremeEntry) extremeEntries.get(i)).getIndex());
            // 如果比当前最小距离更小，则更新最近点
            if (distance < minDistance) {
                // 更新最小距离
                minDistance = distance;
                // 更新最近 entry
                nearest = (ExtremeEntry) extremeEntries.get(i);
            }
        }

        // 超过阈值，不触发激活
        if (nearest == null || minDistance > snapThreshold) {
            highlighted = false;
            return null;
        }
        // The snap only happens when the distance is at most snapThreshold; an equal distance
        // still snaps.
        BaseLOG.info("test", "最近点" + nearest.getIndex());

        // 设置激活元素
        nearestEntry = nearest;
        highlighted = true;
        // 竖线吸附到激活元素的位置
        verticalX = nearestEntry.getIndex();
        // Also highlights that x in data set 0, so the library's own highlight follows the snapped
        // index and not the raw touch x.
        chart.highlightValue(nearestEntry.getIndex(), 0);
        return nearestEntry;
    }

    /**
     * 切换查看类型（影响极值区间块宽度）
     */
    public void setMode(int mode) {
        // Read on the next draw. Only the value 5 is tested, and it selects the narrow half width.
        this.mode = mode;
    }

    /**
     * 外部调用，寻找离指定x坐标最近的极值点，并触发重绘
     */
    public ExtremeEntry highlightAtX(float x) {
        // contentRect must already be set by initPaints, or this logging throws.
        BaseLOG.info("test", "verticalPositionX " + verticalX);
        BaseLOG.debug("test", " " + contentRect.width());
        BaseLOG.error("test", "  " + mViewPortHandler.contentWidth());
        // The raw x stays in verticalX when no entry is close enough. invalidate only schedules a
        // redraw, so that frame sees the snapped verticalX and the highlight state that
        // findNearestEntry sets just below.
        verticalX = x;
        chart.invalidate();
        return findNearestEntry(x);
    }

    /**
     * 配置Y轴样式
     */
    public void configureAxes(Context context, ScatterChart chart) {
        // Does nothing unless styleType is 2, so setStyleType must be called first.
        if (styleType == 2) {
            AxisBase axisLeft = chart.getAxisLeft();
            axisLeft.setAxisLineWidth(1f);
            axisLeft.setAxisLineColor(context.getColor(ColorRes.line_color_1));
            axisLeft.setDrawGridLines(false);
            axisLeft.setDrawLabels(false);

            YAxis axisRight = chart.getAxisRight();

            axisRight.setDrawGridLines(true);
            axisRight.setGridLineWidth(1f);
            axisRight.setGridColor(context.getColor(ColorRes.line_color_1));
            // Dashes and gaps of 2 dp each, with phase 0.
            axisRight.enableGridDashedLine(BaseScreenUtil.dp2px(context, 2f), BaseScreenUtil.dp2px(context, 2f), 0f);

            axisRight.setEnabled(true);
            axisRight.setDrawAxisLine(true);
            axisRight.setAxisLineWidth(1f);
            axisRight.setAxisLineColor(context.getColor(ColorRes.line_color_1));

            axisRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);    // 外侧显示

            axisRight.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.format(Locale.getDefault(), "%.0f", value);
                }
            });

            // With the range 0 to 200.1 and 5 forced labels, the labels fall at steps of 50.025:
            // 0, 50.025, 100.05, 150.075 and 200.1. The %.0f formatter prints them as 0, 50, 100,
            // 150 and 200.
            axisRight.setAxisMinimum(0f);                            // 设置最小值
            axisRight.setAxisMaximum(200.1f);                          // 设置最大值
            axisRight.setGranularity(50f);                              // 设置固定间隔为50
            axisRight.setGranularityEnabled(true);
            axisRight.setLabelCount(5, true);                          // 设置标签个数

            // 文字样式
            axisRight.setTextSize(14f);
            axisRight.setTextColor(context.getColor(ColorRes.text_color_3));
        }
    }

    /**
     * 总绘制流程（覆盖父类）
     * 绘制所有内容（极值点、拖动点、渐变线等）
     */
    @Override
    public void drawData(Canvas c) {
        // Later draws cover earlier ones. Base points come first, then entries, the line and the
        // cursor, and last the highlight, which paints over the normal shape of the same entry.
        super.drawData(c); // 绘制基类内容
        if (extremeEntries != null) {
            drawEntries(c, extremeEntries);
        }
        // 绘制渐变竖线
        drawGradientLine(c);
        // 绘制跟随点击后的标记点
        drawCursor(c);
        if (highlighted) {
            drawHighlight(c); // 绘制高亮的极值点或区间
        }
    }

    @Override
    public void initBuffers() {
        super.initBuffers();
    }

    /**
     * 绘制极值点区域（区间或点）
     * 如果是点，则绘制为圆点，如果是区间，则绘制为圆角矩形
     */
    public void drawEntries(Canvas c, List extremeEntries) {
        // Each element must be an ExtremeEntry, or the cast throws. An exact float comparison
        // picks the shape: min 72 and max 72 give a dot, while min 60 and max 95 give a bar.
        if (extremeEntries != null && !extremeEntries.isEmpty()) {
            BaseLOG.info("test", "list " + extremeEntries.size());
            for (int i = 0; i < extremeEntries.size(); i++) {
                ExtremeEntry entry = (ExtremeEntry) extremeEntries.get(i);
                // 最大最小值一致，绘制点
                if (entry.getMinValue() == entry.getMaxValue()) {
                    drawPointEntry(c, entry);
                } else {
                    drawRangeEntry(c, entry);
                }
            }
        }
    }

    /**
     * Each call adds another limit line to the right axis. The field keeps only the most recent
     * one, and that is the only one clearEntries removes.
     */
    public void setLimitLine(float maxValue) {
        limitLine = new LimitLine(maxValue);
        limitLine.setLineColor(context.getColor(ColorRes.line_color_6));
        chart.getAxisRight().addLimitLine(limitLine);
    }


    /**
     * 绘制跟随竖线的标记点
     */
    public void drawCursor(Canvas c) {
        // 获取Y轴最大值（右侧）
        float chartHeight = chart.getAxisRight().getAxisMaximum();

        // 设置y轴
        float[] pts = new float[2];
        // The marker sits at verticalX on the x axis and at the right axis maximum, which is the
        // top of the axis.
        pts[0] = verticalX;
        pts[1] = chartHeight;

        rightTransformer.pointValuesToPixel(pts);
        // Clamps the marker to the content edges so it stays visible when verticalX is scrolled or
        // set outside the view.
        if (!mViewPortHandler.isInBoundsLeft(pts[0])) {
            pts[0] = contentRect.left; // X 轴左边
        } else if (!mViewPortHandler.isInBoundsRight(pts[0])) {
            pts[0] = contentRect.right; // X 轴右边
        }
        // The same radius is drawn twice: a white fill, then a 1 dp outline on top of it.
        c.drawCircle(pts[0], pts[1], markerRadius, dotBorderPaint);
        c.drawCircle(pts[0], pts[1], markerRadius, dotStrokePaint);
    }

    /**
     * 绘制高亮区间（当前激活的极值点区间）
     */
    public void drawHighlight(Canvas c) {
        // Uses the same geometry as drawPointEntry and drawRangeEntry but with the highlight
        // paints. drawData calls it last, so it covers the normal shape.
        if (nearestEntry != null) {
            // 点
            if (nearestEntry.getMinValue() == nearestEntry.getMaxValue()) {
                float[] maxPts = new float[2];
                maxPts[0] = nearestEntry.getIndex();
                maxPts[1] = nearestEntry.getMaxValue();

                // 应用转换
                rightTransformer.pointValuesToPixel(maxPts);

                // 绘制圆点
                if (styleType == 1) {
                    c.drawCircle(maxPts[0], maxPts[1], dotRadius, lowHighlightPaint);
                } else if (styleType == 2) {
                    c.drawCircle(maxPts[0], maxPts[1], dotRadius, midHighlightPaint);
                } else if (styleType == 3) {
                    c.drawCircle(maxPts[0], maxPts[1], dotRadius, highHighlightPaint);
                }
            } else {
                float[] maxPts = new float[2];
                maxPts[0] = nearestEntry.getIndex();
                maxPts[1] = nearestEntry.getMaxValue();

                // 应用转换
                rightTransformer.pointValuesToPixel(maxPts);

                // 应用转换
                float[] minPts = new float[2];
                minPts[0] = nearestEntry.getIndex();
                minPts[1] = nearestEntry.getMinValue();
                rightTransformer.pointValuesToPixel(minPts);

                // 圆角矩形半宽
                float w;
                // Must use the same half width rule as drawRangeEntry, or the highlight would not
                // line up with the bar it covers.
                if (mode == 5) {
                    w = narrowHalfWidth;
                } else {
                    w = wideHalfWidth;
                }

                // 计算x上下范围
                float left = maxPts[0] - w;
                float right = maxPts[0] + w;
                float top = maxPts[1];
                float bottom = minPts[1];

                RectF rect = new RectF(left, top, right, bottom);

                // 绘制圆角矩形
                if (styleType == 1) {
                    c.drawRoundRect(rect, cornerRadius, cornerRadius, lowHighlightPaint);
                } else if (styleType == 2) {
                    Log.i("test", "绘制心率");
                    c.drawRoundRect(rect, cornerRadius, cornerRadius, midHighlightPaint);
                } else if (styleType == 3) {
                    c.drawRoundRect(rect, cornerRadius, cornerRadius, highHighlightPaint);
                }
            }

        }
    }

    /**
     * 绘制单个极值区间（圆角矩形）
     */
    public void drawRangeEntry(Canvas c, ExtremeEntry entry) {
        // Example: an entry at index 4 with min 60 and max 95 in mode 5 gives a bar 5 dp wide
        // centred on index 4's pixel x. Its top is the pixel y of 95 and its bottom the pixel y of
        // 60, because larger values map to smaller pixel y on a normal axis.
        float[] maxPts = new float[2];
        maxPts[0] = entry.getIndex();
        maxPts[1] = entry.getMaxValue();

        float[] minPts = new float[2];
        minPts[0] = entry.getIndex();
        minPts[1] = entry.getMinValue();


        // 应用转换
        rightTransformer.pointValuesToPixel(maxPts);
        rightTransformer.pointValuesToPixel(minPts);

        float w;
        if (mode == 5) {
            w = narrowHalfWidth;
        } else {
            BaseLOG.info("test", "类型年");
            w = wideHalfWidth;
        }

        // 计算x上下范围
        float left = maxPts[0] - w;
        float right = maxPts[0] + w;
        float top = maxPts[1];
        float bottom = minPts[1];


        // 绘制圆角矩形
        RectF rect = new RectF(left, top, right, bottom);

        if (styleType == 1) {
            c.drawRoundRect(rect, cornerRadius, cornerRadius, lowPaint);
        } else if (styleType == 2) {
            c.drawRoundRect(rect, cornerRadius, cornerRadius, midPaint);
        } else if (styleType == 3) {
            c.drawRoundRect(rect, cornerRadius, cornerRadius, highPaint);
            BaseLOG.info("test", "aa");
        }
    }

    /**
     * 绘制单个点
     */
    public void drawPointEntry(Canvas c, ExtremeEntry entry) {
        // 绘制单个点
        float[] ptsMax = new float[2];
        ptsMax[0] = entry.getIndex();
        ptsMax[1] = entry.getMaxValue();
        // Uses max, which equals min whenever this method is reached through drawEntries.
        rightTransformer.pointValuesToPixel(ptsMax);

        if (styleType == 1) {
            c.drawCircle(ptsMax[0], ptsMax[1], dotRadius, lowPaint);
        } else if (styleType == 2) {
            c.drawCircle(ptsMax[0], ptsMax[1], dotRadius, midPaint);
        } else if (styleType == 3) {
            c.drawCircle(ptsMax[0], ptsMax[1], dotRadius, highPaint);
        }
    }

    public void addMaxLimitLine() {
        // getYChartMax is read once, while the renderer is built. Later axis changes do not move
        // this line, and clearEntries does not remove it.
        LimitLine maxLimitLine = new LimitLine(chart.getYChartMax());
        maxLimitLine.setLineColor(context.getColor(ColorRes.line_color_1));
        maxLimitLine.setLineWidth(1f);
        // 将 LimitLine 添加到 Y 轴（右轴）
        chart.getAxisRight().addLimitLine(maxLimitLine);
    }

    /**
     * 绘制跟随的渐变竖线
     */
    public void drawGradientLine(Canvas c) {
        float[] pts = new float[4];
        pts[0] = verticalX;
        pts[1] = 0;
        pts[2] = verticalX;
        pts[3] = 0;
        // 获取Y轴最大值（右侧）
        float chartHeight = chart.getAxisRight().getAxisMaximum();
        float chartLow = chart.getAxisRight().getAxisMinimum();
        pts[1] = chartHeight;
        pts[3] = chartLow;
        // pts[1] and pts[3] become the pixel y of the axis top and bottom. The x is shared by both
        // ends.
        rightTransformer.pointValuesToPixel(pts);

        // 超出内容区域的x限制在内容区域的边缘
        if ((pts[0]) < mViewPortHandler.contentLeft()) {
            pts[0] = mViewPortHandler.contentLeft();
        } else if ((pts[0]) > mViewPortHandler.contentRight()) {
            pts[0] = mViewPortHandler.contentRight();
        }
        // Runs from white at the axis bottom to the main text color at the top. A new shader is
        // built on every draw because the x and the axis range can change between frames.
        LinearGradient gradient = new LinearGradient(pts[0], pts[3], pts[0], pts[1],
                context.getColor(ColorRes.white), context.getColor(ColorRes.main_text_color),
                Shader.TileMode.CLAMP);
        gradientLinePaint.setShader(gradient);
        c.drawLine(pts[0], pts[1]-BaseScreenUtil.dp2px(context, 10f), pts[0], pts[3], gradientLinePaint);
    }

    /**
     * 初始化样式/画笔/变换器
     */
    public void initPaints() {
        // Starts the cursor at half of the rounded-up x maximum. For example, an xChartMax of 6.2
        // becomes ceil 7, which gives 3.5.
        verticalX = (float) (Math.ceil(chart.getXChartMax()) / 2);
        dotRadius = BaseScreenUtil.dp2px(context, 2.5f);
        // 圆点半径
        markerRadius = BaseScreenUtil.dp2px(context, 10);
        // 圆角矩形
        cornerRadius = BaseScreenUtil.dp2px(context, 5f);
        // 圆角矩形宽度
        narrowHalfWidth = BaseScreenUtil.dp2px(context, 2.5f);
        // 圆角矩形宽度
        wideHalfWidth = BaseScreenUtil.dp2px(context, 3.5f);

        primaryColor = context.getColor(ColorRes.bg_color_17);
        secondaryColor = context.getColor(ColorRes.bg_color_18);

        lowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lowPaint.setColor(primaryColor);
        lowPaint.setStyle(Paint.Style.FILL);

        lowHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lowHighlightPaint.setColor(secondaryColor);
        lowHighlightPaint.setStyle(Paint.Style.FILL);

        midPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        midPaint.setColor(context.getColor(ColorRes.bg_color_21));
        midPaint.setStyle(Paint.Style.FILL);

        midHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        midHighlightPaint.setColor(context.getColor(ColorRes.circle_color_5));
        midHighlightPaint.setStyle(Paint.Style.FILL);

        highPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highPaint.setColor(context.getColor(ColorRes.bg_color_22));
        highPaint.setStyle(Paint.Style.FILL);

        highHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highHighlightPaint.setColor(context.getColor(ColorRes.bg_color_23));
        highHighlightPaint.setStyle(Paint.Style.FILL);

        dotBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotBorderPaint.setColor(Color.WHITE);
        dotBorderPaint.setStyle(Paint.Style.FILL);

        dotStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotStrokePaint.setColor(context.getColor(ColorRes.line_color_4));
        dotStrokePaint.setStyle(Paint.Style.STROKE);
        dotStrokePaint.setStrokeWidth(BaseScreenUtil.dp2px(context, 1f));

        gradientLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientLinePaint.setStyle(Paint.Style.STROKE);
        gradientLinePaint.setStrokeWidth(3f);

        // Reads the view-port and chart state at construction time, so the chart must already own
        // its view-port handler and right-axis transformer.
        contentRect = mViewPortHandler.getContentRect();
        // 初始化右侧Y轴数据坐标转换器
        rightTransformer = chart.getTransformer(YAxis.AxisDependency.RIGHT);
    }


    /**
     * 清空所有极值点及重置内容
     */
    public void clearEntries() {
        // 移除右侧 Y 轴上的 LimitLine
        chart.getAxisRight().removeLimitLine(limitLine);
        // 重置 X 轴位置
        verticalX = (float) (Math.ceil(chart.getXChartMax()) / 2);
        // 重置选中状态
        highlighted = false;
        // 清空极值点数据
        if (extremeEntries != null) {
            // Empties the list object passed to setEntries, which the caller may still hold, and
            // then drops the reference so drawData skips entries.
            extremeEntries.clear();
            extremeEntries = null;
        }
        chart.notifyDataSetChanged();
        // 重绘
        chart.invalidate();
    }

    /**
     * Call before configureAxes and before the first draw. Values other than 1, 2 and 3 draw no
     * entry shapes.
     */
    public void setStyleType(int type) {
        styleType = type;
    }

    public void setEntries(List extremeEntries) {
        // Keeps the caller's list by reference, so later changes to it show up on the next draw,
        // and clearEntries empties it.
        this.extremeEntries = extremeEntries;
        chart.notifyDataSetChanged();
    }


    /**
     * 设置吸附阈值
     *
     * @param snapThreshold 单位是 X 轴的索引（不是像素）
     */
    public void setSnapThreshold(float snapThreshold) {
        // findNearestEntry compares with a strict greater-than, so with a threshold of 1 a
        // distance of exactly 1.0 still snaps.
        this.snapThreshold = snapThreshold;
    }


}
