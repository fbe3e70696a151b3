/*
 * Shows one day of body-temperature readings as a line chart over the minutes of the day, a pie
 * chart of readings per temperature grade, and summary figures. Creating the view runs initView,
 * which binds views, builds both charts, wires the touch handler and requests the current date's
 * data with this fragment as the callback. The response is parsed on the main looper by parseData,
 * which fills the summary text and pie, then appends points to the shared entries list and redraws
 * the line chart. Changing the day through the calendar or the previous/next buttons always calls
 * resetViews before loadData, because parseData only appends to the list left by the last reset.
 */
package com.health.phone.ui.health.report.temp.home;

import app.databinding.TempDayBinding;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import callback.ResponseCallback;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointD;
import com.health.phone.base.utils.BaseFloatUtil;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseScreenUtil;
import com.health.phone.base.utils.BaseStringUtil;
import com.health.phone.net.NetAction;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.calendar.CustomDialogCalendar;
import com.health.phone.ui.health.report.entry.CustomEntry;
import com.health.phone.ui.health.report.render.PublicLineChartRender;
import com.health.phone.ui.health.report.temp.list.TempDayDetailActivity;
import com.health.phone.ui.health.report.util.MPChartUtil;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the date bar and detail row, and as the network callback for
 * the detail request.
 */
public class FragmentTempDay extends Fragment implements View.OnClickListener,
        ResponseCallback {
    private static final String TAG = FragmentTempDay.class.getSimpleName();

    private TempDayBinding binding; // viewBinding引用
    /**
     * Stays null until setDate is called or bindViews falls back to today; it sets both the
     * request range and the date label.
     */
    private LocalDate date;  // 当前选中的日期
    private CustomDialogCalendar calendarDialog;  // 日历对话框
    private LineDataSet lineDataSet;
    private LineChart lineChart;
    private PublicLineChartRender renderer;
    /**
     * The same list instance is handed to lineDataSet in setupLineChart, so clearing or appending
     * here changes the chart's data directly.
     */
    private List entries;
    private DialogLoading loadingDialog;

    private PieChart pieChart;  // 饼图
    private PieDataSet pieDataSet;  // 饼图数据集

    /**
     * Together with highTemp, given to every CustomEntry; they match the right axis minimum of 33
     * set in configureYAxis, and that axis stops at 43.1.
     */
    private int lowTemp = 33;
    private int highTemp = 43;

    // 处理查询结果
    private void parseData(JSONObject analysis, JSONArray rows) {
        BaseLOG.e(TAG, "解析数据");

        // 解析上半部分数据统计
        // 平均体温
        float avgTemperature = analysis.getFloat("avgTemperature");
        binding.tempDay.tvTempAvg.setText(String.valueOf(avgTemperature));

        // 设置高亮线
        if (avgTemperature > 0) {
            // A non-positive average sets no limit, so the renderer keeps whatever resetViews
            // left.
            renderer.setHighlightLimit(avgTemperature);
        }

        // 最低最高体温
        float maxTemperature = analysis.getFloat("maxTemperature");
        float minTemperature = analysis.getFloat("minTemperature");
        // Equal bounds show one number, e.g. 36.5 and 36.5 show "36.5"; otherwise the text is
        // "36.2~37.1".
        if (maxTemperature == minTemperature) {
            binding.tempDay.tvTempRange.setText(maxTemperature + "");
        } else {
            binding.tempDay.tvTempRange.setText(minTemperature + "~" + maxTemperature);
        }

        // 基线值
        String baseline = analysis.getString("baseline");
        // A missing baseline field comes back null and shows the "--" placeholder.
        if (null != baseline) {
            binding.tempDay.tvBodyTempBaseLine.setText(baseline);
        } else {
            binding.tempDay.tvBodyTempBaseLine.setText("--");
        }

        // 基线偏差
        String baselineDiff = analysis.getString("baselineDiff");
        if (null != baselineDiff) {
            binding.tempDay.tvBodyTempBaseLineDiff.setText(baselineDiff);
        } else {
            binding.tempDay.tvBodyTempBaseLineDiff.setText("--");
        }

        // 总量
        int totalRecords = analysis.getIntValue("totalRecords");
        // getIntValue yields 0 when the field is absent, so the count and the pie centre then read
        // 0.
        binding.tempDay.tvMeasureCount.setText(String.valueOf(totalRecords));

        // 设置饼图中间的总数
        showTotalCount(totalRecords);

        // 解析数量统计数据：温度等级数据
        JSONArray gradeStatistics = analysis.getJSONArray("gradeStatistics");
        // With no grade statistics the pie data set is not touched and keeps its previous entries.
        if (gradeStatistics != null && !gradeStatistics.isEmpty()) {
            List pieEntries = new ArrayList();
            List colors = new ArrayList();
            // Slices and colors are appended in the same order, so the i-th color paints the i-th
            // slice; a grade not matched by the switch adds neither.
            for (int i = 0; i < gradeStatistics.size(); i++) {
                JSONObject gradeStatistic = (JSONObject) gradeStatistics.get(i);
                int count = gradeStatistic.getInteger("count");
                String percentage = gradeStatistic.getString("percentage");
                String grade = gradeStatistic.getString("grade");
                switch (grade) {
                    case "高热":
                        binding.tempDay.llTempHigh.setVisibility(View.VISIBLE);
                        binding.tempDay.tvTempHighCount.setText(String.valueOf(count));
                        binding.tempDay.tvTempHighPercent.setText(percentage);
                        // Labels are empty because setupPieChart turns entry labels off; only the
                        // count sizes the slice.
                        pieEntries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_high));
                        break;
                    case "正常":
                        binding.tempDay.llTempNormal.setVisibility(View.VISIBLE);
                        binding.tempDay.tvTempNormalCount.setText(String.valueOf(count));
                        binding.tempDay.tvTempNormalPercent.setText(percentage);
                        pieEntries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_normal));
                        break;
                    case "低热":
                        binding.tempDay.llTempNormalHigh.setVisibility(View.VISIBLE);
                        binding.tempDay.tvTempNormalHighCount.setText(String.valueOf(count));
                        binding.tempDay.tvTempNormalHighPercent.setText(percentage);
                        pieEntries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_fast));
                        break;

                }
            }

            // Entries and colors must be replaced together so the color list lines up with the new
            // slices.
            pieDataSet.setEntries(pieEntries); // 设置饼图数据集
            pieDataSet.setColors(colors);    // 设置饼图颜色
            pieChart.notifyDataSetChanged(); // 更新饼图数据
            pieChart.invalidate(); // 刷新饼图
        }
        // 解析数据结果
        List tempEntries = new ArrayList();
        // x is what parseMinutesOfDay gives for the check time, the same minute scale showTime
        // clamps to 0..1440; y is the raw reading.
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = (JSONObject) rows.get(i);
            String checkTime = row.getString("checkTime");
            float x = BaseFloatUtil.parseMinutesOfDay(checkTime);
            float y = row.getFloat("bodyTemperature");
            int source = row.getInteger("source");
            CustomEntry customEntry = new CustomEntry(x, y, lowTemp, highTemp);
            tempEntries.add(customEntry);
        }
        // 添加数据点
        entries.addAll(tempEntries);
        // 显示最新一条数据
        CustomEntry lastEntry = (CustomEntry) entries.get(entries.size() - 1);
        showEntry(lastEntry);
        // 更新图表
        updateChart(entries);
    }

    // 查询数据
    public void loadData(LocalDate date) {

        // Dismissed in response only when the reply carries the get_temp_detail id.
        loadingDialog.show();

        // The range runs from the chosen day to the following day, both in isoDate format, with
        // this fragment receiving the result in response.
        NetAction.getTempDetail(date
                .format(DateFormater.isoDate), date.plusDays(1)
                .format(DateFormater.isoDate), this);
    }


    /**
     * 展示日期选择器
     */
    public void showCalendar(LocalDate date) {
        // 如果对话框已经显示，则直接返回
        if (calendarDialog != null && calendarDialog.isShowing()) {
            // Prevents a second calendar dialog stacking on the one already open.
            return;
        }
        // A detached fragment has no context, so no dialog is created.
        if (getContext() != null) {
            calendarDialog = new CustomDialogCalendar(getContext(), date, StringResources.get_temp_calendar);
            calendarDialog.setOnDateSelectListener(new CustomDialogCalendar.OnDateSelectListener() {
                @Override
                public void onDateSelected(LocalDate date) {
                    // Reset runs before the new date is stored and loaded, so old points are not
                    // merged with the new day's rows.
                    resetViews();
                    FragmentTempDay.this.date = date;
                    updateNextButton(FragmentTempDay.this.date);
                    binding.daySelect.tvCurDay.setText(FragmentTempDay.this.date.format(DateFormater.chineseDateShort));
                    loadData(FragmentTempDay.this.date);
                }
            });
            calendarDialog.show();
        }
    }

    /**
     * 清空视图
     */
    public void resetViews() {
        // Both the data set and the backing list are emptied so the next parseData appends to an
        // empty list.
        lineDataSet.clear();
        entries.clear();
        renderer.resetHighlight();
        // The header falls back to the noon placeholder until a point is selected again.
        binding.tvSelectedTime.setText(getString(StringResources.public_noon_time));
        binding.llTemp.setGravity(Gravity.CENTER);
        // The statistics block stays hidden until response finds rows and shows it.
        binding.tempDay.rootLayout.setVisibility(View.GONE);
        binding.tvNoData.setVisibility(View.VISIBLE);
        binding.tvTempSelected.setText("--");
        // 上半部分体温数据统计区
        binding.tempDay.tvTempAvg.setText("--");
        binding.tempDay.tvTempRange.setText("--");

        // All grade rows are hidden; parseData re-shows only the grades present in the reply.
        binding.tempDay.llTempNormal.setVisibility(View.GONE);
        binding.tempDay.llTempNormalHigh.setVisibility(View.GONE);
        binding.tempDay.llTempHigh.setVisibility(View.GONE);

        binding.tempDay.tvMeasureCount.setText("0");
    }

    /**
     * 上一天
     */
    public void previousDay() {
        resetViews();
        date = date.minusDays(1);
        // Going back a day always leaves a later day to move to, so the next button is shown
        // without checking the date.
        binding.daySelect.btnNextDay.setVisibility(View.VISIBLE); // 显示下一天按钮
        binding.daySelect.tvCurDay.setText(date.format(DateFormater.chineseDateShort));
        // 查询数据
        loadData(date);
    }

    /**
     * 下一天
     */
    public void nextDay() {
        resetViews();
        date = date.plusDays(1);
        LocalDate now = LocalDate.now();
        // The button hides once the new date is today or later, e.g. moving from yesterday to
        // today.
        if (!date.isBefore(now)) {
            binding.daySelect.btnNextDay.setVisibility(View.GONE); // 隐藏下一天按钮
        }
        binding.daySelect.tvCurDay.setText(date.format(DateFormater.chineseDateShort));
        // 查询数据
        loadData(date);
    }

    /**
     * 打开当日详情
     */
    public void openDetail() {
        // 跳转到详情页
        Intent intent = new Intent(getContext(), TempDayDetailActivity.class);
        // LocalDate is Serializable, so the date travels as a serializable extra.
        intent.putExtra("date", date);
        startActivity(intent);
    }

    /**
     * 绑定触摸事件
     */
    private void bindTouchListener() {
        // Drag and scale are disabled in setupLineChart, so this listener alone drives selection
        // by sliding a finger.
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 检查事件类型是否为MOVE，即触摸滑动事件
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 获取父视图，通常是一个可以处理触摸事件的视图组件
                    ViewParent parent = v.getParent();
                    // 告诉父视图不要拦截触摸事件，以保证本视图能处理点击事件
                    parent.requestDisallowInterceptTouchEvent(true);

                    // 计算MPAndroidChart图表上的具体坐标点
                    MPPointD pointValues = lineChart.getTransformer(YAxis.AxisDependency.RIGHT).getValuesByTouchPoint(event.getX(), event.getY());
                    // 高亮显示选中的时间点
                    float time = (float) pointValues.x;
                    // showTime clamps the value, so a slide past either edge still shows a time
                    // within the day.
                    showTime(time);
                    // 高亮显示这个时间点的图表元素
                    CustomEntry highlight = renderer.highlightEntry(time);
                    showEntry(highlight);
                }
                // 返回false，不消耗事件，使事件继续传递
                return false;
            }
        });
    }

    /**
     * 饼图中间的文字
     * @param value 记录总数
     */
    public void showTotalCount(int value) {

        // 创建一个 SpannableStringBuilder
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // 添加第一行文字
        String firstLine = value + "\n";
        // The count sits on its own line, e.g. 12 becomes "12\n", drawn 1.375 times larger, black
        // and bold above the smaller grey label.
        SpannableString firstLineSpannable = new SpannableString(firstLine);
        firstLineSpannable.setSpan(new RelativeSizeSpan(1.375f), 0, firstLineSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
        firstLineSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, firstLineSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
        firstLineSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, firstLineSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置粗体样式

        // 添加第二行文字
        String secondLine = getString(StringResources.public_count);
        SpannableString secondLineSpannable = new SpannableString(secondLine);
        secondLineSpannable.setSpan(new RelativeSizeSpan(0.75f), 0, secondLineSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
        secondLineSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, secondLineSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
        secondLineSpannable.setSpan(new StyleSpan(Typeface.NORMAL), 0, secondLineSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置正常样式

        // 将两行文字添加到 SpannableStringBuilder
        ssb.append(firstLineSpannable);
        ssb.append(secondLineSpannable);

        pieChart.setCenterText(ssb);
    }

    /**
     * 设置Y轴
     */
    public void configureYAxis() {
        // Y轴基础设置
        AxisBase axisLeft = lineChart.getAxisLeft();
        // The left axis only draws its line; the right axis carries labels and the dashed grid.
        axisLeft.setAxisLineWidth(1f);
        axisLeft.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        axisLeft.setDrawGridLines(false);
        axisLeft.setDrawLabels(false);

        // Y轴右侧具体设置
        YAxis axisRight = lineChart.getAxisRight();
        axisRight.setDrawGridLines(true);
        axisRight.setGridLineWidth(1f);
        axisRight.setGridColor(getContext().getColor(ColorRes.line_color_1));
        // Grid lines are dashed 2 dp on and 2 dp off, converted to pixels for this screen.
        axisRight.enableGridDashedLine(BaseScreenUtil.dp2px(getContext(), 2f), BaseScreenUtil.dp2px(getContext(), 2f), 0f);
        axisRight.setEnabled(true);
        axisRight.setDrawAxisLine(true);
        axisRight.setAxisLineWidth(1f);
        axisRight.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        axisRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisRight.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels are rounded to whole degrees.
                return String.format(Locale.getDefault(), "%.0f", value);
            }
        });

        // With min 33, max 43.1 and six forced labels the steps are (43.1 - 33) / 5 = 2.02, giving
        // 33, 35.02, 37.04, 39.06, 41.08 and 43.1, which the formatter shows as 33, 35, 37, 39, 41
        // and 43.
        axisRight.setAxisMinimum(33.0f); // 设置 Y 轴右侧的最小值
        axisRight.setAxisMaximum(43.1f); // 设置 Y 轴右侧的最大值
        axisRight.setGranularity(2f); // 设置 Y 轴右侧的最小轴间距
        axisRight.setGranularityEnabled(true); // 强制设置最小最大值
        axisRight.setLabelCount(6, true); // 强制设置 Y 轴右侧的标签总数
        axisRight.setTextSize(14.0f);
        axisRight.setTextColor(getContext().getColor(ColorRes.text_color_3));
    }

    /**
     * 更新日历图表的入口数据
     * @param entries 新的入口数据集合，包含多个Entry对象
     */
    public void updateChart(List entries) {
        // 更新日历图表的数据集合
        lineDataSet.setEntries(entries);
        // Reads the last element, so callers must pass a non-empty list; parseData only reaches
        // here after adding at least one row.
        Entry entry = (Entry) entries.get(entries.size() - 1);
        // The last point starts out highlighted, matching the entry parseData shows in the header.
        renderer.highlightEntry(entry.getX());
        // 获取日历图表的线图数据，并通知数据集合更新
        LineData lineData = (LineData) lineChart.getData();
        // The LineData refresh comes before the chart refresh so the chart lays out with the new
        // data's bounds.
        lineData.notifyDataChanged();
        // 通知日历图表图表数据已更新
        lineChart.notifyDataSetChanged();
        // 重新绘制图表
        lineChart.invalidate();
    }

    /**
     * 更新下一天按钮视图
     *
     * @param date 当前选定的日期，用于判断是否应显示下一天按钮
     */
    public void updateNextButton(LocalDate date) {
        // 检查日期是否早于今天，如果是，则显示下一天按钮，否则隐藏
        if (date.isBefore(LocalDate.now())) {
            // Only days before today can move forward; today hides the button.
            binding.daySelect.btnNextDay.setVisibility(View.VISIBLE); // 显示下一天按钮
        } else {
            binding.daySelect.btnNextDay.setVisibility(View.GONE); // 隐藏下一天按钮
        }
    }

    /**
     * 根据给定的条目显示详细信息
     *
     * @param entry 要显示详细信息的自定义条目
     */
    public void showEntry(CustomEntry entry) {
        // 检查给定的条目是否为null，以确定是否有选定的详细信息
        if (entry != null) {
            // 如果选中了一个条目，调整布局重力至底部
            binding.llTemp.setGravity(Gravity.BOTTOM);
            // 如果有选定的条目，显示时间和体温
            binding.tvSelectedTime.setText(BaseStringUtil.formatTime(entry.getX()));
            // The selected point's time and reading move the header layout to bottom gravity; a
            // null entry recentres it.
            binding.tvTempSelected.setText("" + entry.getOriginalY());
        } else {
            binding.llTemp.setGravity(Gravity.CENTER);
            // 如果没有选定的条目，体温显示为占位符
            binding.tvTempSelected.setText("--");
        }
    }

    /**
     * 显示指定的时间
     *
     * @param time 要显示的时间，单位为分钟
     */
    public void showTime(float time) {
        // Clamps to one day of minutes, e.g. -5 becomes 0 and 1500 becomes 1440.
        if (time < 0) {
            time = 0;
        }
        if (time > 24 * 60) {
            time = 24 * 60;
        }
        // 将时间设置到顶部视图文本中
        binding.tvSelectedTime.setText(BaseStringUtil.formatTime(time));
    }

    /**
     * 处理视图的点击事件
     *
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        // 根据视图的ID执行相应的操作
        if (v.getId() == ResourceIds.ll_select_day) {
            // 对选择天的操作
            showCalendar(date);
        } else if (v.getId() == ResourceIds.btn_prev_day) {
            // 对上一天的操作
            previousDay();
        } else if (v.getId() == ResourceIds.btn_next_day) {
            // 对下一天的操作
            nextDay();
        } else if (v.getId() == ResourceIds.ll_detail) {
            // Each id matches a listener registered in bindViews; other views do nothing.
            openDetail();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before the view is returned, so the first data request starts during view
        // creation.
        binding = TempDayBinding.inflate(getLayoutInflater());
        initView(binding.getRootView());
        return binding.getRootView();
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        // Logs every response, including those for other request ids.
        BaseLOG.e(TAG, "resCode:" + resCode + " msg:" + msg + " " +
                "data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        // Replies for other url ids are ignored, leaving the loading dialog open for this request.
        if (urlId == StringResources.get_temp_detail) {
            loadingDialog.dismiss();
            // A non-200 reply only closes the dialog, leaving the views as resetViews left them.
            if (resCode == 200) {
                // The payload string is parsed once for the analysis object and again for the rows
                // array.
                JSONObject analysis = JSON.parseObject(data.toString()).getJSONObject("analysis");
                JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");
                // Parsing is only posted when rows exist, since parseData and updateChart read the
                // last point.
                if (!rows.isEmpty()) {
                    binding.llTemp.setGravity(Gravity.BOTTOM);
                    binding.tempDay.rootLayout.setVisibility(View.VISIBLE);
                    binding.tvNoData.setVisibility(View.GONE);
                    postParse(analysis, rows);
                } else {
                    binding.llTemp.setGravity(Gravity.CENTER);
                    binding.tempDay.rootLayout.setVisibility(View.GONE);
                    binding.tvNoData.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 初始化视图
     */
    public void initView(View view) {
        // 初始化数据
        bindViews(view);
        // bindViews must run first: it assigns lineChart, pieChart and loadingDialog, which the
        // setup steps and loadData use.
        setupLineChart();
        bindTouchListener();
        setupPieChart();
        // 查询数据
        loadData(date);
    }

    /**
     * 在主线程解析并展示查询结果
     */
    public void postParse(JSONObject analysis, JSONArray rows) {
        // parseData touches views and charts, so it is run on the main looper, whatever
        // thread delivers the response, and only while the fragment is still attached.
        new Handler(Looper.getMainLooper()).post(() -> {
            // A fragment detached before the post runs has no context, so the result is dropped.
            if (getContext() != null) {
                parseData(analysis, rows);
            }
        });
    }

    /**
     * 初始化折线图
     */
    public void setupLineChart() {
        // 隐藏描述
        lineChart.getDescription().setEnabled(false);
        // 设置支持触控手势
        lineChart.setTouchEnabled(true);
        // 设置是否可拖拽
        lineChart.setDragEnabled(false);
        // 设置是否可缩放
        lineChart.setScaleEnabled(false);
        // 禁用双指同时缩放
        lineChart.setPinchZoom(false);
        // 不绘制网格背景
        lineChart.setDrawGridBackground(false);
        // 隐藏图例
        lineChart.getLegend().setEnabled(false);

        // 配置X轴
        MPChartUtil.configureDayAxis(getContext(), lineChart);
        // 配置Y轴
        configureYAxis();
        // 设置自定义渲染器
        renderer = new PublicLineChartRender(getContext(), lineChart);
        // Both numbers are passed to the renderer as they stand; their meaning lives in
        // PublicLineChartRender.
        renderer.setPointType(3);
        renderer.setHighlightThreshold(20); // 设置高亮点阈值
        lineChart.setRenderer(renderer);
        // The list created here is the one resetViews clears and parseData appends to.
        entries = new ArrayList();
        lineDataSet = new LineDataSet(entries, "");
        lineDataSet.setColor(getContext().getColor(ColorRes.line_color_8)); // 设置线的颜色
        lineDataSet.setLineWidth(2);   // 设置线的宽度
        // Ties the line to the right axis configured in configureYAxis and used by the touch
        // transformer.
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT); // 图表显示在右侧y轴
        lineDataSet.setDrawCircles(false);  //禁用点
        lineDataSet.setDrawValues(false); // 禁用值
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        // The chart's own highlight is off; selection is drawn through the renderer's
        // highlightEntry instead.
        lineDataSet.setHighlightEnabled(false);
        LineData data = new LineData(lineDataSet);
        lineChart.setData(data);
        lineChart.invalidate(); // 刷新图表
    }

    /**
     * Only affects the first load if called before the view is created; bindViews otherwise uses
     * today.
     */
    public void setDate(LocalDate date) {
        this.date = date;
    }

    /**
     * 初始化视图和设置监听器等。
     */
    public void bindViews(View view) {
        // Without a date from setDate the fragment opens on today.
        if (date == null) {
            date = LocalDate.now();
        }
        updateNextButton(date);

        binding.daySelect.tvCurDay.setText(date.format(DateFormater.chineseDateShort));
        binding.tvSelectedTime.setText(getString(StringResources.public_noon_time));
        // 设置选择日期视图的点击监听器为当前类的onClick方法
        binding.daySelect.llSelectDay.setOnClickListener(this);
        // 设置上一天操作视图的点击监听器为当前类的onClick方法
        binding.daySelect.btnPrevDay.setOnClickListener(this);
        // 设置下一天操作视图的点击监听器为当前类的onClick方法
        binding.daySelect.btnNextDay.setOnClickListener(this);
        // 打开当日详情
        binding.tempDay.llDetail.setOnClickListener(this);

        // The charts are looked up by id in the inflated view rather than through the binding.
        lineChart = view.findViewById(ResourceIds.chart);
        pieChart = view.findViewById(ResourceIds.pieChart);

        // 加载对话框
        loadingDialog = new DialogLoading(getContext(),
                StyleRes.CustomLoadingDialogDark);
    }

    /**
     * 配置饼图
     */
    public void setupPieChart() {
        // Slices are sized as shares of the total count, while slice values themselves are not
        // drawn.
        pieChart.setUsePercentValues(true); // 设置显示百分比
        pieChart.getDescription().setEnabled(false); // 移除描述
        pieChart.setHighlightPerTapEnabled(false);  // 禁用点击高亮
        pieChart.setRotationEnabled(false); // 禁用旋转
        pieChart.setDrawEntryLabels(false); // 不显示入口标签
        pieChart.getLegend().setEnabled(false); // 移除图例
        pieChart.setDrawHoleEnabled(true);  // 启用中心孔
        pieChart.setHoleColor(Color.WHITE); // 设置中心孔颜色
        // A hole of 80 leaves a thin ring, with room for the two-line count from showTotalCount.
        pieChart.setHoleRadius(80);
        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextSize(16);
        pieChart.setCenterTextTypeface(Typeface.DEFAULT);

        // The data set starts with no entries; parseData fills it once grade statistics arrive.
        pieDataSet = new PieDataSet(null, ""); // 初始化饼图数据集
        pieDataSet.setDrawValues(false); // 不显示值
        pieDataSet.setSliceSpace(2f);
        pieDataSet.setSelectionShift(0f);
        PieData pieData = new PieData(pieDataSet); // 初始化饼图数据

        pieChart.setData(pieData); // 设置饼图数据
        pieChart.setRotationAngle(180f);
        pieChart.invalidate(); // 刷新饼图
    }
}
