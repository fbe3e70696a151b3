/*
 * Styles the X axis of bar and line charts for two report views. The day view spans minutes 0 to
 * 1440, with dashed grid lines and time labels drawn by hand. The week view spans bar positions 1
 * to 7, labelled with localized weekday names. Both methods change the chart's existing XAxis and
 * offsets in place.
 */
package com.health.phone.ui.health.report.util;

import app.resources.ColorRes;
import app.resources.StringResources;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.health.phone.base.utils.BaseScreenUtil;

public class MPChartUtil {

    // 统一日视图的坐标轴配置
    public static void configureDayAxis(Context context, BarLineChartBase chart) {
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(29f);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(context.getColor(ColorRes.line_color_1));
        xAxis.setDrawAxisLine(true);
        xAxis.disableAxisLineDashedLine();
        // A negative extra offset trims 4 dp from the bottom space the chart reserves around its
        // content.
        chart.setExtraBottomOffset(-4f);  // 仅预留空间给标签

        // 启用并配置网格线
        xAxis.setDrawGridLines(true);
        xAxis.setGridLineWidth(1f);
        xAxis.setGridColor(context.getColor(ColorRes.line_color_1));
        // Dash and gap are both 2 dp, converted to pixels; phase 0 starts each line with a dash.
        xAxis.enableGridDashedLine(BaseScreenUtil.dpToPx(context,2f),BaseScreenUtil.dpToPx(context,2f),0f);

        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(1440f);
        xAxis.setGranularity(360f);
        xAxis.setGranularityEnabled(true);
        // Forcing 5 labels over 0..1440 spaces them (1440 - 0) / 4 = 360 apart, so the grid lines
        // fall at 0, 360, 720, 1080 and 1440.
        xAxis.setLabelCount(5, true);
        xAxis.setTextSize(14f);
        xAxis.setTextColor(context.getColor(ColorRes.text_color_3));
        xAxis.setTypeface(Typeface.DEFAULT);
        xAxis.setAvoidFirstLastClipping(true);
        // The renderer subclass replaces the default label drawing, so the label count and
        // granularity above shape only the grid lines, not the text. It maps minutes to pixels
        // with the right Y axis transformer, which the base renderer keeps as mTrans.
        chart.setXAxisRenderer(new XAxisRenderer(
                chart.getViewPortHandler(),
                xAxis,
                chart.getTransformer(YAxis.AxisDependency.RIGHT)
        ) {
            @Override
            protected void drawLabels(Canvas canvas, float y, MPPointF anchor) {
                // 定义标签位置和文本
                float[] positions = {80, 360, 720, 1080, 1390}; // 各标签在横轴上的位置（分钟）
                String[] labels = {"00:00", "06:00", "12:00", "18:00", "24:00"};

                for (int i = 0; i < positions.length; i++) {
                    float xOffset = 0;
                    // Only the last label gets the extra 18 pixel shift to the left; it is applied
                    // after conversion, so it is in pixels, not minutes.
                    if(i == (positions.length - 1)){
                        xOffset = -18;
                    }
                    float xPos = positions[i];
                    String label = labels[i];

                    float[] pos = new float[]{xPos, 0};
                    // pointValuesToPixel overwrites pos in place. Only pos[0] is used, because the
                    // text's y comes from the renderer's y argument.
                    mTrans.pointValuesToPixel(pos); // 坐标转换

                    // 直接绘制文本
                    canvas.drawText(label, pos[0] + xOffset, y, mAxisLabelPaint);
                }
            }
        });
    }

    // 统一周视图的坐标轴配置
    public static void configureWeekAxis(Context context, BarLineChartBase chart) {
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(15f);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(context.getColor(ColorRes.line_color_1));
        xAxis.setDrawAxisLine(true);
        xAxis.disableAxisLineDashedLine();

        chart.setExtraBottomOffset(10f);  // 仅预留空间给标签
        xAxis.setDrawGridLines(false);
        // The bars are centered on 1 through 7, and this range leaves 0.3 units of margin beyond
        // the first and last.
        xAxis.setAxisMinimum(0.7f);    // 第一个柱子的起始位置（左边距）
        xAxis.setAxisMaximum(7.3f);    // 最后一个柱子的结束位置（右边距）
        xAxis.setGranularity(1f);    // 每个柱子占1个单位
        xAxis.setGranularityEnabled(true);
        // Nine labels over a range of 6.6 gives an interval of about 0.73, which granularity
        // raises to 1. Labels then run from ceil(0.7) = 1 to floor(7.3) = 7, seven in all.
        xAxis.setLabelCount(9);
        xAxis.setTextSize(14f);
        xAxis.setTextColor(context.getColor(ColorRes.text_color_3));
        xAxis.setTypeface(Typeface.DEFAULT);
        xAxis.setAvoidFirstLastClipping(true);
        // Index 0 is Monday, so the week starts on Monday and axis position 1 maps to it.
        final String[] weekdays = {
                context.getString(StringResources.public_monday),
                context.getString(StringResources.public_tuesday),
                context.getString(StringResources.public_wednesday),
                context.getString(StringResources.public_thursday),
                context.getString(StringResources.public_friday),
                context.getString(StringResources.public_saturday),
                context.getString(StringResources.public_sunday)};
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Precondition: the value must truncate to 1..7. The axis setup above puts labels
                // exactly on those whole numbers; for example 3.0 gives index 2, the Wednesday
                // string.
                return weekdays[(int) value - 1];  // 1-based to 0-based
            }
        });
    }
}
