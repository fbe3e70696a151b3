/*
 * Fragment that shows one Monday-to-Sunday week of body-temperature readings as a scatter chart of
 * each day's low-to-high span, plus a donut chart of measurement counts by grade. onCreateView
 * runs initViews, which binds views and listeners, configures both charts and requests the week
 * containing selectedDate. The network reply arrives in response, which either switches to the
 * no-data state or passes the JSON to applyData on the main looper. The week buttons and the
 * calendar dialog all move selectedDate, then reset the views and reload; dragging across the
 * scatter chart highlights the nearest day through the renderer.
 */
package com.health.phone.ui.health.report.temp.home;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import app.databinding.TempWeekBinding;

import callback.ResponseCallback;

import android.annotation.SuppressLint;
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
import com.github.mikephil.charting.components.AxisBase;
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
import com.health.phone.ui.health.report.calendar.CustomDialogCalendar;
import com.health.phone.ui.health.report.entry.ExtremeEntry;
import com.health.phone.ui.health.report.render.PublicScatterChartRender;
import com.health.phone.ui.health.report.temp.list.TempWeekDetailActivity;
import com.health.phone.ui.health.report.util.MPChartUtil;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentTempWeek extends Fragment implements ResponseCallback {

    private static final String TAG = FragmentTempWeek.class.getSimpleName();

    private TempWeekBinding binding;

    private String[] weekLabels = new String[7];

    /**
     * Any day inside the shown week; every week calculation takes its Monday, Thursday or Sunday
     * from this value, so a single date stands for the whole week.
     */
    private LocalDate selectedDate; // 本周

    private ScatterChart scatterChart;
    private PieChart pieChart;
    private PublicScatterChartRender renderer;
    private ScatterDataSet scatterDataSet;
    private PieDataSet pieDataSet;

    private CustomDialogCalendar calendarDialog;
    private DialogLoading loadingDialog;

    /**
     * Passed to each ExtremeEntry as the vertical range; setupAxes hard-codes the same 33 to 43
     * bounds, so changing these values means changing the axis limits too.
     */
    private int yMin = 33;
    private int yMax = 43;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = TempWeekBinding.inflate(getLayoutInflater());
        View root = binding.getRootView();

        initViews(root);

        return binding.getRootView();
    }

    /**
     * Only replies for get_temp_day are handled, and only that request dismisses the loading
     * dialog. A non-200 code leaves the current views unchanged.
     */
    @Override
    public void response(int resCode, String errorMsg, Object data, int urlId, int connectedId) {
        BaseLOG.e(TAG, "resCode:" + resCode + " msg:" + errorMsg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        if(urlId == StringResources.get_temp_day) {
            loadingDialog.dismiss();
            // A reply that arrives after the fragment was detached has nothing left to show.
            if (getContext() == null) return;
            if(resCode == 200) {
                // The payload string is parsed twice, once to get the summary object and once to
                // get the per-day rows.
                JSONObject analysis = JSON.parseObject(data.toString()).getJSONObject("analysis");
                JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");
                // A non-empty rows array is what lets applyData read the last entry without a
                // bounds check.
                if(!rows.isEmpty()) {
                    binding.llTemp.setGravity(Gravity.BOTTOM);
                    binding.tempWeek.rootLayout.setVisibility(View.VISIBLE);
                    binding.tvNoData.setVisibility(View.GONE);
                    postData(analysis, rows);
                } else {
                    binding.llTemp.setGravity(Gravity.CENTER);
                    binding.tvTempTitle.setText(getText(StringResources.body_temp));
                    binding.tempWeek.rootLayout.setVisibility(View.GONE);
                    binding.tvNoData.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Order matters: bindViews assigns scatterChart, pieChart and loadingDialog and sets a default
     * selectedDate, so it must run before the chart setup and before loadWeek uses the dialog.
     */
    public void initViews(View v){
        bindViews(v);
        setupScatterChart();
        setupTouchListener();
        setupPieChart();
        loadWeek(selectedDate);
    }

    /**
     * Clears the previous week's points and summary text while the next request is pending, so
     * values from the old week are never shown beside the new week's range.
     */
    public void resetData(){
        scatterDataSet.clear();
        renderer.clearEntries();
        // Day index 4 is Thursday, the middle of a Monday-based week, and the date label is set to
        // that same Thursday.
        renderer.highlightAtX(4);
        binding.tvSelectedTime.setText(selectedDate.with(DayOfWeek.of(4)).format(DateFormater.chineseMonthDayShort));
        binding.llTemp.setGravity(Gravity.CENTER);
        binding.tempWeek.rootLayout.setVisibility(View.GONE);
        binding.tvNoData.setVisibility(View.VISIBLE);
        binding.tvTempSelected.setText("--");
        binding.tempWeek.tvTempAvg.setText("--");
        binding.tempWeek.tvTempRange.setText("--");
        binding.tempWeek.llTempNormal.setVisibility(View.GONE);
        binding.tempWeek.llTempNormalHigh.setVisibility(View.GONE);
        binding.tempWeek.llTempHigh.setVisibility(View.GONE);
        binding.tempWeek.tvMeasureCount.setText("0");
    }

    /**
     * The query runs from the Monday of date's week to the following Monday. For example, a
     * Wednesday selection sends that week's Monday and the Monday seven days later.
     */
    public void loadWeek(LocalDate date){
        loadingDialog.show();
        NetAction.getTempDay(date.with(DayOfWeek.MONDAY).format(DateFormater.isoDate),
                date.with(DayOfWeek.MONDAY).plusWeeks(1).format(DateFormater.isoDate),
                this);
    }

    /**
     * The update is queued on the main looper because applyData touches views. Context is checked
     * again when the task runs, since the fragment can detach between posting and running.
     */
    public void postData(JSONObject analysis, JSONArray rows) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getContext() != null) applyData(analysis, rows);
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupTouchListener(){
        scatterChart.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only moves are handled, so the first touch down alone does not highlight
                // anything; returning false leaves the event to the chart's own handling.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Stops a scrolling parent from taking over a horizontal drag, which would
                    // otherwise end the highlight mid-gesture.
                    v.getParent().requestDisallowInterceptTouchEvent(true); // 禁止父容器拦截事件
                    // The data set depends on the right axis, so its transformer converts the
                    // touch pixel into chart values; point.x is a fractional day position such as
                    // 3.8.
                    MPPointD point = scatterChart.getTransformer(YAxis.AxisDependency.RIGHT)
                            .getValuesByTouchPoint(event.getX(), event.getY());
                    // The renderer decides which day, if any, is nearest; a null result makes
                    // showEntry fall back to the empty "--" state.
                    ExtremeEntry entry = renderer.highlightAtX((float)point.x);
                    updateWeekLabel(point.x);
                    showEntry(entry);
                }
                return false;
            }
        });
    }

    /**
     * Takes effect for the initial load only if called before onCreateView, because bindViews
     * replaces a null date with today. Called later, it changes the base for the next navigation
     * but does not reload.
     */
    public void setSelectedDate(LocalDate date){
        this.selectedDate = date;
    }

    /**
     * With a count of 12, the donut centre shows a bold black "12" at 1.375 times the size, a line
     * break, then the count label in smaller grey text.
     */
    public void setCenterCount(int count){
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        // 第一部分文字（大号字体 + 黑色 + 加粗）
        SpannableString first = new SpannableString(count + "\n");
        first.setSpan(new RelativeSizeSpan(1.375f), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 放大倍率
        first.setSpan(new ForegroundColorSpan(Color.BLACK), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 文字颜色
        first.setSpan(new StyleSpan(Typeface.BOLD), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 加粗

        // 第二部分文字（小号字体 + 灰色#666666）
        SpannableString second = new SpannableString(getString(StringResources.public_count));
        second.setSpan(new RelativeSizeSpan(0.75f), 0, second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 缩小倍率
        second.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 文字颜色
        second.setSpan(new StyleSpan(Typeface.NORMAL), 0, second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 取消加粗

        spannable.append(first);
        spannable.append(second);

        pieChart.setCenterText(spannable); // 设置中心文本
    }

    public void setupAxes(){
        // 左 Y 轴
        AxisBase leftAxis = scatterChart.getAxisLeft();
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);

        // 右 Y 轴
        YAxis rightAxis = scatterChart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridLineWidth(1.0f); // 轴线宽度
        rightAxis.setGridColor(getContext().getColor(ColorRes.line_color_1)); // 轴线颜色
        // Dash length and gap are both 2dp converted to pixels, so the dashes look the same across
        // screen densities.
        rightAxis.enableGridDashedLine(BaseScreenUtil.dp2px(getContext(), 2), BaseScreenUtil.dp2px(getContext(),2), 0f);
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setAxisLineWidth(1f);
        rightAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1)); // 网格线颜色
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format(Locale.getDefault(), "%.0f", value);
            }
        });
        rightAxis.setAxisMinimum(33);
        // Forcing six evenly spaced labels over 33 to 43.1 gives a step of 2.02. The labels 33,
        // 35.02, 37.04, 39.06, 41.08 and 43.1 are rounded by the formatter to 33, 35, 37, 39, 41
        // and 43.
        rightAxis.setAxisMaximum(43f + 0.1f);
        rightAxis.setGranularity(2f);
        rightAxis.setGranularityEnabled(true);
        rightAxis.setLabelCount(6, true);

        rightAxis.setTextSize(14f);
        rightAxis.setTextColor(getContext().getColor(ColorRes.text_color_3));
    }

    public void showCalendarDialog(LocalDate date){
        // A new dialog is created only when none is currently showing, so repeated taps cannot
        // stack dialogs. Each new dialog opens on the current selectedDate.
        if(calendarDialog == null || !calendarDialog.isShowing()){
            if(getContext() != null){
                calendarDialog = new CustomDialogCalendar(getContext(), date, StringResources.get_temp_calendar);
                calendarDialog.setOnDateSelectListener(new CustomDialogCalendar.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(LocalDate date) {
                        // Follows the same reset, relabel and reload sequence as the week buttons,
                        // but without forcing a chart redraw first.
                        selectedDate = date;
                        resetData();
                        updateWeekRange(selectedDate);
                        loadWeek(selectedDate);
                    }
                });
                calendarDialog.show();
            }
        }
    }

    /**
     * Clamps the touch position to Monday through Sunday, then truncates it, so 3.8 labels
     * Wednesday. When the renderer returns an entry, showEntry then overwrites this label with
     * that entry's own day.
     */
    public void updateWeekLabel(double index){
        if(index < 1){
            index = 1;
        }else if(index > 7){
            index = 7;
        }
        binding.tvSelectedTime.setText(selectedDate.with(DayOfWeek.of((int) index)).format(DateFormater.chineseMonthDayShort));
    }

    public void updateWeekRange(LocalDate date){
        binding.weekSelect.tvCurWeek.setText(String.format("%s-%s",
                date.with(DayOfWeek.MONDAY).format(DateFormater.chineseDateShort), date.with(DayOfWeek.SUNDAY).format(DateFormater.chineseDateShort)));
        // The next-week button is shown only when the whole displayed week ended before today;
        // INVISIBLE keeps its space so the range text does not shift.
        if(date.with(DayOfWeek.SUNDAY).isBefore(LocalDate.now())){
            binding.weekSelect.btnNextWeek.setVisibility(View.VISIBLE);
        }else {
            binding.weekSelect.btnNextWeek.setVisibility(View.INVISIBLE);
        }
    }

    public void showEntry(ExtremeEntry entry){
        if(entry != null){
            binding.llTemp.setGravity(Gravity.BOTTOM);
            // Entry indices run from 1 for Monday to 7 for Sunday, so Monday plus index minus one
            // gives the date; index 5 gives the Friday.
            String d = selectedDate.with(DayOfWeek.MONDAY).plusDays(entry.getIndex() - 1).format(DateFormater.chineseMonthDayShort);
            binding.tvSelectedTime.setText(d);
            // A day whose lowest and highest readings differ shows a "min-max" range under the
            // range title; a single-valued day shows one number under the plain title.
            if(entry.getOriginalMin() != entry.getOriginalMax()){
                binding.tvTempTitle.setText(getText(StringResources.body_temp_range));
                binding.tvTempSelected.setText(entry.getOriginalMin() + "-" + entry.getOriginalMax());
            }else {
                binding.tvTempTitle.setText(getText(StringResources.body_temp));
                binding.tvTempSelected.setText(entry.getOriginalMax() + "");
            }
        }else {
            binding.llTemp.setGravity(Gravity.CENTER);
            binding.tvTempTitle.setText(getText(StringResources.body_temp));
            binding.tvTempSelected.setText("--");
        }
    }

    public void setupScatterChart() {
        scatterChart.getDescription().setEnabled(false);
        scatterChart.setTouchEnabled(true);
        // Drag, scale and pinch are all off, so the viewport stays fixed on the seven days and
        // finger movement only reaches the touch listener's highlighting.
        scatterChart.setDragEnabled(false);
        scatterChart.setScaleEnabled(false);
        scatterChart.setPinchZoom(false);
        scatterChart.setDrawGridBackground(false);

        scatterChart.getLegend().setEnabled(false);

        MPChartUtil.configureWeekAxis(getContext(), scatterChart);

        setupAxes();

        // The custom renderer owns the day entries, the highlight and the average limit line; the
        // scatter data set itself stays empty and mainly supplies axis and styling configuration.
        renderer = new PublicScatterChartRender(getContext(), scatterChart);
        renderer.setSnapThreshold(0.2f);
        renderer.setMode(4);
        renderer.setStyleType(3);
        scatterChart.setRenderer(renderer);

        // Starting with no entries gives the chart a data object that later notifyDataChanged
        // calls can refresh.
        scatterDataSet = new ScatterDataSet(null, "");
        scatterDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        scatterDataSet.setColor(getContext().getColor(ColorRes.bg_color_17));
        scatterDataSet.setScatterShapeSize(BaseScreenUtil.dp2px(getContext(), 5));
        // Must match the right-axis transformer used in the touch listener, or touch positions
        // would map to the wrong values.
        scatterDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        scatterDataSet.setDrawValues(false);

        ScatterData data = new ScatterData(scatterDataSet);
        scatterChart.setData(data);

        scatterChart.invalidate();
    }

    public void setupPieChart() {
        // 基础配置
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setRotationEnabled(false);
        pieChart.setDrawEntryLabels(false);  // 不显示数据分类标签

        // 图例配置
        pieChart.getLegend().setEnabled(false);

        // 中心文字配置
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        // An 80 percent hole leaves a thin ring around the centre text set by setCenterCount.
        pieChart.setHoleRadius(80f);
        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextSize(16f);
        pieChart.setCenterTextTypeface(Typeface.DEFAULT);

        // 数据集配置
        pieDataSet = new PieDataSet(null, "");
        pieDataSet.setDrawValues(false);
        pieDataSet.setSliceSpace(2f);  // 每个扇形之间的间隔
        // With tap highlighting also disabled, a zero shift keeps slices from ever pushing out of
        // the ring.
        pieDataSet.setSelectionShift(0f);  // 禁用选中高亮

        PieData pieData = new PieData(pieDataSet);
        pieChart.setData(pieData);

        // 起始角度 180 度
        pieChart.setRotationAngle(180f);
        pieChart.invalidate();
    }

    public void bindViews(View v){

        if(selectedDate == null){
            selectedDate = LocalDate.now();
        }

        updateWeekRange(selectedDate);
        binding.tvSelectedTime.setText(selectedDate.with(DayOfWeek.of(4)).format(DateFormater.chineseMonthDayShort));

        // Both week buttons step selectedDate by exactly seven days, so the weekday is kept; the
        // cleared chart is redrawn right away, before the reload returns.
        binding.weekSelect.btnPrevWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDate = selectedDate.minusWeeks(1);
                resetData();
                updateWeekRange(selectedDate);
                scatterChart.notifyDataSetChanged();
                scatterChart.invalidate();
                loadWeek(selectedDate);
            }
        });
        binding.weekSelect.btnNextWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDate = selectedDate.plusWeeks(1);
                resetData();
                updateWeekRange(selectedDate);
                scatterChart.notifyDataSetChanged();
                scatterChart.invalidate();
                loadWeek(selectedDate);
            }
        });
        binding.weekSelect.llSelectWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendarDialog(selectedDate);
            }
        });

        binding.tempWeek.llDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TempWeekDetailActivity.class);
                // LocalDate is Serializable, so the detail screen receives the selected date as a
                // serializable extra.
                intent.putExtra("date", selectedDate);
                startActivity(intent);
            }
        });

        // Assigned after the listeners above, which is fine because those listeners read the
        // fields only when clicked.
        scatterChart = v.findViewById(ResourceIds.chart);
        pieChart = v.findViewById(ResourceIds.pieChart);

        loadingDialog = new DialogLoading(getContext(), StyleRes.CustomLoadingDialogDark);
    }

    private void applyData(JSONObject analysis, JSONArray rows){
        BaseLOG.e(TAG, "解析数据");
        float avgTemp = analysis.getFloat("avgTemperature");

        binding.tempWeek.tvTempAvg.setText(String.valueOf(avgTemp));

        // The average line is drawn only for a positive average; zero is treated as no usable
        // average.
        if(avgTemp > 0){
            renderer.setLimitLine(avgTemp);
        }

        float maxTemperature = analysis.getFloat("maxTemperature");
        float minTemperature = analysis.getFloat("minTemperature");

        // Equal extremes show a single value instead of ranges like "36.5~36.5".
        if(maxTemperature == minTemperature){
            binding.tempWeek.tvTempRange.setText(String.valueOf(maxTemperature));
        }else {
            binding.tempWeek.tvTempRange.setText(minTemperature + "~" + maxTemperature);
        }

        String baseline = analysis.getString("baseline");
        if(baseline != null){
            binding.tempWeek.tvBodyTempBaseLine.setText(baseline);
        }else {
            binding.tempWeek.tvBodyTempBaseLine.setText("--");
        }

        String baselineDiff = analysis.getString("baselineDiff");
        if(baselineDiff != null){
            binding.tempWeek.tvBodyTempBaseLineDiff.setText(baselineDiff);
        }else {
            binding.tempWeek.tvBodyTempBaseLineDiff.setText("--");
        }

        // getIntValue gives 0 when the field is absent, so the count and the donut centre still
        // show a number.
        int totalRecords = analysis.getIntValue("totalRecords");
        binding.tempWeek.tvMeasureCount.setText(String.valueOf(totalRecords));
        setCenterCount(totalRecords);

        JSONArray gradeStatistics = analysis.getJSONArray("gradeStatistics");
        // If the grade list is missing or empty, the donut keeps its previous entries, and after
        // resetData the grade rows remain hidden.
        if(gradeStatistics != null && !gradeStatistics.isEmpty()) {
            List<PieEntry> pieEntries = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();

            for(int i=0; i<gradeStatistics.size(); i++) {
                JSONObject gradeStatistic = (JSONObject) gradeStatistics.get(i);
                int count = gradeStatistic.getInteger("count");
                String percentage = gradeStatistic.getString("percentage");
                String grade = gradeStatistic.getString("grade");

                // Only these three grade strings are recognised; any other grade is skipped. Each
                // case adds one entry and one colour together, which keeps the colours list
                // aligned with the slices.
                switch (grade) {
                    case "正常":
                        binding.tempWeek.llTempNormal.setVisibility(View.VISIBLE);
                        binding.tempWeek.tvTempNormalCount.setText(String.valueOf(count));
                        binding.tempWeek.tvTempNormalPercent.setText(percentage);
                        pieEntries.add(new PieEntry((float) count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_normal));
                        break;
                    case "低热":
                        binding.tempWeek.llTempNormalHigh.setVisibility(View.VISIBLE);
                        binding.tempWeek.tvTempNormalHighCount.setText(String.valueOf(count));
                        binding.tempWeek.tvTempNormalHighPercent.setText(percentage);
                        pieEntries.add(new PieEntry((float) count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_fast));
                        break;
                    case "高热":
                        binding.tempWeek.llTempHigh.setVisibility(View.VISIBLE);
                        binding.tempWeek.tvTempHighCount.setText(String.valueOf(count));
                        binding.tempWeek.tvTempHighPercent.setText(percentage);
                        pieEntries.add(new PieEntry((float) count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_high));
                        break;
                }
            }


            pieDataSet.setEntries(pieEntries);
            pieDataSet.setColors(colors);

            pieChart.notifyDataSetChanged();
            pieChart.invalidate();
        }

        List<float[]> data = new ArrayList<>();
        List<ExtremeEntry> extremeEntries = new ArrayList<>();
        for(int i=0; i<rows.size(); i++) {
            JSONObject dayDetail = (JSONObject) rows.get(i);
            float avgBodyTemperature = dayDetail.getFloat("avgBodyTemperature"); // 日平均
            LocalDate checkDate = LocalDate.parse(dayDetail.getString("checkTime"));
            // For example, a reading taken on a Friday becomes x position 5, the same 1-to-7 scale
            // used by the touch highlight and showEntry.
            int dayOfWeek = checkDate.getDayOfWeek().getValue(); // 1 周一到 7 周日
            float todayMaxTemperature = dayDetail.getFloat("maxBodyTemperature"); // 日最高
            float todayMinTemperature = dayDetail.getFloat("minBodyTemperature"); // 日最低

            int todayDataCount = dayDetail.getIntValue("num"); // 日采集点
            data.add(new float[]{dayOfWeek, todayMaxTemperature, todayMinTemperature});

            // Each day becomes one entry carrying its lowest and highest reading, plus the shared
            // vertical range from yMin and yMax.
            extremeEntries.add(new ExtremeEntry(dayOfWeek, todayMinTemperature, todayMaxTemperature, yMin, yMax));
        }

        renderer.setEntries(extremeEntries);
        // The last row is shown and highlighted by default, so the latest day in the reply is
        // selected when the week loads.
        showEntry(extremeEntries.get(extremeEntries.size() - 1));
        renderer.highlightAtX((extremeEntries.get(extremeEntries.size() - 1)).getIndex());

        ((ScatterData)scatterChart.getData()).notifyDataChanged();
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();
    }
}
