/*
 * Shows one month of blood-oxygen readings: a scatter chart of each day's minimum and maximum,
 * drawn through a custom renderer, a donut pie of reading counts per grade, and summary text.
 * onCreateView inflates the binding, and setupView then finds the views, builds both charts, wires
 * touch handling and requests the month's data. Prev/next buttons and the month picker each move
 * selectedDate, reset the screen and request again; replies arrive in response(), which shows or
 * hides the chart area and posts showMonthData to the main looper. selectedDate is shared state:
 * the x-axis formatter, touch handling, detail text and requests all read the current value.
 */
package com.health.phone.ui.health.report.bo.home;

import callback.ResponseCallback;
import app.databinding.BoMonthBinding;
import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointD;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseScreenUtil;
import com.health.phone.net.NetAction;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.bo.list.BoMonthDetailActivity;
import com.health.phone.ui.health.report.calendar.DialogMonth;
import com.health.phone.ui.health.report.entry.ExtremeEntry;
import com.health.phone.ui.health.report.render.PublicScatterChartRender;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements ResponseCallback so that the reply to NetAction.getBloodOxygenDay comes back to
 * response() on this fragment.
 */
public class FragmentBoMonth extends Fragment implements ResponseCallback {
    private final static String logTag = "FragmentBoMonth";
    /**
     * Labels for days 1, 8, 15, 22 and the last day of the month; updateMonthLabels writes them
     * and the x-axis formatter reads them.
     */
    private String[] axisLabels = new String[5]; // x轴标签 对应几号
    private ScatterChart scatterChart;
    private PieChart pieChart;
    /**
     * Any day inside the displayed month; requests and labels use only its year and month, and
     * LocalDate clamps the day whenever the month changes.
     */
    private LocalDate selectedDate;
    private ScatterDataSet scatterDataSet;
    private PieDataSet pieDataSet;
    private BoMonthBinding binding;
    private DialogLoading loadingDialog;
    private DialogMonth monthDialog;

    /**
     * Passed to every ExtremeEntry as the bounds next to each day's min and max; 85 is also the
     * right axis minimum.
     */
    private float minOxygen = 85;
    private float maxOxygen = 100;

    /**
     * Created in setupChart; it holds the drawn entries, limit line and highlight, so clearData,
     * showMonthData and touch handling all require setupChart to have run.
     */
    private PublicScatterChartRender chartRender;

    /**
     * 显示月份框
     */
    public void showMonthPicker() {
        // Tapping the month row while the picker is already open does nothing.
        if (monthDialog != null && monthDialog.isShowing()) return;

        // Without a context the fragment is detached and the dialog cannot be built.
        if (getContext() != null) {
            monthDialog = new DialogMonth(getContext(), selectedDate);
            // Year is applied before month; LocalDate clamps the day, so 31 Mar 2024 picked as
            // February 2024 becomes 29 Feb 2024.
            monthDialog.setOnDialogClickListener(new DialogMonth.OnMonthSelectListener() {
                @Override
                public void onMonthSelected(int year, int month) {
                    // 更新selectedDate
                    selectedDate = selectedDate.withYear(year).withMonth(month);
                    clearData();
                    updateMonthLabels(selectedDate);
                    requestMonthData(selectedDate);
                }
            });
            // 设置标题
            monthDialog.setTitle(getString(StringResources.select_month));

            monthDialog.show();
        }
    }

    /**
     * 更新月份选择器显示
     * @param date 选择日期
     */
    public void updateMonthLabels(LocalDate date) {
        // 更新axisLabels为对应日期
        // 示例：第一天、8号、15号、22号、月末
        axisLabels[0] = date.withDayOfMonth(1).format(DateFormater.monthDayShort);
        // Each label is a day in the same month as date; the formatter places them on the axis.
        axisLabels[1] = date.withDayOfMonth(8).format(DateFormater.monthDayShort);
        axisLabels[2] = date.withDayOfMonth(15).format(DateFormater.monthDayShort);
        axisLabels[3] = date.withDayOfMonth(22).format(DateFormater.monthDayShort);
        // lengthOfMonth is 28 to 31, so this label is the month's last day, including in leap
        // years.
        axisLabels[4] = date.withDayOfMonth(date.lengthOfMonth()).format(DateFormater.monthDayShort);
        // On the first call from bindViews, scatterChart is still null because the views are
        // looked up at the end of that method.
        if (scatterChart != null) {
            // Stretches the axis to the new month length: a 30-day month ends at 30.8, leaving 0.8
            // after day 30 to match the 0.8 before day 1 from the 0.2 minimum.
            scatterChart.getXAxis().setAxisMaximum(date.lengthOfMonth() + 0.8f);
            // With granularity 1 this yields one candidate label per whole day, e.g. 32 for a
            // 30-day month; the formatter blanks all but five.
            scatterChart.getXAxis().setLabelCount(date.lengthOfMonth() + 2);
        }
        // 更新页面时间
        binding.viewSelectMonth.tvCurMonth.setText(date.format(DateFormater.chineseYearMonthShort));
        // 早于当前月份才显示下一月按钮
        boolean beforeNowMonth = YearMonth.from(date).isBefore(YearMonth.now());
        // The next-month button is shown only for months before the current one, so browsing
        // cannot pass the current month.
        if (beforeNowMonth) {
            binding.viewSelectMonth.btnNextMonth.setVisibility(View.VISIBLE);
        } else {
            binding.viewSelectMonth.btnNextMonth.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a chart x value into a day of the month: values below 1 become day 1, values at or
     * past the month length become the last day, and the rest are truncated, so 15.7 shows day 15
     * and 31.5 in a 30-day month shows day 30.
     */
    public void showDateAt(double x) {
        BaseLOG.e(logTag, "d " + x);
        if(x < 1) {
            x = 1;
        } else if( x >= selectedDate.lengthOfMonth()) {
            x = selectedDate.lengthOfMonth();
        }
        binding.tvSelectedTime.setText(selectedDate.withDayOfMonth((int)x).format(DateFormater.chineseMonthDayShort));
    }

    /**
     * Builds an empty donut chart; showMonthData fills pieDataSet later, and the percent mode
     * sizes slices as each count's share of the total.
     */
    public void setupPieChart() {
        pieChart.setUsePercentValues(true); // 使用百分比值
        pieChart.getDescription().setEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setRotationEnabled(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.getLegend().setEnabled(false);

        // 显示中间圆圈
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        // A hole radius of 80 percent leaves a thin ring with room for the centre count text.
        pieChart.setHoleRadius(80);

        // 中间文本
        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextSize(16f);
        pieChart.setCenterTextTypeface(Typeface.DEFAULT);
        // 数据
        pieDataSet = new PieDataSet(null, "");
        pieDataSet.setDrawValues(false);
        pieDataSet.setSliceSpace(2);
        // Zero selection shift keeps a slice from moving outward when highlighted.
        pieDataSet.setSelectionShift(0f);
        PieData pieData = new PieData(pieDataSet);
        pieChart.setData(pieData);
        pieChart.setRotationAngle(180);
        pieChart.invalidate();
    }

    /**
     * The centre text has two lines: the count with its newline, 1.375 times larger, bold and
     * black, then the localized count label at 0.75 times in grey. Each span covers its whole
     * piece.
     */
    public void setCenterCount(int count) {
        // 创建富文本设置不同行格式
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // 第一行
        SpannableString spannableCount = new SpannableString(count + "\n");
        spannableCount.setSpan(new RelativeSizeSpan(1.375f), 0, spannableCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableCount.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannableCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
        spannableCount.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置加粗（可选）
        // 第二行
        SpannableString countLabel = new SpannableString(getString(StringResources.public_count));
        countLabel.setSpan(new RelativeSizeSpan(0.75f), 0, countLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countLabel.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, countLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countLabel.setSpan(new StyleSpan(Typeface.NORMAL), 0, countLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(spannableCount);
        spannableStringBuilder.append(countLabel);
        pieChart.setCenterText(spannableStringBuilder);
    }

    public void setupXAxis() {
        XAxis xAxis = scatterChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(15);
        xAxis.setDrawAxisLine(true);// 绘制标签
        xAxis.disableAxisLineDashedLine();// 开启自动分割
        xAxis.setDrawGridLines(false); // 隐藏轴线
        xAxis.setAxisLineWidth(1f); // 网格线宽度
        xAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));// 网格颜色
        // 设置自定义x轴标签格式
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Maps axis positions to labels: 2 shows day 1, 8 shows day 8, 15 day 15, 22 day
                // 22, and month length minus one shows the last day, so in a 30-day month x=29
                // shows the day-30 label. Every other position is blank. selectedDate is read on
                // each draw, so labels follow month changes.
                int xValue = (int) value;
                if(xValue == 2) {
                    return axisLabels[0];
                } else if(xValue == 8) {
                    return axisLabels[1];
                } else if(xValue == 15) {
                    return axisLabels[2];
                } else if(xValue == 22) {
                    return axisLabels[3];
                } else if(xValue== selectedDate.lengthOfMonth() - 1) {
                    return axisLabels[4];
                } else {
                    return "";
                }
            }
        });
        // 设置x轴范围，确保对齐
        float full = selectedDate.lengthOfMonth();
        // A 0.2 minimum puts day 1 at 0.8 from the left edge, the same gap the maximum leaves
        // after the last day.
        xAxis.setAxisMinimum((0.19999999f)); // 偏移
        xAxis.setAxisMaximum(full + 0.8f);// 数据最大值

        xAxis.setGranularity(1f); // 设置间隔为1，显示所有刻度点
        // 设置标签数量与样式
        xAxis.setLabelCount(selectedDate.lengthOfMonth() + 2);// x轴标签数量
        xAxis.setTextSize(14f);
        xAxis.setTextColor(getContext().getColor(ColorRes.text_color_3));
        xAxis.setTypeface(Typeface.DEFAULT);
    }

    /**
     * The left axis keeps only its line, with no labels or grid; the right axis carries the dashed
     * grid and the value labels, and the scatter data is plotted against it.
     */
    public void setupYAxis() {
        // 左侧Y轴（如果需要）
        YAxis leftAxis = scatterChart.getAxisLeft();
        // 隐藏左侧轴线
        leftAxis.setAxisLineWidth(1f); // 网格线宽度
        leftAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));// 网格颜色
        leftAxis.setDrawGridLines(false); // 不绘制Y轴线
        leftAxis.setDrawLabels(false); // 不绘制Y轴刻度线

        // 右侧Y轴
        YAxis rightAxis = scatterChart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridLineWidth(1f);
        rightAxis.setGridColor(getContext().getColor(ColorRes.line_color_1));
        rightAxis.enableGridDashedLine(BaseScreenUtil.dpToPx(getContext(), 2), BaseScreenUtil.dpToPx(getContext(), 2), 0f);// 上下偏移
        rightAxis.setEnabled(true);// 启用Y轴绘制右侧
        rightAxis.setDrawAxisLine(true);// 启用标签绘制
        rightAxis.setAxisLineWidth(1f); // 网格线宽度
        rightAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));// 网格颜色
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Y轴标签格式
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels are whole numbers in the device locale.
                return String.format(Locale.getDefault(), "%.0f", value);
            }
        });
        // With four forced labels from 85 to 100.1 the step is 5.033, giving 85, 90.03, 95.07 and
        // 100.1, which the formatter shows as 85, 90, 95 and 100.
        rightAxis.setAxisMinimum((85f));
        rightAxis.setAxisMaximum((100.1f));
        rightAxis.setGranularity(15f);
        rightAxis.setGranularityEnabled(true);
        rightAxis.setLabelCount(4, true);
        rightAxis.setTextSize(14f);
        rightAxis.setTextColor(getContext().getColor(ColorRes.text_color_3));
    }

    /**
     * Needs binding to be set. selectedDate falls back to today only if setSelectedDate has not
     * supplied one.
     */
    public void bindViews(View view) {
        if (selectedDate == null) selectedDate = LocalDate.now();

        // 设置初始日期
        showMidMonthLabel(selectedDate);
        updateMonthLabels(selectedDate);
        // 上一个月
        binding.viewSelectMonth.btnPrevMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves back one month with the day clamped, relabels, clears the chart and
                // refetches; the next-month listener does the same forward.
                selectedDate = selectedDate.minusMonths(1);
                updateMonthLabels(selectedDate);
                clearData();
                scatterChart.notifyDataSetChanged();
                scatterChart.invalidate();
                requestMonthData(selectedDate);
            }
        });
        // 下一月
        binding.viewSelectMonth.btnNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDate = selectedDate.plusMonths(1);
                updateMonthLabels(selectedDate);
                clearData();
                scatterChart.notifyDataSetChanged();
                scatterChart.invalidate();
                requestMonthData(selectedDate);
            }
        });
        // 选择月份
        binding.viewSelectMonth.llSelectMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthPicker();
            }
        });
        // 月份整体分布
        binding.viewBoMonth.llDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BoMonthDetailActivity.class);
                // LocalDate is Serializable, so the detail screen receives the same selected
                // month.
                intent.putExtra("date", selectedDate);
                startActivity(intent);
            }
        });

        // Both charts are looked up here; setupChart and setupPieChart dereference them and must
        // run after this method.
        scatterChart = view.findViewById(ResourceIds.chart);
        pieChart = view.findViewById(ResourceIds.pieChart);
        // requestMonthData shows this dialog, so it must exist before setupView issues the first
        // request.
        loadingDialog = new DialogLoading(getContext(), StyleRes.CustomLoadingDialogDark);
    }

    /**
     * Touch only drives highlighting, because dragging and zoom are off in setupChart.
     */
    public void bindChartTouch() {
        scatterChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 1、★★★ 让父容器不再拦截事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // 2、获取最近的数据点
                    MPPointD pt = scatterChart.getTransformer(YAxis.AxisDependency.RIGHT).getValuesByTouchPoint(event.getX(), event.getY());
                    ExtremeEntry e = chartRender.highlightAtX((float)pt.x);
                    // Sets the date from the raw x first; when the renderer returns an entry,
                    // showEntryDetail overwrites it with that entry's own day.
                    showDateAt(pt.x);
                    showEntryDetail(e);
                }
                return false; // 返回 false，让 MPChart 仍响应事件
            }
        });
    }

    /**
     * With no entry the card goes back to a centred placeholder. A day whose min and max are equal
     * shows one value; otherwise a range such as "92-98". Values are truncated to int.
     */
    public void showEntryDetail(ExtremeEntry entry) {
        if (entry != null) {
            binding.llBo.setGravity(Gravity.BOTTOM);
            binding.tvSelectedTime.setText(selectedDate.withDayOfMonth(entry.getIndex()).format(DateFormater.chineseMonthDayShort));
            if (entry.getOriginalMin() != entry.getOriginalMax()) {
                binding.tvBoTitle.setText(getString(StringResources.blood_oxygen_range));
                binding.tvBoSelected.setText((int)entry.getOriginalMin() + "-" + (int)entry.getOriginalMax());
            } else {
                binding.tvBoTitle.setText(getString(StringResources.blood_oxygen));
                binding.tvBoSelected.setText(""+ (int)entry.getOriginalMax());
            }
        } else {
            binding.llBo.setGravity(Gravity.CENTER);
            binding.tvBoTitle.setText(getString(StringResources.blood_oxygen));
            binding.tvBoSelected.setText("--");
        }
    }

    /**
     * Asks for the span from the first of the month to the first of the next month, e.g. any
     * February 2024 date gives 1 Feb and 1 Mar 2024. response() dismisses the dialog.
     */
    public void requestMonthData(LocalDate date) {
        loadingDialog.show();
        String startDate = date.withDayOfMonth(1).format(DateFormater.isoDate);
        String endDate = date.withDayOfMonth(1).plusMonths(1).format(DateFormater.isoDate);
        BaseLOG.e(logTag, "begin " + startDate + " end " + endDate);
        NetAction.getBloodOxygenDay(startDate, endDate, this);
    }

    /**
     * Resets the scatter data, renderer entries and summary text to the no-data state and shows
     * the mid-month date. The pie slices and centre text are not touched here and stay until
     * showMonthData replaces them.
     */
    public void clearData() {
        scatterDataSet.clear();
        chartRender.clearEntries();
        // 2、★★★ UI 回到“滑动前”状态
        binding.llBo.setGravity(Gravity.CENTER);                  // 血氧卡片回中
        binding.viewBoMonth.llBoRoot.setVisibility(View.GONE);     // 隐藏整个图表区
        binding.tvNoData.setVisibility(View.VISIBLE);
        // 刷新图标日期
        showMidMonthLabel(selectedDate);
        // 清空血氧
        binding.tvBoSelected.setText("--");
        // 清空显示
        binding.viewBoMonth.tvBoAvg.setText("--");
        binding.viewBoMonth.tvBoRange.setText("--");
        binding.viewBoMonth.llBoLow.setVisibility(View.GONE);
        binding.viewBoMonth.llBoNormal.setVisibility(View.GONE);
        binding.viewBoMonth.tvMeasureCount.setText("0");
    }

    /**
     * Runs on the main looper and only after response() found rows non-empty, which the last-entry
     * highlight below depends on.
     */
    private void showMonthData(JSONObject analysis, JSONArray rows) {
        // 平均数
        float avgOxygen = analysis.getFloat("avgOxygen");
        binding.viewBoMonth.tvBoAvg.setText("" + (int) avgOxygen);
        // 限制线
        if (avgOxygen >= 85) {
            chartRender.setLimitLine(avgOxygen);
        }
        // 范围
        String oxygenRange = analysis.getString("oxygenRange");
        if (oxygenRange != null) {
            binding.viewBoMonth.tvBoRange.setText(oxygenRange);
        }
        // 缺失
        String noOxygenTime = analysis.getString("noOxygenTime");
        if (noOxygenTime != null) {
            binding.viewBoMonth.tvPoorOxygenDuration.setText(noOxygenTime);
            binding.viewBoMonth.tvNoOxygenUnit.setVisibility(View.VISIBLE);
        } else {
            binding.viewBoMonth.tvPoorOxygenDuration.setText("--");
            binding.viewBoMonth.tvNoOxygenUnit.setVisibility(View.GONE);
        }
        // Only the two Chinese unit words from the server are mapped to localized strings; any
        // other value leaves the unit text unchanged.
        String noOxygenUnit = analysis.getString("noOxygenUnit");
        if (noOxygenUnit != null) {
            if (noOxygenUnit.equals("分钟")) {
                binding.viewBoMonth.tvNoOxygenUnit.setText(getString(StringResources.public_minute));
            } else if (noOxygenUnit.equals("小时")) {
                binding.viewBoMonth.tvNoOxygenUnit.setText(getString(StringResources.public_hour));
            }
        }
        // 变异
        String oxygenCv = analysis.getString("oxygenCV");
        if (oxygenCv != null) {
            binding.viewBoMonth.tvBoCv.setText(oxygenCv);
        } else {
            binding.viewBoMonth.tvBoCv.setText("--");
        }
        // 饼图
        int totalRecords = analysis.getIntValue("totalRecords");
        binding.viewBoMonth.tvMeasureCount.setText(String.valueOf(totalRecords));
        setCenterCount(totalRecords);

        JSONArray gradeStatistics = analysis.getJSONArray("gradeStatistics");
        // Only the grades "偏低" and "正常" add slices and rows; any other grade is skipped. Slices
        // use the raw count, and percent mode turns 3 low and 27 normal into 10 and 90 percent.
        // The percentage text is shown as received.
        if (gradeStatistics != null && !gradeStatistics.isEmpty()) {
            List<PieEntry> entries = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            for (int i = 0; i < gradeStatistics.size(); i++) {
                JSONObject item = (JSONObject) gradeStatistics.get(i);
                int count = item.getInteger("count");
                String percentage = item.getString("percentage");
                String grade = item.getString("grade");
                switch (grade) {
                    case "偏低":
                        binding.viewBoMonth.llBoLow.setVisibility(View.VISIBLE);
                        binding.viewBoMonth.tvLowCount.setText(String.valueOf(count));
                        binding.viewBoMonth.tvLowPercent.setText(percentage);
                        entries.add(new PieEntry(count, "")); // 关键：使用count作为值
                        colors.add(getContext().getColor(ColorRes.pie_color_low));
                        break;
                    case "正常":
                        binding.viewBoMonth.llBoNormal.setVisibility(View.VISIBLE);
                        binding.viewBoMonth.tvNormalCount.setText(String.valueOf(count));
                        binding.viewBoMonth.tvNormalPercent.setText(percentage);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_normal));
                        break;
                }
            }
            // Replaced only when grades are present; an empty or missing list leaves the previous
            // slices.
            pieDataSet.setEntries(entries);
            pieDataSet.setColors(colors);
            pieChart.notifyDataSetChanged();
            pieChart.invalidate();
        }

        // chart
        ArrayList<float[]> vals = new ArrayList<>();
        List<ExtremeEntry> entries = new ArrayList<>();
        // Each row is one day: its checkTime's day of month is the x value, 1-based like the axis,
        // with that day's max and min readings.
        for (int i = 0; i < rows.size(); i++) {
            JSONObject item = (JSONObject) rows.get(i);
            float dayAvgOxygen = item.getFloat("avgBloodOxygen");

            LocalDate date = LocalDate.parse(item.getString("checkTime"));
            int xValue = date.getDayOfMonth(); // 不用-1
            int maxValue = item.getIntValue("maxBloodOxygen");
            int minValue = item.getIntValue("minBloodOxygen");
            int readingCount = item.getIntValue("num");
            // x轴的第几天，最大血氧，最小血氧
            vals.add(new float[]{xValue, maxValue, minValue});
            // The arguments run day, min, max, then the fixed axis bounds.
            entries.add(new ExtremeEntry(xValue, minValue, maxValue, minOxygen, maxOxygen));
        }
        // 放入显示集合
        chartRender.setEntries(entries);
        // 最后一个数据模拟点击高亮
        // 设置选中
        chartRender.highlightAtX(entries.get(entries.size()-1).getIndex());
        // 赋值给交互处
        showEntryDetail(entries.get(entries.size()-1));
        // 刷新图表
        ScatterData scatterData = (ScatterData) scatterChart.getData();
        scatterData.notifyDataChanged();
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();
    }

    /**
     * 更新面板日期，显示月中那一天
     * @param anyDay 所在月份的任意一天
     */
    public void showMidMonthLabel(LocalDate anyDay) {
        // Picks the middle day: 30 days give 15, 31 give 16, 28 give 14 and 29 give 15.
        int monthDays = anyDay.lengthOfMonth();
        int mid = monthDays / 2;
        // 天数为奇数就+1
        if (monthDays % 2 != 0) mid = mid + 1;
        LocalDate localDate = anyDay.withDayOfMonth(mid);
        binding.tvSelectedTime.setText(localDate.format(DateFormater.chineseMonthDayShort));
    }
    /**
     * Takes effect for the first load only if called before the view is created; afterwards it
     * changes the field without relabelling or refetching.
     */
    public void setSelectedDate(LocalDate date) {
        this.selectedDate = date;
    }

    public FragmentBoMonth() {
        // 必须有 public 无参构造函数
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BoMonthBinding.inflate(getLayoutInflater());
        // binding must be assigned before setupView, since every step uses it.
        setupView(binding.getRoot());  // 此处可开始绑定 UI、填充数据
        return binding.getRoot();
    }

    /**
     * Only replies tagged get_bo_day are handled. Any code other than 200 just dismisses the
     * dialog, leaving the screen as clearData or the previous month left it.
     */
    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.e(logTag, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        if (urlId == StringResources.get_bo_day) {
            // A reply that arrives after the fragment was detached has nothing left to show.
            if (getContext() == null) return;
            loadingDialog.dismiss();
            if (resCode == 200) {
                // The payload string is parsed twice, once for analysis and once for rows.
                JSONObject analysis = JSON.parseObject(data.toString()).getJSONObject("analysis");
                JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");
                if (!rows.isEmpty()) {
                    binding.llBo.setGravity(Gravity.BOTTOM);
                    binding.viewBoMonth.llBoRoot.setVisibility(View.VISIBLE);
                    binding.tvNoData.setVisibility(View.GONE);
                    // Visibility is switched directly here, and the data drawing is posted to the
                    // main looper.
                    showDataOnMainThread(analysis, rows);
                } else {
                    // 1、★★★ 让血氧卡片回中
                    binding.llBo.setGravity(Gravity.CENTER); // 血氧卡片回中
                    binding.tvBoTitle.setText(getString(StringResources.blood_oxygen));  // 标题恢复成“血氧”
                    // 2、★★★ UI 回到“滑动前”状态
                    binding.viewBoMonth.llBoRoot.setVisibility(View.GONE);     // 隐藏整个图表区
                    binding.tvNoData.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Order matters: bindViews finds the charts and builds the dialog, setupChart creates
     * chartRender and scatterDataSet used by touch and clearData, setupPieChart creates
     * pieDataSet, and the request needs the dialog.
     */
    public void setupView(View view) {
        bindViews(view);
        setupChart();
        bindChartTouch();
        setupPieChart();
        requestMonthData(selectedDate);
    }

    /**
     * Posts to the main looper and rechecks the context when the task runs, since the fragment may
     * detach before then.
     */
    public void showDataOnMainThread(JSONObject analysis, JSONArray rows) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getContext() != null) showMonthData(analysis, rows);
        });
    }

    public void setupChart() {
        // 去掉右下角的描述文字
        scatterChart.getDescription().setEnabled(false);
        // 触摸控制
        scatterChart.setTouchEnabled(true);
        // Drag, scale and pinch zoom are off, so the move listener from bindChartTouch is the only
        // touch interaction.
        scatterChart.setDragEnabled(false);
        scatterChart.setScaleEnabled(false);
        scatterChart.setPinchZoom(false);
        scatterChart.setDrawGridBackground(false);
        // 去掉左下角的小矩形
        scatterChart.getLegend().setEnabled(false);
        // 5. 设置额外的空间，确保所有内容都能显示
        scatterChart.setExtraBottomOffset(10f);
        // Both axes are configured before the renderer is built and attached.
        setupXAxis();
        setupYAxis();
        // 设置自定义渲染器
        chartRender = new PublicScatterChartRender(getContext(), scatterChart);
        chartRender.setSnapThreshold(0.2f);
        chartRender.setMode(5);
        chartRender.setStyleType(1);
        scatterChart.setRenderer(chartRender);

        // 散点数据集 范围
        scatterDataSet = new ScatterDataSet(null, "");
        scatterDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        scatterDataSet.setColor(getContext().getColor(ColorRes.bg_color_17));
        scatterDataSet.setScatterShapeSize(BaseScreenUtil.dpToPx(getContext(), 5));
        scatterDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        scatterDataSet.setDrawValues(false);
        // 设置图表数据
        ScatterData scatterData = new ScatterData(scatterDataSet);
        scatterChart.setData(scatterData);
        // 最后刷新显示
        scatterChart.invalidate();
    }


}
