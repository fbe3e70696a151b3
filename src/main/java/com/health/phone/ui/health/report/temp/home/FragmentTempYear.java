/*
 * Shows one year of body-temperature records: it requests per-month data for the selected year and
 * fills a scatter chart of monthly min/max, a ring chart of grade counts, and summary text.
 * onCreateView runs initView, which calls bindViews, setupChart, bindChartTouch and setupPieChart
 * in that order, then requestData. NetAction replies through response, which posts showYearData to
 * the main looper. Previous/next buttons and the year dialog all follow the same steps: resetData,
 * change the shared date field, updateYearText, then requestData. Dragging on the scatter chart
 * asks the shared renderer for the nearest month and rewrites the selected-month and temperature
 * text.
 */
package com.health.phone.ui.health.report.temp.home;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import app.databinding.FragmentTempYearBinding;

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
import com.github.mikephil.charting.components.AxisBase;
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
import com.health.phone.ui.health.report.calendar.DialogYear;
import com.health.phone.ui.health.report.entry.ExtremeEntry;
import com.health.phone.ui.health.report.render.PublicScatterChartRender;
import com.health.phone.ui.health.report.temp.data.TempMonthItem;
import com.health.phone.ui.health.report.temp.list.TempYearDetailActivity;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements ResponseCallback so that NetAction can hand the monthly-temperature reply back to
 * this fragment through response.
 */
public class FragmentTempYear extends Fragment implements ResponseCallback {
    private static final String TAG = "FragmentTempYear";
    private FragmentTempYearBinding binding;
    private ScatterChart scatterChart;
    private ScatterDataSet scatterDataSet;
    private String[] monthLabels = new String[7];
    private PieChart pieChart;
    private PieDataSet pieDataSet;
    private PublicScatterChartRender renderer;
    /**
     * tempMin and tempMax are passed into every ExtremeEntry as its lower and upper bounds; they
     * match the 33 to 43 span of the right axis.
     */
    private int tempMin = 33;
    private int tempMax = 43;
    /**
     * Holds TempMonthItem objects with the newest row first; it stays null until a non-empty reply
     * is parsed, and it is forwarded to the detail screen.
     */
    private List monthItems;
    private DialogYear yearDialog;
    private DialogLoading loadingDialog;
    /**
     * Any day within the selected year; only its year decides the request range, although
     * updateTempInfo also reuses it through withMonth.
     */
    private LocalDate date;

    public void bindChartTouch() {
        scatterChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_MOVE is handled, so a touch that never moves leaves the current
                // selection and text unchanged.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 通知父控件不要拦截触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Converts the touch pixel into chart values with the right-axis transformer,
                    // which the dataset depends on; x is then a month position on the 0.5 to 12.5
                    // axis.
                    double viewportX = scatterChart.getTransformer(
                            YAxis.AxisDependency.RIGHT
                    ).getValuesByTouchPoint(event.getX(), event.getY()).x;
                    //调用计算
                    ExtremeEntry entry = renderer.highlightAtX((float) viewportX);
                    // The order matters: updateMonthText writes the clamped month number first,
                    // and updateTempInfo then overwrites it with the formatted month when the
                    // renderer snapped to an entry; with no entry, the plain number remains.
                    updateMonthText(viewportX);
                    updateTempInfo(entry);
                }
                // Returning false leaves the event unconsumed, so the chart's own touch handling
                // still receives it.
                return false; // 返回 false 以继续事件传递
            }
        });
    }

    /**
     * bindViews only falls back to today when date is null, so a value set before the view is
     * created drives the first request; a later call changes the field but does not reload
     * anything.
     */
    public void setDate(LocalDate date) {
        this.date = date;
    }

    /**
     * Builds two lines of ring center text: the count enlarged 1.375x, black and bold, followed by
     * a smaller grey label. For example, 42 gives "42" on the first line and the count label below
     * it.
     */
    public void setTotalCount(int count) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString ssNumber = new SpannableString(count + "\n");
        ssNumber.setSpan(new RelativeSizeSpan(1.375f), 0, ssNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssNumber.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ssNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssNumber.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, ssNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ssText = new SpannableString(getString(StringResources.public_count));
        ssText.setSpan(new RelativeSizeSpan(0.75f), 0, ssText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssText.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, ssText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssText.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, ssText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ssNumber);
        ssb.append(ssText);
        pieChart.setCenterText(ssb);
    }

    /**
     * Months sit on whole numbers 1 to 12, and the 0.5 and 12.5 limits give each one a half slot
     * of padding on both sides.
     */
    public void setupXAxis() {
        // x轴
        XAxis xAxis = scatterChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// X轴显示在底部
        xAxis.setYOffset(15f);
        xAxis.setDrawAxisLine(true);
        xAxis.disableAxisLineDashedLine();
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(1f); //轴线宽度
        xAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1)); //轴线颜色
        String[] labels = {
                getString(StringResources.month_1),
                getString(StringResources.month_3),
                getString(StringResources.month_6),
                getString(StringResources.month_9),
                getString(StringResources.month_12)
        };
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The cast truncates toward zero; only positions 1, 3, 6, 9 and 12 get a label, so
                // for example 2 or 7 returns an empty string and shows nothing.
                int index = (int) value;
                if (index == 1) {
                    return labels[0];
                }else if (index == 3) {
                    return labels[1];
                }else if (index == 6) {
                    return labels[2];
                }else if (index == 9) {
                    return labels[3];
                }else if (index == 12) {
                    return labels[4];
                }
                return "";
            }
        });
        xAxis.setAxisMinimum(0.5f);
        xAxis.setAxisMaximum(12.5f);
        xAxis.setGranularity( 1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setLabelCount(14);
        xAxis.setTextSize(14f); //字体大小
        xAxis.setTextColor(getContext().getColor(ColorRes.text_color_3));
        xAxis.setTypeface(Typeface.DEFAULT);
    }

    public void setupYAxes() {
        // The left axis is drawn only as a plain line without labels, which closes the chart's
        // left edge; the right axis carries the temperature labels.
        AxisBase leftAxisX = scatterChart.getAxisLeft();
        leftAxisX.setAxisLineWidth(1f);
        leftAxisX.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        leftAxisX.setDrawGridLines(false);
        leftAxisX.setDrawLabels(false);

        // 右侧Y轴配置
        YAxis rightAxis = scatterChart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridLineWidth(1f);
        rightAxis.setGridColor(getContext().getColor(ColorRes.line_color_1));
        rightAxis.enableGridDashedLine(BaseScreenUtil.dp2px(getContext(), 2f), BaseScreenUtil.dp2px(getContext(), 2f), 0f);
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setAxisLineWidth(1f);
        rightAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // 使用 String.format 格式化每个标签值
                return String.format(Locale.getDefault(), "%.0f", value);
            }
        });

        // With six forced labels the step is (43.1 - 33) / 5 = 2.02, giving 33, 35.02, 37.04,
        // 39.06, 41.08 and 43.1, which %.0f shows as 33, 35, 37, 39, 41 and 43.
        rightAxis.setAxisMinimum(33f);
        rightAxis.setAxisMaximum(43.1f);
        rightAxis.setGranularity(2f);
        rightAxis.setGranularityEnabled(true);
        rightAxis.setLabelCount(6, true);
        rightAxis.setTextSize(14f);
        rightAxis.setTextColor(getContext().getColor(ColorRes.text_color_3));
    }

    /**
     * 选择年份
     */
    public void showYearPicker() {
        // Returns early while a dialog is already showing, so repeated taps do not stack a second
        // one.
        if (yearDialog != null && yearDialog.isShowing()) {
            return;
        }
        if (getContext() != null) {
            yearDialog = new DialogYear(getContext(), date);
            yearDialog.setOnDialogClickListener(new DialogYear.OnYearSelectedListener() {
                @Override
                public void onYearSelected(int selectedYear) {
                    // Clears the old year's chart and text before the date changes, so stale data
                    // is not shown while the new request is loading.
                    resetData();
                    // withYear keeps the month and day, and LocalDate moves a 29 February to the
                    // 28th in a non-leap year.
                    date = date.withYear(selectedYear);
                    updateYearText(date);
                    requestData(date);
                }
            });
            yearDialog.setTitle(getString(StringResources.select_year));
            yearDialog.show();
        }
    }

    /**
     * The next-year button shows only for years before the current one, so forward navigation
     * stops at this year; previous-year is never hidden here.
     */
    public void updateYearText(LocalDate date) {
        binding.selectYear.tvCurYear.setText(date.format(DateFormater.chineseYear));
        if (date.getYear() < LocalDate.now().getYear()) {
            binding.selectYear.btnNextYear.setVisibility(View.VISIBLE);
        }else {
            binding.selectYear.btnNextYear.setVisibility(View.GONE);
        }
    }

    /**
     * Clamps to 1..12 because the axis spans 0.5..12.5, then truncates: 0.7 becomes 1, 12.4
     * becomes 12 and 5.8 shows month 5.
     */
    public void updateMonthText(double viewportX){
        if (viewportX < 1) {
            viewportX = 1;
        }else if (viewportX > 12) {
            viewportX = 12;
        }
        binding.tvSelectedMonth.setText(((int) viewportX) + getString(StringResources.public_month));
    }

    /**
     * The entry's index is its month number, so withMonth turns it into a month of the selected
     * year. Unequal original min and max show the range title and "min-max"; equal values show a
     * single reading.
     */
    public void updateTempInfo(ExtremeEntry entry){
        if (entry != null) {
            binding.llTemp.setGravity(Gravity.BOTTOM);
            binding.tvSelectedMonth.setText(date.withMonth(entry.getIndex()).format(DateFormater.chineseMonthShort));
            if (entry.getOriginalMin() != entry.getOriginalMax()) {
                binding.tvTempTitle.setText(getText(StringResources.body_temp_range));
                binding.tvTempSelected.setText(entry.getOriginalMin() + "-" + entry.getOriginalMax());
            }else {
                binding.tvTempTitle.setText(getText(StringResources.body_temp));
                binding.tvTempSelected.setText(entry.getOriginalMax() + "");
            }
        }else {
            // With no entry snapped, the block is re-centred and shows "--" under the plain
            // temperature title.
            binding.llTemp.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            binding.tvTempTitle.setText(getText(StringResources.body_temp));
            binding.tvTempSelected.setText("--");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the fragment's own inflater without attaching to the container; binding
        // must exist before initView reads it.
        binding = FragmentTempYearBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        initView(view);
        return view;
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        // Every reply is logged whatever its urlId, before any filtering.
        BaseLOG.e(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        // Only the monthly-temperature request is handled here; replies with any other urlId are
        // ignored.
        if (urlId == StringResources.get_temp_month){
            // The loading dialog is dismissed before the context check, so it does not stay up
            // when the fragment has already detached.
            loadingDialog.dismiss();
            // A reply that arrives after the fragment was detached has nothing left to show.
            if (getContext() == null) return;
            // Non-200 codes change nothing, leaving the reset no-data state on screen.
            if (resCode == 200) {
                // data's text must be a JSON object holding an "analysis" object and a "rows"
                // array; it is parsed once for each.
                JSONObject analysis = JSON.parseObject(data.toString()).getJSONObject("analysis");
                JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");

                // showYearData is reached only with at least one row, which its use of the last
                // row relies on.
                if (!rows.isEmpty()){
                    binding.llTemp.setGravity(Gravity.BOTTOM);
                    binding.tempYear.rootLayout.setVisibility(View.VISIBLE);
                    binding.tvNoData.setVisibility(View.GONE);
                    parseDataAsync(analysis, rows);
                }else {
                    binding.llTemp.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                    binding.tvTempTitle.setText(getText(StringResources.body_temp));
                    binding.tempYear.rootLayout.setVisibility(View.GONE);
                    binding.tvNoData.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * bindViews must run first because it assigns scatterChart, pieChart and loadingDialog, which
     * the chart setup, touch binding and requestData all use.
     */
    public void initView(View view) {
        bindViews(view);
        setupChart();
        bindChartTouch();
        setupPieChart();
        requestData(date);
    }

    /**
     * Empties both the dataset and the renderer's entries, then puts every summary field back to
     * its placeholder and hides the three grade rows.
     */
    public void resetData() {
        scatterDataSet.clear();
        renderer.clearEntries();
        binding.tvSelectedMonth.setText(getString(StringResources.default_month));
        binding.llTemp.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        binding.tempYear.rootLayout.setVisibility(View.GONE);
        binding.tvNoData.setVisibility(View.VISIBLE);
        binding.tvTempSelected.setText("--");
        binding.tempYear.tvTempAvg.setText("--");
        binding.tempYear.tvTempRange.setText("--");
        binding.tempYear.llTempNormal.setVisibility(View.GONE);
        binding.tempYear.llTempNormalHigh.setVisibility(View.GONE);
        binding.tempYear.llTempHigh.setVisibility(View.GONE);
        binding.tempYear.tvMeasureCount.setText("0");
    }

    /**
     * Asks for the range from the first day of the selected year up to the first day of the next
     * year, both formatted with DateFormater.isoDate.
     */
    public void requestData(LocalDate date) {
        // Shown here and dismissed in response when the matching reply arrives.
        loadingDialog.show();
        NetAction.getTempMonth(
                date.withDayOfYear(1).format(DateFormater.isoDate),
                date.withDayOfYear(1).plusYears(1).format(DateFormater.isoDate),
                this
        );
    }

    /**
     * Posting to the main looper runs showYearData in a later main-thread message, not inline
     * inside response. The context is checked again because the fragment may detach before the
     * message runs.
     */
    public void parseDataAsync(JSONObject analysis, JSONArray rows) {
        // 创建一个 Handler 来处理异步任务
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getContext() != null) showYearData(analysis, rows);
        });
    }

    private void showYearData(JSONObject analysis, JSONArray rows){
        BaseLOG.e(TAG, "解析数据");
        // 平均体温
        float bodyAverage = analysis.getFloat("avgTemperature");
        binding.tempYear.tvTempAvg.setText(bodyAverage + "");
        // 判断bodyAverage是否有值，有值则添加基准线
        if (bodyAverage > 0) {
            renderer.setLimitLine(bodyAverage);
        }
        // 体温区间
        float maxBodyTemperature = analysis.getFloat("maxTemperature");
        float minBodyTemperature = analysis.getFloat("minTemperature");
        // Equal extremes show a single value, for example 36.5; otherwise the text reads
        // "min~max".
        if (maxBodyTemperature == minBodyTemperature) {
            binding.tempYear.tvTempRange.setText(maxBodyTemperature + "");
        }else {
            binding.tempYear.tvTempRange.setText(minBodyTemperature + "~" + maxBodyTemperature);
        }
        //基准值
        String baseline = analysis.getString("baseline");
        // A missing baseline or baseline difference shows "--" instead.
        if (baseline != null) {
            binding.tempYear.tvBodyTempBaseLine.setText(baseline);
        }else {
            binding.tempYear.tvBodyTempBaseLine.setText("--");
        }
        //基准值差
        String baselineDiff = analysis.getString("baselineDiff");
        if (baselineDiff != null) {
            binding.tempYear.tvBodyTempBaseLineDiff.setText(baselineDiff);
        }else {
            binding.tempYear.tvBodyTempBaseLineDiff.setText("--");
        }
        // getIntValue yields 0 for a missing key, so the count text and the ring center then read
        // 0.
        int totalCount = analysis.getIntValue("totalRecords");
        binding.tempYear.tvMeasureCount.setText(totalCount + "");
        setTotalCount(totalCount);

        //体温比例
        JSONArray gradeStatistics = analysis.getJSONArray("gradeStatistics");
        // The ring is rebuilt only when grade statistics are present and non-empty.
        if (gradeStatistics != null && !gradeStatistics.isEmpty()) {
            List pieEntries = new ArrayList();
            List<Integer> pieColors = new ArrayList();
            for (int i = 0; i < gradeStatistics.size(); i++) {
                JSONObject gradeStatistic = (JSONObject) gradeStatistics.get(i);
                int count = gradeStatistic.getInteger("count");
                String percentage = gradeStatistic.getString("percentage");
                String grade = gradeStatistic.getString("grade");
                // Each of the three known grade labels reveals its row, fills count and
                // percentage, and adds one slice; any other label adds nothing.
                switch (grade) {
                    case "高热":
                        binding.tempYear.llTempHigh.setVisibility(View.VISIBLE);
                        binding.tempYear.tvTempHighCount.setText(String.valueOf(count));
                        binding.tempYear.tvTempHighPercent.setText(percentage);
                        // Slices hold raw counts; setUsePercentValues in setupPieChart makes the
                        // chart scale them. Entries and colours are appended together, so the i-th
                        // colour belongs to the i-th slice.
                        pieEntries.add(new PieEntry(count, ""));
                        pieColors.add(getContext().getColor(ColorRes.pie_color_high));
                        break;
                    case "低热":
                        binding.tempYear.llTempNormalHigh.setVisibility(View.VISIBLE);
                        binding.tempYear.tvTempNormalHighCount.setText(String.valueOf(count));
                        binding.tempYear.tvTempNormalHighPercent.setText(percentage);
                        pieEntries.add(new PieEntry(count, ""));
                        pieColors.add(getContext().getColor(ColorRes.pie_color_fast));
                        break;
                    case "正常":
                        binding.tempYear.llTempNormal.setVisibility(View.VISIBLE);
                        binding.tempYear.tvTempNormalCount.setText(String.valueOf(count));
                        binding.tempYear.tvTempNormalPercent.setText(percentage);
                        pieEntries.add(new PieEntry(count, ""));
                        pieColors.add(getContext().getColor(ColorRes.pie_color_normal));
                        break;
                }
            }
            pieDataSet.setEntries(pieEntries);
            pieDataSet.setColors(pieColors);
            pieChart.notifyDataSetChanged();
            pieChart.invalidate();
        }

        //体温趋势
        //构建体温趋势数据
        List<float[]> list = new ArrayList<>();
        monthItems = new ArrayList<>();
        List<ExtremeEntry> mValues = new ArrayList<>();
        List<Integer> tMonth = new ArrayList<>();
        // Each row is one month. checkTime is parsed by YearMonth.parse, so it must be ISO
        // year-month text, and a March value yields month 3.
        for (int i = 0; i < rows.size(); i++) {
            JSONObject record = (JSONObject) rows.get(i);
            TempMonthItem item = new TempMonthItem();
            float avgTemp = record.getFloat("avgBodyTemperature");
            String date = record.getString("checkTime");
            int month = YearMonth.parse(date).getMonthValue();
            float max = record.getFloat("maxBodyTemperature");
            float min = record.getFloat("minBodyTemperature");
            int num = record.getIntValue("num");

            // This list is only used for the size that is logged below.
            list.add(new float[]{month, max, min});
            // Each entry sits at x = month, spans min to max, and is bounded by tempMin and
            // tempMax.
            mValues.add(new ExtremeEntry(month, min, max, tempMin, tempMax));
            item.setAvgTemp(String.valueOf(avgTemp));
            item.setDate(date);
            item.setTotal(num);
            item.setChildCurrentPage(1);
            // Detail pages hold 20 records each: num 45 gives ceil(2.25) = 3 pages, and num 0
            // gives 0.
            item.setChildTotalPages((int) Math.ceil(num / (float) 20));
            // Inserting at index 0 reverses the order, so the last row returned becomes the first
            // item.
            monthItems.add(0, item);
        }
        BaseLOG.e(TAG, "list " + list.size());
        renderer.setEntries(mValues);
        // The last row becomes the default selection, both in the text and as the renderer's
        // highlighted month.
        updateTempInfo(mValues.get(mValues.size() - 1));
        //设置默认选中项
        renderer.highlightAtX(mValues.get(mValues.size() - 1).getIndex());
        ((ScatterData) scatterChart.getData()).notifyDataChanged();
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();
    }

    /**
     * Touch stays on while drag, scale and pinch are off, so touches only drive the highlight
     * handled in bindChartTouch.
     */
    public void setupChart() {
        //描述标签
        scatterChart.getDescription().setEnabled(false);
        scatterChart.setTouchEnabled(true);
        scatterChart.setDragEnabled(false);
        scatterChart.setScaleEnabled(false);
        scatterChart.setPinchZoom(false);
        scatterChart.setDrawGridBackground(false);
        scatterChart.getLegend().setEnabled(false);
        scatterChart.setExtraBottomOffset(10f);

        setupXAxis();
        setupYAxes();

        // The custom renderer replaces the default drawing; it keeps the entries and limit line
        // that the methods above pass to it.
        renderer = new PublicScatterChartRender(getContext(), scatterChart);
        renderer.setSnapThreshold(0.2f);
        renderer.setMode(6);
        renderer.setStyleType(3);
        scatterChart.setRenderer(renderer);

        // The dataset starts empty; its right-axis dependency matches the transformer used when
        // mapping touches.
        scatterDataSet = new ScatterDataSet(null, "");
        scatterDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        scatterDataSet.setColor(getContext().getColor(ColorRes.bg_color_17));
        scatterDataSet.setScatterShapeSize(BaseScreenUtil.dp2px(getContext(), 5f));
        scatterDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        scatterDataSet.setDrawValues(false);// 不显示数值点

        ScatterData scatterData = new ScatterData(scatterDataSet);
        scatterChart.setData(scatterData);// 设置数据

        scatterChart.invalidate();
    }

    public void bindViews(View view) {
        // Defaults to today only when setDate was not called first.
        if (date == null) {
            date = LocalDate.now();
        }
        binding.tvSelectedMonth.setText(getString(StringResources.default_month));

        updateYearText(date);
        // 上一年
        binding.selectYear.btnPrevYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous year follows the same order as the dialog: reset, shift the date,
                // refresh the label, redraw, then request.
                resetData();
                date = date.minusYears(1);
                updateYearText(date);
                scatterChart.notifyDataSetChanged();
                scatterChart.invalidate();
                requestData(date);
            }
        });
        // 下一年
        binding.selectYear.btnNextYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetData();
                date = date.plusYears(1);
                updateYearText(date);
                scatterChart.notifyDataSetChanged();
                scatterChart.invalidate();
                requestData(date);
            }
        });
        binding.selectYear.llSelectYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearPicker();
            }
        });

        binding.tempYear.llDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TempYearDetailActivity.class);
                // LocalDate is Serializable, so it can go in the intent directly; the data extra
                // is left out when no year has loaded yet.
                intent.putExtra("date", date);
                if (monthItems != null) {
                    intent.putExtra("data", (Serializable) monthItems);
                }
                startActivity(intent);
            }
        });

        // The charts are looked up after the listeners are set; the listeners read them only when
        // clicked, by which point they are assigned.
        scatterChart = (ScatterChart) view.findViewById(ResourceIds.chart);
        pieChart = (PieChart) view.findViewById(ResourceIds.pieChart);
        // Created here because requestData shows this dialog during initView.
        loadingDialog = new DialogLoading(getContext(), StyleRes.CustomLoadingDialogDark);
    }

    public void setupPieChart() {
        // Percent values let the raw grade counts be scaled as shares of the ring; the 80 percent
        // hole turns the pie into a ring.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setRotationEnabled(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setHoleRadius(80f); // 环形样式
        pieChart.setDrawCenterText(true);

        pieChart.setCenterTextSize(16f);
        pieChart.setCenterTextTypeface(Typeface.DEFAULT);

        pieDataSet = new PieDataSet(null, "");
        pieDataSet.setDrawValues(false);
        pieDataSet.setSliceSpace(2f);
        // A selection shift of 0 keeps slices from enlarging, and tap highlighting is already
        // disabled.
        pieDataSet.setSelectionShift(0f);
        PieData pieData = new PieData(pieDataSet);
        pieChart.setData(pieData);
        // Sets the ring's starting angle to 180 degrees, which fixes where the first slice begins.
        pieChart.setRotationAngle(180f);
        pieChart.invalidate();
    }
}
