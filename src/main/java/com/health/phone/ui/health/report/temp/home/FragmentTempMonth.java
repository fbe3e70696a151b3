/*
 * Shows one month of body-temperature readings as a scatter chart of each day's min/max span and a
 * pie chart of reading grades. onCreateView inflates the binding, and setupViews finds the charts,
 * configures them and requests the month from NetAction. The reply comes back through response,
 * which switches between the data and no-data layouts and posts the parsing to the main thread.
 * The prev/next buttons and the DialogMonth picker all change the shared `date` field, reset the
 * views, refresh the axis labels and reload. Dragging across the scatter chart lets the renderer
 * snap to the nearest day, and that day's values are shown above the chart.
 */
package com.health.phone.ui.health.report.temp.home;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import app.databinding.TempMonthBinding;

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

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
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
import com.health.phone.ui.health.report.render.PublicScatterChartRender;
import com.health.phone.ui.health.report.temp.list.TempMonthDetailActivity;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 体温月页面
 */
public class FragmentTempMonth extends Fragment implements ResponseCallback {
    private static final String TAG = FragmentTempMonth.class.getSimpleName();
    /**
     * Any day inside the month being shown. bindViews sets it to today unless setDate ran first.
     * The axis formatter, the labels, the selected-date text and the detail intent all read it.
     */
    private LocalDate date;
    private TempMonthBinding binding;
    private PieChart pieChart;
    private ScatterChart scatterChart;
    private PieDataSet pieDataSet;
    private ScatterDataSet scatterDataSet;
    private PublicScatterChartRender renderer;
    private DialogMonth monthDialog;
    /**
     * Axis labels for days 1, 8, 15, 22 and the last day of the month. updateDateLabels refills
     * them and the X axis formatter reads them by fixed slot.
     */
    private String[] dateLabels = new String[5];
    // 体温范围
    private int rangeMin = 33;
    /**
     * Both bounds are passed into every ExtremeEntry built in parseData. The 33 floor matches the
     * fixed minimum of the right Y axis in setupYAxis.
     */
    private int rangeMax = 43;
    /**
     * Created in bindViews and shown by every loadMonthData call. Any get_temp_day reply dismisses
     * it, whatever its result code.
     */
    private DialogLoading loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupViews runs before the view is returned, so both charts are configured and the first
        // request is already sent at this point.
        binding = TempMonthBinding.inflate(getLayoutInflater());
        setupViews(binding.getRootView());
        return binding.getRootView();
    }


    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.e(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        // Only the temperature-by-day reply is handled; any other urlId is just logged.
        if (urlId == StringResources.get_temp_day) {
            // The dialog is dismissed before the detach check, so it also closes when the fragment
            // is gone. A code other than 200 leaves the current layout unchanged.
            loadingDialog.dismiss();
            // A reply that arrives after the fragment was detached has nothing left to show.
            if (getContext() == null) return;
            if (resCode == 200) {
                // `analysis` holds the month summary; `rows` holds one object per measured day.
                JSONObject object = JSON.parseObject(data.toString());
                JSONObject analysis = object.getJSONObject("analysis");
                JSONArray details = JSON.parseObject(data.toString()).getJSONArray("rows");
                // An empty `rows` array shows the no-data text and resets the title to the plain
                // body-temperature string.
                if (!details.isEmpty()) {
                    binding.llTemp.setGravity(Gravity.BOTTOM);
                    binding.tempMonth.rootLayout.setVisibility(View.VISIBLE);
                    binding.tvNoData.setVisibility(View.GONE);
                    postParseData(analysis, details);
                } else {
                    binding.llTemp.setGravity(Gravity.CENTER);
                    binding.tvTempTitle.setText(getText(app.resources.StringResources.body_temp));
                    binding.tempMonth.rootLayout.setVisibility(View.GONE);
                    binding.tvNoData.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * bindViews must run first because it assigns scatterChart, pieChart and loadingDialog, which
     * every later step uses. The load comes last so both data sets exist before any reply is
     * parsed.
     */
    public void setupViews(View root) {
        bindViews(root);
        setupScatterChart();
        setChartTouchListener();
        setupPieChart();
        loadMonthData(date);
    }

    /**
     * Puts the screen back into its no-data state before a new month loads. It clears the
     * renderer's entries, sets the selected-time text to the middle day and hides the three grade
     * rows so old counts don't show.
     */
    public void resetViews() {
        scatterDataSet.clear();
        renderer.clearEntries();
        showMiddleDate(date);
        binding.llTemp.setGravity(Gravity.CENTER);
        binding.tempMonth.rootLayout.setVisibility(View.GONE);
        binding.tvNoData.setVisibility(View.VISIBLE);
        binding.tvTempSelected.setText("--");
        binding.tempMonth.tvTempAvg.setText("--");
        binding.tempMonth.tvTempRange.setText("--");
        binding.tempMonth.llTempNormal.setVisibility(View.GONE);
        binding.tempMonth.llTempNormalHigh.setVisibility(View.GONE);
        binding.tempMonth.llTempHigh.setVisibility(View.GONE);
        binding.tempMonth.tvMeasureCount.setText("0");
    }

    /**
     * Both bounds are computed from day 1, so any day of the month gives the same request. For
     * example, a date in a 30-day month sends day 1 of that month as begin and day 1 of the next
     * month as end.
     */
    public void loadMonthData(LocalDate date) {
        loadingDialog.show();
        String begin = date.withDayOfMonth(1).format(DateFormater.API_DATE);
        String end = date.withDayOfMonth(1).plusMonths(1).format(DateFormater.API_DATE);
        BaseLOG.e(TAG, "begin " + begin + " end" + end);
        NetAction.getTempDay(begin, end, this);
    }

    /**
     * The UI work is posted to the main looper. Context is checked again when the task runs,
     * because the fragment can detach between the post and the run.
     */
    public void postParseData(JSONObject analysis, JSONArray details) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getContext() != null) parseData(analysis, details);
        });
    }

    private void parseData(JSONObject analysis, JSONArray details) {
        BaseLOG.e(TAG, "解析数据");
        float avgBodyTemperature = analysis.getFloat("avgTemperature");
        binding.tempMonth.tvTempAvg.setText(String.valueOf(avgBodyTemperature));
        // Only a positive average sets the renderer's limit line.
        if (avgBodyTemperature > 0) {
            renderer.setLimitLine(avgBodyTemperature);
        }
        float maxBodyTemperature = analysis.getFloat("maxTemperature");
        float minBodyTemperature = analysis.getFloat("minTemperature");
        // Equal extremes show one number; otherwise the text is "min~max", for example 36.2 and
        // 37.5 give "36.2~37.5".
        if (maxBodyTemperature == minBodyTemperature) {
            binding.tempMonth.tvTempRange.setText(String.valueOf(maxBodyTemperature));
        } else {
            binding.tempMonth.tvTempRange.setText(minBodyTemperature + "~" + maxBodyTemperature);
        }
        // A missing baseline or baseline difference shows "--".
        String baseLine = analysis.getString("baseline");
        if (baseLine != null) {
            binding.tempMonth.tvBodyTempBaseLine.setText(baseLine);
        } else {
            binding.tempMonth.tvBodyTempBaseLine.setText("--");
        }
        String baseLineDiff = analysis.getString("baselineDiff");
        if (baseLineDiff != null) {
            binding.tempMonth.tvBodyTempBaseLineDiff.setText(baseLineDiff);
        } else {
            binding.tempMonth.tvBodyTempBaseLineDiff.setText("--");
        }
        int totalRecord = analysis.getIntValue("totalRecords");
        binding.tempMonth.tvMeasureCount.setText(String.valueOf(totalRecord));
        // The same total is also drawn as the pie chart's centre text.
        showTotalCount(totalRecord);
        // Each grade object carries a label, a count and a percentage. The label selects both the
        // row to show and the slice colour. Slices and colours are added in pairs, so colour i
        // belongs to slice i. A label other than the three handled here adds no slice and no row.
        JSONArray grades = analysis.getJSONArray("gradeStatistics");
        if (grades != null && !grades.isEmpty()) {
            List<PieEntry> entries = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            for (int i = 0; i < grades.size(); i++) {
                JSONObject grade = (JSONObject) grades.get(i);
                int count = grade.getInteger("count");
                String per = grade.getString("percentage");
                String ran = grade.getString("grade");
                switch (ran) {
                    case "高热":
                        binding.tempMonth.llTempHigh.setVisibility(View.VISIBLE);
                        binding.tempMonth.tvTempHighCount.setText(String.valueOf(count));
                        binding.tempMonth.tvTempHighPercent.setText(per);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(app.resources.ColorRes.pie_color_high));
                        break;
                    case "低热":
                        binding.tempMonth.llTempNormalHigh.setVisibility(View.VISIBLE);
                        binding.tempMonth.tvTempNormalHighCount.setText(String.valueOf(count));
                        binding.tempMonth.tvTempNormalHighPercent.setText(per);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(app.resources.ColorRes.pie_color_fast));
                        break;
                    case "正常":
                        binding.tempMonth.llTempNormal.setVisibility(View.VISIBLE);
                        binding.tempMonth.tvTempNormalCount.setText(String.valueOf(count));
                        binding.tempMonth.tvTempNormalPercent.setText(per);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(app.resources.ColorRes.pie_color_normal));
                        break;
                }
            }
            // With percent values enabled in setupPieChart, slice sizes follow each count's share:
            // counts 3 and 1 give 75% and 25%.
            pieDataSet.setEntries(entries);
            pieDataSet.setColors(colors);
            pieChart.notifyDataSetChanged();
            pieChart.invalidate();
        }
        List<float[]> values = new ArrayList<>();
        List<ExtremeEntry> extremeEntries = new ArrayList<>();
        List<Entry> entries = new ArrayList<>();
        // Builds one ExtremeEntry per row, with the day of month as its x index, the day's min and
        // max, and the fixed range bounds.
        for (int i = 0; i < details.size(); i++) {
            JSONObject day = (JSONObject) details.get(i);
            float avg = day.getFloat("avgBodyTemperature");
            // checkTime is parsed as an ISO local date and only its day is kept. That puts x at
            // 1..31, inside the X axis range set in setupXAxis.
            int dateValue = LocalDate.parse(day.getString("checkTime")).getDayOfMonth();
            float max = day.getFloat("maxBodyTemperature");
            float min = day.getFloat("minBodyTemperature");
            int count = day.getIntValue("num");
            values.add(new float[]{dateValue, max, min});
            extremeEntries.add(new ExtremeEntry(dateValue, min, max, rangeMin, rangeMax));
        }
        renderer.setEntries(extremeEntries);
        // The last row starts out selected: the info panel and the renderer highlight both use its
        // day. The list is non-empty because response only gets here when `rows` has items.
        showEntryInfo(extremeEntries.get(extremeEntries.size() - 1));
        renderer.highlightAtX(extremeEntries.get(extremeEntries.size() - 1).getIndex());
        // The day entries live in the renderer; the scatter data set gets no entries here, so
        // these calls only make the chart recompute and redraw.
        ScatterData data = scatterChart.getData();
        data.notifyDataChanged();
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();

    }

    public void setupScatterChart() {
        // Touch stays on while drag, scale and pinch are off, so a horizontal finger move reaches
        // the custom listener as ACTION_MOVE without panning the chart.
        scatterChart.getDescription().setEnabled(false);
        scatterChart.setTouchEnabled(true); // 启用所有触摸事件
        scatterChart.setDragEnabled(false); // 禁用拖动
        scatterChart.setScaleEnabled(false); // 禁用缩放
        scatterChart.setPinchZoom(false); // 禁用双指缩放
        scatterChart.setDrawGridBackground(false);
        scatterChart.getLegend().setEnabled(false);
        scatterChart.setExtraBottomOffset(10);
        setupXAxis();
        setupYAxis();
        //添加一个散点图渲染器
        renderer = new PublicScatterChartRender(getContext(), scatterChart);
        renderer.setSnapThreshold(0.3f);
        renderer.setMode(5);
        renderer.setStyleType(3);
        scatterChart.setRenderer(renderer);
        // 创建ScatterDataSet
        scatterDataSet = new ScatterDataSet(null, "");
        scatterDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        scatterDataSet.setColor(getContext().getColor(app.resources.ColorRes.bg_color_17));
        scatterDataSet.setScatterShapeSize(BaseScreenUtil.dp2px(getContext(), 5));
        // The points are bound to the right axis, which setupYAxis fixes to 33..43.1.
        scatterDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        scatterDataSet.setDrawValues(false);
        // 创建ScatterData
        ScatterData scatterData = new ScatterData(scatterDataSet);
        scatterChart.setData(scatterData);
        scatterChart.invalidate();
    }

    // 添加点击事件
    public void setChartTouchListener() {
        scatterChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each move event converts the finger's x into chart data space through the
                // right-axis transformer, and the renderer then picks the nearest entry. The
                // listener returns false, so the chart's own touch handling still runs.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 禁止父View拦截事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // 将屏幕坐标转换为数据坐标
                    com.github.mikephil.charting.utils.MPPointD pos = scatterChart.getTransformer(YAxis.AxisDependency.RIGHT)
                            .getValuesByTouchPoint(event.getX(), event.getY());
                    // 找到最近的Entry
                    ExtremeEntry entry = renderer.highlightAtX((float) pos.x);
                    // The date text is first set from the raw x. showEntryInfo then overwrites it
                    // with the found entry's day, so the raw value stays only when no entry was
                    // found.
                    updateSelectedDate(pos.x);
                    showEntryInfo(entry);
                }
                return false;
            }
        });
    }

    // 月份选择
    public void showMonthPicker() {
        // Stops a second month dialog from opening on top of one that is already showing.
        if (monthDialog != null && monthDialog.isShowing()) return;
        if (getContext() != null) {
            monthDialog = new DialogMonth(getContext(), date);
            monthDialog.setOnDialogClickListener(new DialogMonth.OnMonthSelectListener() {
                @Override
                public void onMonthSelected(int year, int month) {
                    // The day of month is kept, but withMonth clamps it to the new month's length,
                    // so day 31 moved into a 30-day month becomes day 30.
                    date = date.withYear(year).withMonth(month);
                    resetViews();
                    updateDateLabels(date);
                    loadMonthData(date);
                }
            });
            monthDialog.setTitle(getString(app.resources.StringResources.select_month));
            monthDialog.show();
        }
    }

    //在月份切换时更新日期标签
    public void updateDateLabels(LocalDate date) {
        // Labels for days 1, 8, 15 and 22 exist in every month; the fifth label uses
        // lengthOfMonth, so it follows 28 to 31 days.
        dateLabels[0] = date.withDayOfMonth(1).format(DateFormater.AXIS_LABEL);
        dateLabels[1] = date.withDayOfMonth(8).format(DateFormater.AXIS_LABEL);
        dateLabels[2] = date.withDayOfMonth(15).format(DateFormater.AXIS_LABEL);
        dateLabels[3] = date.withDayOfMonth(22).format(DateFormater.AXIS_LABEL);
        dateLabels[4] = date.withDayOfMonth(date.lengthOfMonth()).format(DateFormater.AXIS_LABEL);

        // 更新X轴
        if (scatterChart != null) {
            // This mirrors setupXAxis. In a 30-day month the maximum becomes 30.8 and the label
            // count 32. On the first call from bindViews scatterChart is still null, so this block
            // is skipped and setupXAxis sets these values later.
            scatterChart.getXAxis().setAxisMaximum(date.lengthOfMonth() + 0.8f);
            scatterChart.getXAxis().setLabelCount(date.lengthOfMonth() + 2); // 增加一个标签
        }
        binding.monthSelect.tvCurMonth.setText(date.format(DateFormater.YEAR_MONTH));
        // The next button shows only for months before the current one, so the buttons can't step
        // into a future month.
        if (YearMonth.from(date).isBefore(YearMonth.now())) {
            binding.monthSelect.btnNextMonth.setVisibility(View.VISIBLE);
        } else {
            binding.monthSelect.btnNextMonth.setVisibility(View.GONE);
        }
    }

    public void setupXAxis() {
        XAxis xAxis = scatterChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(15f); // 标签倾斜角度
        xAxis.setDrawAxisLine(true); // 显示垂直网格线
        xAxis.disableAxisLineDashedLine(); // 垂直网格线居中对齐
        xAxis.setDrawGridLines(false); // 不显示X轴线条
        xAxis.setAxisLineWidth(1f); // 网格线宽度
        xAxis.setAxisLineColor(getContext().getColor(app.resources.ColorRes.line_color_1));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The tick value is truncated to an int. The day-1 label is drawn at tick 2 and
                // the last-day label at tick length-1, so in a 31-day month tick 30 shows the
                // label for day 31. Every other tick gets an empty string.
                int d = (int) value;
                if (d == 2) {
                    return dateLabels[0];
                } else if (d == 8) {
                    return dateLabels[1];
                } else if (d == 15) {
                    return dateLabels[2];
                } else if (d == 22) {
                    return dateLabels[3];
                } else if (d == date.lengthOfMonth() - 1) {
                    return dateLabels[4];
                }
                return "";
            }
        });
        // The axis runs from 0.2 to length+0.8, which keeps the points for day 1 and the last day
        // off the chart edges. Granularity 1 keeps the ticks on whole days.
        float min = 1 - 0.8f;
        float max = date.lengthOfMonth() + 0.8f;
        xAxis.setAxisMinimum(min);
        xAxis.setAxisMaximum(max);
        xAxis.setGranularity(1);
        xAxis.setLabelCount(date.lengthOfMonth() + 2);
        xAxis.setTextSize(14f);
        xAxis.setTextColor(getContext().getColor(app.resources.ColorRes.text_color_3));
        xAxis.setTypeface(Typeface.DEFAULT);
    }

    public void setupYAxis() {
        YAxis left = scatterChart.getAxisLeft();
        left.setAxisLineWidth(1f);
        left.setAxisLineColor(getContext().getColor(app.resources.ColorRes.line_color_1));
        left.setDrawGridLines(false);
        left.setDrawLabels(false);

        YAxis right = scatterChart.getAxisRight();
        right.setDrawGridLines(true);
        right.setGridLineWidth(1f);
        right.setGridColor(getContext().getColor(app.resources.ColorRes.line_color_1));
        // Dashed grid lines: a 2dp dash followed by a 2dp gap.
        right.enableGridDashedLine(BaseScreenUtil.dp2px(getContext(), 2), BaseScreenUtil.dp2px(getContext(), 2), 0f);
        right.setEnabled(true);
        right.setDrawAxisLine(true);
        right.setAxisLineWidth(1f);
        right.setAxisLineColor(getContext().getColor(app.resources.ColorRes.line_color_1));
        right.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        right.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels are rounded to whole degrees.
                return String.format(Locale.getDefault(), "%.0f", value);
            }
        });
        right.setAxisMinimum(33f);
        right.setAxisMaximum(43.1f);
        right.setGranularity(2f);
        right.setGranularityEnabled(true);
        // Forcing six labels spreads them evenly across 33..43.1 in steps of 2.02 (33, 35.02, ...
        // 43.1). After rounding they read 33, 35, 37, 39, 41, 43.
        right.setLabelCount(6, true);
        right.setTextSize(14f);
        right.setTextColor(getContext().getColor(app.resources.ColorRes.text_color_3));
    }

    public void showTotalCount(int totalRecord) {
        // Builds the two-line centre text: the count on top, bold, black and 1.375 times the size,
        // then the count caption below, smaller and grey.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        // 顶部部分
        SpannableString topText = new SpannableString(totalRecord + "\n");
        topText.setSpan(new RelativeSizeSpan(1.375f), 0, topText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        topText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, topText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        topText.setSpan(new StyleSpan(Typeface.BOLD), 0, topText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 底部部分
        SpannableString bottomText = new SpannableString(getString(app.resources.StringResources.public_count));
        bottomText.setSpan(new RelativeSizeSpan(0.75f), 0, bottomText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottomText.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, bottomText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottomText.setSpan(new StyleSpan(Typeface.NORMAL), 0, bottomText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.append(topText);
        spannableBuilder.append(bottomText);
        pieChart.setCenterText(spannableBuilder);
    }

    public void setupPieChart() {
        // Slices use percent values, with no labels, legend, tap highlight or rotation. The 80%
        // hole leaves a thin ring around the centre text. The data set starts empty until
        // parseData fills it.
        pieChart.setUsePercentValues(true);

        pieChart.getDescription().setEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setRotationEnabled(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setHoleRadius(80f);
        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextSize(16);
        pieChart.setCenterTextTypeface(Typeface.DEFAULT);
        pieDataSet = new PieDataSet(null, "");
        pieDataSet.setDrawValues(false);
        pieDataSet.setSliceSpace(2);
        pieDataSet.setSelectionShift(0);
        PieData pieData = new PieData(pieDataSet);
        pieChart.setData(pieData);
        // The rotation angle of 180 starts the first slice on the left side of the ring.
        pieChart.setRotationAngle(180);
        pieChart.invalidate();
    }

    public void bindViews(View view) {
        // A date given through setDate before the view is created is kept; otherwise the current
        // day is used.
        if (date == null) {
            date = LocalDate.now();
        }
        showMiddleDate(date);
        updateDateLabels(date);
        // Both month buttons update the labels, reset the views, redraw and reload, in that order.
        // The picker's listener resets the views before updating the labels.
        binding.monthSelect.btnPrevMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date = date.minusMonths(1);
                updateDateLabels(date);
                resetViews();
                scatterChart.notifyDataSetChanged();
                scatterChart.invalidate();
                loadMonthData(date);
            }
        });
        binding.monthSelect.btnNextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date = date.plusMonths(1);
                updateDateLabels(date);
                resetViews();
                scatterChart.notifyDataSetChanged();
                scatterChart.invalidate();
                loadMonthData(date);
            }
        });
        binding.monthSelect.llSelectMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthPicker();
            }
        });
        binding.tempMonth.llDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TempMonthDetailActivity.class);
                // LocalDate is Serializable, so it goes into the intent as a serializable extra
                // carrying the month being shown.
                intent.putExtra("date", date);
                startActivity(intent);
            }
        });
        // The charts are looked up only at the end of this method. Nothing above that line touches
        // them, apart from the null-guarded block in updateDateLabels.
        scatterChart = view.findViewById(ResourceIds.chart);
        pieChart = view.findViewById(ResourceIds.pieChart);
        loadingDialog = new DialogLoading(getContext(), StyleRes.CustomLoadingDialogDark);
    }

    /**
     * Only stores the value, without reloading. It takes effect when bindViews runs, or at the
     * next load.
     */
    public void setDate(LocalDate date) {
        this.date = date;
    }

    /**
     * Clamps the raw x to 1..month length, then truncates it to a day. For example, 0.6 gives 1,
     * 14.9 gives 14, and 31.5 in a 30-day month gives 30.
     */
    public void updateSelectedDate(double d) {
        BaseLOG.e(TAG, "d " + d);
        if (d < 1) {
            d = 1;
        } else if (d > date.lengthOfMonth()) {
            d = date.lengthOfMonth();
        }
        binding.tvSelectedTime.setText(date.withDayOfMonth((int) d).format(DateFormater.SELECTED_DATE));
    }

    public void showEntryInfo(ExtremeEntry e) {
        // A null entry means nothing was found near the touch, so the panel is centred and shows
        // "--".
        if (e != null) {
            binding.llTemp.setGravity(Gravity.BOTTOM);
            binding.tvSelectedTime.setText(date.withDayOfMonth(e.getIndex()).format(DateFormater.SELECTED_DATE));
            // Different extremes use the range title and text such as "36.5-37.2"; equal ones show
            // a single value under the plain title.
            if (e.getMinValue() != e.getMaxValue()) {
                binding.tvTempTitle.setText(getText(app.resources.StringResources.body_temp_range));
                binding.tvTempSelected.setText(e.getMinValue() + "-" + e.getMaxValue());
            } else {
                binding.tvTempTitle.setText(getText(app.resources.StringResources.body_temp));
                binding.tvTempSelected.setText(e.getMaxValue() + "");
            }
        } else {
            binding.llTemp.setGravity(Gravity.CENTER);
            binding.tvTempTitle.setText(getText(app.resources.StringResources.body_temp));
            binding.tvTempSelected.setText("--");
        }
    }

    public void showMiddleDate(LocalDate date) {
        // Picks the middle day: 31 days gives 16, 30 gives 15, 29 gives 15 and 28 gives 14.
        int n = date.lengthOfMonth() / 2;
        if (date.lengthOfMonth() % 2 != 0) {
            n = n + 1;
        }
        binding.tvSelectedTime.setText(date.withDayOfMonth(n).format(DateFormater.SELECTED_DATE));
    }
}
