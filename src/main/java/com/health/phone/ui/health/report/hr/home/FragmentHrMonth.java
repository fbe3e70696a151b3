/*
 * Shows one month of heart-rate results: a scatter chart with one point per measured day, a ring
 * chart splitting measurements into slow, normal and fast grades, and summary numbers. Creating
 * the view binds the widgets, configures both charts and requests the month's daily records. The
 * reply comes back through response, which hands the analysis object and the rows to
 * parseHeartRateData on the main thread when rows is non-empty. The shared currentDate drives the
 * request range, the axis captions, the date text and the extra passed to the two list screens.
 * Month changes from the arrows or the picker clear the screen with resetChartState and request
 * the new month.
 */
package com.health.phone.ui.health.report.hr.home;

import app.databinding.HrMonthBinding;

import app.resources.ColorRes;
import app.resources.DimenRes;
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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseScreenUtil;
import com.health.phone.net.NetAction;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.calendar.DialogMonth;
import com.health.phone.ui.health.report.entry.ExtremeEntry;
import com.health.phone.ui.health.report.hr.list.EcgMonthListActivity;
import com.health.phone.ui.health.report.hr.list.HrMonthListActivity;
import com.health.phone.ui.health.report.render.PublicScatterChartRender;
import com.health.phone.utils.DpUtil;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for the month bar and the detail links, and as the
 * callback for the day-level heart-rate request.
 */
public class FragmentHrMonth extends Fragment implements View.OnClickListener, ResponseCallback {

    private static final String TAG = "FragmentHrMonth";

    /**
     * Assigned in onCreateView and never cleared, so methods that touch these views must not run
     * before onCreateView.
     */
    private HrMonthBinding binding;

    private PublicScatterChartRender scatterRenderer;
    private ScatterChart scatterChart;
    private ScatterDataSet scatterDataSet;    // 散点数据集

    // 环图组件
    private PieChart pieChart;
    private PieDataSet pieDataSet;

    /**
     * Created in bindViews; each loadMonthData call shows it, and it is dismissed only when a
     * reply for the day-level request reaches response.
     */
    private DialogLoading loadingDialog;
    /**
     * Kept so that showMonthDialog can refuse to open a second picker while one is still showing.
     */
    private DialogMonth monthDialog;

    /**
     * Null until setDate or bindViews sets it, and bindViews falls back to today. plusMonths and
     * minusMonths clamp the day, so day 31 becomes day 30 when stepping into a 30-day month.
     */
    private LocalDate currentDate;  // 心率当前日期
    /**
     * Five x-axis captions, rewritten by updateMonthLabels and read by the axis formatter each
     * time the axis is drawn.
     */
    private String[] xAxisLabels = new String[5];

    /**
     * Together with maxRate, passed into every ExtremeEntry built from the rows; neither value is
     * changed anywhere in this class.
     */
    private float minRate = 0f;  // 心率最小值
    private float maxRate = 200f;  // 心率最大值

    @Override
    public void onClick(View v) {
        // Routes by view id; clicks on any view other than these five are ignored.
        if (v.getId() == ResourceIds.ll_select_month) {
            openMonthPicker();
        } else if (v.getId() == ResourceIds.btn_prev_month) {
            showPrevMonth();
        } else if (v.getId() == ResourceIds.btn_next_month) {
            showNextMonth();
        } else if (v.getId() == ResourceIds.ll_detail) {
            openHrMonthList();
        } else if (v.getId() == ResourceIds.rl_ecg_page) {
            openEcgMonthList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the fragment's own inflater and does not attach to container. initViews
        // runs on the new root before it is returned, and that call also starts the first month
        // request.
        binding = HrMonthBinding.inflate(getLayoutInflater());
        initViews(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.e(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);

        // Only the day-level heart-rate request is handled; replies for other request ids are only
        // logged.
        if (urlId == StringResources.get_hr_day) {
            // Dismissed before the status check, so a reply whose code is not 200 still closes the
            // loading dialog and leaves the views as they were.
            loadingDialog.dismiss();
            // A reply that arrives after the fragment was detached has nothing left to show.
            if (getContext() == null) return;
            if (resCode == 200) {
                JSONObject analysis = JSON.parseObject(data.toString()).getJSONObject("analysis");
                JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");
                // An empty rows array switches to the no-data layout. Because of this check,
                // parseHeartRateData is only reached with at least one row, and it relies on that
                // when it selects the last entry.
                if (!rows.isEmpty()) {
                    binding.llHr.setGravity(Gravity.BOTTOM);
                    binding.hrMonth.llRoot.setVisibility(View.VISIBLE);
                    binding.tvNoData.setVisibility(View.GONE);
                    postParseData(analysis, rows);
                } else {
                    binding.llHr.setGravity(Gravity.CENTER);
                    binding.tvHrTitle.setText(getString(StringResources.heart_rate));
                    binding.hrMonth.llRoot.setVisibility(View.GONE);
                    binding.tvNoData.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fills the summary numbers and the ring chart from analysis, then rebuilds the scatter
     * renderer's entries from rows, one per day, and selects the last row. It runs on the main
     * thread through postParseData.
     */
    private void parseHeartRateData(JSONObject analysis, JSONArray rows) {
        BaseLOG.e(TAG, "解析数据");
        float avgHeartRate = analysis.getFloat("avgHeartRate");
        binding.hrMonth.tvHrAvg.setText("" + (int) avgHeartRate);
        // The average limit line is only updated when the average is positive.
        if (avgHeartRate>0) {
            scatterRenderer.setLimitLine(avgHeartRate);
        }
        int maxHeartRate = analysis.getIntValue("maxHeartRate");
        int minHeartRate = analysis.getIntValue("minHeartRate");
        // Equal extremes show a single number: min 72 and max 72 shows 72, while min 58 and max 96
        // shows 58-96.
        if (maxHeartRate == minHeartRate) {
            binding.hrMonth.tvHrRange.setText(maxHeartRate + "");
        } else {
            binding.hrMonth.tvHrRange.setText(minHeartRate + "-" + maxHeartRate);
        }
        int totalRecords = analysis.getIntValue("totalRecords");
        binding.hrMonth.tvMeasureCount.setText(String.valueOf(totalRecords));
        setTotalCount(totalRecords);

        JSONArray gradeStatistics = analysis.getJSONArray("gradeStatistics");
        // If gradeStatistics is null or empty, the ring keeps its previous slices. Otherwise
        // slices are added in the order the grades appear, each with its matching color, so
        // entries and colors stay index-aligned. A grade string other than the three cases adds
        // neither a slice nor a color. Only the rows for grades that are present are made visible;
        // resetChartState hides all three on month changes.
        if (gradeStatistics != null && !gradeStatistics.isEmpty()) {
            List<PieEntry> entries = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            for (int i = 0; i < gradeStatistics.size(); i++) {
                JSONObject grade = (JSONObject) gradeStatistics.get(i);
                int count = grade.getInteger("count");
                String percentage = grade.getString("percentage");
                switch (grade.getString("grade")) {
                    case "偏慢":
                        binding.hrMonth.llHrSlow.setVisibility(View.VISIBLE);
                        binding.hrMonth.tvSlowCount.setText(String.valueOf(count));
                        binding.hrMonth.tvSlowPercent.setText(percentage);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_low));
                        break;
                    case "正常":
                        binding.hrMonth.llHrNormal.setVisibility(View.VISIBLE);
                        binding.hrMonth.tvNormalCount.setText(String.valueOf(count));
                        binding.hrMonth.tvNormalPercent.setText(percentage);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_normal));
                        break;
                    case "偏快":
                        binding.hrMonth.llHrFast.setVisibility(View.VISIBLE);
                        binding.hrMonth.tvFastCount.setText(String.valueOf(count));
                        binding.hrMonth.tvFastPercent.setText(percentage);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_fast));
                        break;
                }
            }
            // Replacing the entries and colors of the existing data set reuses the PieData built
            // in setupPieChart. The notify call must come before invalidate so the ring is
            // recomputed before it is redrawn.
            pieDataSet.setEntries(entries);
            pieDataSet.setColors(colors);
            pieChart.notifyDataSetChanged();
            pieChart.invalidate();
        }

        // 更新数据
        List<float[]> scatterList = new ArrayList<>();
        List<ExtremeEntry> extremeList = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = (JSONObject) rows.get(i);
            row.getFloat("avgHeartRate").floatValue(); // 平均值忽略
            // checkTime is parsed as an ISO local date and only its day of month is kept as the x
            // value. As a result, x runs from 1 to the month length for rows that lie within the
            // requested month.
            int day = LocalDate.parse(row.getString("checkTime")).getDayOfMonth();
            int maxHeart = row.getIntValue("maxHeartRate");
            int minHeart = row.getIntValue("minHeartRate");
            int num = row.getIntValue("num");
            scatterList.add(new float[]{day, maxHeart, minHeart});
            // Each entry carries the day, that day's minimum and maximum, and the fixed minRate
            // and maxRate bounds.
            extremeList.add(new ExtremeEntry(day, minHeart, maxHeart, minRate, maxRate));
        }

        // The rows are passed to scatterRenderer.setEntries; nothing is added to scatterDataSet.
        scatterRenderer.setEntries(extremeList);
        // 获取最后一项数据标注选中,添加高亮点
        showEntryInfo(extremeList.get(extremeList.size() - 1));
        // Highlights the same last row that showEntryInfo has just displayed. If the rows end with
        // day 17, day 17 is selected, whatever the order of the earlier rows.
        scatterRenderer.highlightAtX(extremeList.get(extremeList.size() - 1).getIndex());
        ((ScatterData) scatterChart.getData()).notifyDataChanged();
        // The data-set notifications come before invalidate so the chart recomputes its data
        // before it redraws.
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();
    }

    /**
     * The order matters. bindViews assigns currentDate, the two charts and the loading dialog.
     * initScatterChart then creates scatterRenderer, which the touch listener and
     * parseHeartRateData use. setupPieChart creates pieDataSet. The request is sent last, so its
     * reply finds every object already built.
     */
    public void initViews(View root) {
        bindViews(root);
        initScatterChart();
        setupChartTouch();
        setupPieChart();
        loadMonthData(currentDate);
    }

    /**
     * Returns the screen to the no-data state before a new month loads. The date caption is reset
     * to the middle of currentDate's month, and the ring chart's slices are left untouched.
     */
    public void resetChartState() {
        scatterDataSet.clear();
        scatterRenderer.clearEntries();
        showMiddleDate(currentDate);

        binding.llHr.setGravity(Gravity.CENTER);
        binding.hrMonth.llRoot.setVisibility(View.GONE);
        binding.tvNoData.setVisibility(View.VISIBLE);
        binding.tvHrSelected.setText("--");

        binding.hrMonth.llHrSlow.setVisibility(View.GONE);
        binding.hrMonth.llHrNormal.setVisibility(View.GONE);
        binding.hrMonth.llHrFast.setVisibility(View.GONE);
        binding.hrMonth.tvMeasureCount.setText("0");
    }

    /**
     * Requests the span from the first day of the month to the first day of the next month, both
     * formatted with DateFormater.isoDate. The reply arrives through response, with this fragment
     * as the callback.
     */
    public void loadMonthData(LocalDate localDate) {
        loadingDialog.show();
        // 获取当月日期范围
        LocalDate firstDayOfMonth = localDate.withDayOfMonth(1);

        NetAction.getHeartRateDay(firstDayOfMonth.format(DateFormater.isoDate),
                firstDayOfMonth.plusMonths(1).format(DateFormater.isoDate), this);
    }

    /**
     * Passes currentDate as a Serializable LocalDate extra under the key "date".
     */
    public void openEcgMonthList() {
        Intent intent = new Intent(getContext(), EcgMonthListActivity.class);
        intent.putExtra("date", currentDate);
        startActivity(intent);
    }

    /**
     * Posting to the main looper defers parsing to a later message. The context check at run time
     * skips parsing if the fragment was detached in the meantime.
     */
    public void postParseData(JSONObject analysis, JSONArray rows) {
        // 将解析和更新UI放到主线程
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getContext() != null) parseHeartRateData(analysis, rows);
        });
    }

    /**
     * Must run after bindViews and before setupChartTouch. It creates scatterRenderer and installs
     * it as the chart's renderer, and it attaches the empty ScatterDataSet that resetChartState
     * later clears. Dragging and zooming are off, so touches only move the highlight.
     */
    public void initScatterChart() {
        // 基础设置
        scatterChart.getDescription().setEnabled(false);
        scatterChart.setTouchEnabled(true);
        scatterChart.setDragEnabled(false);
        scatterChart.setScaleEnabled(false);
        scatterChart.setPinchZoom(false);
        scatterChart.setDrawGridBackground(false);
        scatterChart.getLegend().setEnabled(false);
        scatterChart.setExtraBottomOffset(10f);
        // 初始化X轴
        setupXAxis();
        scatterRenderer = new PublicScatterChartRender(getContext(), scatterChart);
        scatterRenderer.setSnapThreshold(0.3f);
        scatterRenderer.setMode(5);
        scatterRenderer.setStyleType(2);
        scatterRenderer.configureAxes(getContext(), scatterChart);
        scatterRenderer.addMaxLimitLine();
        scatterChart.setRenderer(scatterRenderer);
        // 构造散点数据
        scatterDataSet = new ScatterDataSet(null, "");
        scatterDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        scatterDataSet.setColor(getContext().getColor(ColorRes.bg_color_17));  // 设置点的颜色
        scatterDataSet.setScatterShapeSize(BaseScreenUtil.dpToPx(getContext(), 5f));       // 设置点的大小
        // Bound to the right axis, the same axis whose transformer the touch listener uses to turn
        // a touch position into a day.
        scatterDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        scatterDataSet.setDrawValues(false);

        ScatterData scatterData = new ScatterData(scatterDataSet);
        scatterChart.setData(scatterData);
        scatterChart.invalidate();
    }

    // X轴配置
    public void setupXAxis() {
        XAxis xAxis = scatterChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(15f);
        xAxis.setDrawAxisLine(true);
        xAxis.disableAxisLineDashedLine();
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        // 日期范围
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Truncates the axis value to a whole day and returns a caption only for days 2,
                // 8, 15 and 22 and for the day before the month's last day, using xAxisLabels[0]
                // to [4]. Every other tick gets an empty string. In a 30-day month, the last
                // caption therefore sits at x 29.
                int day = (int) value;
                if (day == 2) {
                    return xAxisLabels[0];
                } else if (day == 8) {
                    return xAxisLabels[1];
                } else if (day == 15) {
                    return xAxisLabels[2];
                } else if (day == 22) {
                    return xAxisLabels[3];
                } else if (day == currentDate.lengthOfMonth() - 1) {
                    return xAxisLabels[4];
                }
                return "";
            }
        });
        // The range from 0.2 to the month length plus 0.8 keeps day 1 and the last day away from
        // the chart edges. For a 31-day month, the axis spans 0.2 to 31.8 with granularity 1 and
        // 33 requested labels.
        float daysInMonth = currentDate.lengthOfMonth();
        xAxis.setAxisMinimum(0.19999999f);
        xAxis.setAxisMaximum(daysInMonth + 0.8f);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(currentDate.lengthOfMonth() + 2);
        xAxis.setTextSize(14f);
        xAxis.setTextColor(getContext().getColor(ColorRes.text_color_3));
        xAxis.setTypeface(Typeface.DEFAULT);
    }

    /**
     * Passes the same "date" extra as openEcgMonthList but opens the heart-rate list instead.
     */
    public void openHrMonthList() {
        Intent intent = new Intent(getContext(), HrMonthListActivity.class);
        intent.putExtra("date", currentDate);
        startActivity(intent);
    }

    /**
     * There is no limit check here. updateMonthLabels hides the next arrow once currentDate
     * reaches the current month, and that is what stops navigation into the future. The reset and
     * redraw show an empty chart while the new request is in flight.
     */
    public void showNextMonth() {
        currentDate = currentDate.plusMonths(1);
        updateMonthLabels(currentDate);
        resetChartState();
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();
        loadMonthData(currentDate);
    }

    /**
     * Mirror of showNextMonth. The previous arrow's visibility is never changed here, so there is
     * no lower bound.
     */
    public void showPrevMonth() {
        currentDate = currentDate.minusMonths(1);
        updateMonthLabels(currentDate);
        resetChartState();
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();
        loadMonthData(currentDate);
    }

    public void openMonthPicker() {
        showMonthDialog();
    }

    public void showMonthDialog() {
        // A second tap while the picker is open does nothing.
        if (monthDialog != null && monthDialog.isShowing()) return;

        if (getContext() != null) {
            monthDialog = new DialogMonth(getContext(), currentDate);
            // Calling withYear and then withMonth clamps an invalid day, so day 31 becomes day 30
            // when a 30-day month is picked, and currentDate stays a valid date.
            monthDialog.setOnDialogClickListener((year, monthValue) -> {
                resetChartState();
                currentDate = currentDate.withYear(year).withMonth(monthValue);
                updateMonthLabels(currentDate);
                loadMonthData(currentDate);
            });
            monthDialog.setTitle(getString(StringResources.select_month));
            monthDialog.show();
        }
    }

    // 初始化和更新日期标签
    public void updateMonthLabels(LocalDate localDate) {

        // The captions are day 1, 8, 15 and 22 and the last day of localDate's month, for example
        // day 30 in a 30-day month.
        xAxisLabels[0] = localDate.withDayOfMonth(1).format(DateFormater.monthDayShort);
        xAxisLabels[1] = localDate.withDayOfMonth(8).format(DateFormater.monthDayShort);
        xAxisLabels[2] = localDate.withDayOfMonth(15).format(DateFormater.monthDayShort);
        xAxisLabels[3] = localDate.withDayOfMonth(22).format(DateFormater.monthDayShort);
        xAxisLabels[4] = localDate.withDayOfMonth(localDate.lengthOfMonth()).format(DateFormater.monthDayShort);
        // scatterChart is still null on the first call from bindViews, so only later calls resize
        // the axis; setupXAxis covers the first month.
        if (scatterChart != null) {
            scatterChart.getXAxis().setAxisMaximum(localDate.lengthOfMonth() + .8f);
            scatterChart.getXAxis().setLabelCount(localDate.lengthOfMonth() + 2);
        }

        binding.selectMonth.tvCurMonth.setText(localDate.format(DateFormater.chineseYearMonthShort));
        // The next arrow shows only while the displayed month is earlier than the current calendar
        // month.
        if (YearMonth.from(localDate).isBefore(YearMonth.now())) {
            binding.selectMonth.btnNextMonth.setVisibility(View.VISIBLE);
        } else {
            binding.selectMonth.btnNextMonth.setVisibility(View.GONE);
        }
    }

    /**
     * Clamps the touched x to the range from 1 to the month length and truncates it to a whole
     * day. For example, 0.6 gives 1, 14.9 gives 14, and 31.7 gives 31 in a 31-day month. That date
     * is shown even when no entry exists for it.
     */
    public void highlightDay(double d) {
        BaseLOG.e(TAG, "d " + d);
        if (d < 1) {
            d = 1;
        } else if (d > currentDate.lengthOfMonth()) {
            d = currentDate.lengthOfMonth();
        }
        binding.tvCurDate.setText(currentDate.withDayOfMonth((int) d).format(DateFormater.chineseMonthDayShort));
    }

    /**
     * 显示指定数据点的信息
     */
    public void showEntryInfo(ExtremeEntry extremeEntry) {
        // The touch listener forwards the result of highlightAtX without checking it. A null entry
        // resets the reading to "--" under the plain heart-rate title.
        if (extremeEntry != null) {
            binding.llHr.setGravity(Gravity.BOTTOM);
            // 当前Entry事件对象发生变化时设置最新数据
            binding.tvCurDate.setText(currentDate.withDayOfMonth(extremeEntry.getIndex()).format(DateFormater.chineseMonthDayShort));
            // Different minimum and maximum values show a range such as 60-88 under the range
            // title; equal values show a single number.
            if (extremeEntry.getOriginalMin() != extremeEntry.getOriginalMax()) {
                binding.tvHrTitle.setText(getString(StringResources.heart_rate_range));
                binding.tvHrSelected.setText((int) extremeEntry.getOriginalMin() + "-" + (int) extremeEntry.getOriginalMax());
            } else {
                binding.tvHrTitle.setText(getString(StringResources.heart_rate));
                binding.tvHrSelected.setText((int) extremeEntry.getOriginalMax() + "");
            }
        } else {
            binding.llHr.setGravity(Gravity.CENTER);
            binding.tvHrTitle.setText(getString(StringResources.heart_rate));
            binding.tvHrSelected.setText("--");
        }

    }

    /**
     * Only ACTION_MOVE is handled, so a tap without movement does not change the selection.
     * Returning false leaves the event to the chart's own handling. The touch x is converted
     * through the right-axis transformer and is used both to highlight an entry and to set the
     * date caption.
     */
    public void setupChartTouch() {
        scatterChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 请求父容器和其他上层容器不要拦截触摸事件
                    // 防止滑动的时候，左右滑动切换Fragment的效果
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    com.github.mikephil.charting.utils.MPPointD touchPoint = scatterChart.getTransformer(YAxis.AxisDependency.RIGHT).getValuesByTouchPoint(event.getX(), event.getY());
                    ExtremeEntry touchedEntry = scatterRenderer.highlightAtX((float) touchPoint.x);
                    highlightDay(touchPoint.x);
                    showEntryInfo(touchedEntry);
                }
                return false;
            }
        });
    }

    /**
     * 设置饼图
     */
    public void setupPieChart() {
        pieChart.setUsePercentValues(true); // 使用百分比形式
        pieChart.getDescription().setEnabled(false); // 隐藏描述
        pieChart.setHighlightPerTapEnabled(false); // 取消点击高亮效果
        pieChart.setRotationEnabled(false); // 禁止旋转
        pieChart.setDrawEntryLabels(false); // 不显示标签
        Legend legend = pieChart.getLegend();
        legend.setEnabled(false); // 禁用图例
        // 设置饼图中间的洞
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        // With an 80 percent hole, the slices form a thin ring around the center text that
        // setTotalCount sets.
        pieChart.setHoleRadius(80f);
        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextSize(DpUtil.pxToDp(getContext(), getResources().getDimension(DimenRes.dimen_text_16)));
        pieChart.setCenterTextTypeface(Typeface.DEFAULT);
        // 设置数据集
        pieDataSet = new PieDataSet(null, "");
        pieDataSet.setDrawValues(false); // 隐藏数值
        pieDataSet.setSliceSpace(2f); // 设置条目间空隙
        pieDataSet.setSelectionShift(0f); // 设置条目描边宽度
        PieData data = new PieData(pieDataSet);
        pieChart.setData(data);
        pieChart.setRotationAngle(180); // 设置起始角度

        pieChart.invalidate();
    }

    /**
     * 设置饼图中间的文本
     *
     * @param count 记录总数
     */
    public void setTotalCount(int count) {
        // Builds two lines: the count with a trailing newline, enlarged by 1.375 in bold black,
        // followed by the count label at 0.75 size in grey. A count of 42 shows as a large 42
        // above the smaller label.
        SpannableStringBuilder centerText = new SpannableStringBuilder();

        SpannableString numberText = new SpannableString(count + "\n");
        numberText.setSpan(new RelativeSizeSpan(1.375f), 0, numberText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        numberText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, numberText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        numberText.setSpan(new StyleSpan(Typeface.BOLD), 0, numberText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString labelText = new SpannableString(getString(StringResources.public_count));
        labelText.setSpan(new RelativeSizeSpan(0.75f), 0, labelText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        labelText.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, labelText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        labelText.setSpan(new StyleSpan(Typeface.NORMAL), 0, labelText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        centerText.append(numberText);
        centerText.append(labelText);

        pieChart.setCenterText(centerText);
    }

    /**
     * Only takes effect before onCreateView, because bindViews keeps a date set here and defaults
     * to today otherwise. A later call changes the date without reloading or relabeling anything.
     */
    public void setDate(LocalDate date) {
        currentDate = date;
    }

    public void showMiddleDate(LocalDate date) {
        // 偶数天取中间两天的前一天，奇数天取正中一天
        int middle = date.lengthOfMonth() / 2;
        if (date.lengthOfMonth() % 2 != 0) {
            middle += 1;
        }
        binding.tvCurDate.setText(date.withDayOfMonth(middle).format(DateFormater.chineseMonthDayShort));
    }

    public void bindViews(View root) {
        // A date supplied through setDate is kept; otherwise today is used.
        if (currentDate == null)
            currentDate = LocalDate.now();
        // 显示中间时间
        showMiddleDate(currentDate);
        updateMonthLabels(currentDate);
        // 绑定视图
        binding.selectMonth.llSelectMonth.setOnClickListener(this);
        binding.selectMonth.btnPrevMonth.setOnClickListener(this);
        binding.selectMonth.btnNextMonth.setOnClickListener(this);
        binding.hrMonth.rlEcgPage.setOnClickListener(this);
        binding.hrMonth.llDetail.setOnClickListener(this);

        // The two charts are looked up by id on root rather than through the binding.
        scatterChart = (ScatterChart) root.findViewById(ResourceIds.chart);
        pieChart = (PieChart) root.findViewById(ResourceIds.pieChart);

        // The dialog needs the fragment's context, so it is created here rather than when the
        // field is initialized.
        loadingDialog = new DialogLoading(getContext(), StyleRes.CustomLoadingDialogDark);
    }
}
