/*
 * Shows one day of heart-rate data as a line chart over minutes of the day, a pie of grade counts
 * and summary figures, and lets the user move between days. Creating the view runs setupViews,
 * which binds the views and the date, configures both charts and the touch handler, then calls
 * loadData. That order matters because loadData and resetViews use the loading dialog, data set,
 * renderer and entries list built in the earlier steps. loadData requests the day's records with
 * this fragment as callback; response parses analysis and rows and, when rows exist, showData
 * posts bindDayData to the main thread. Each date change runs resetViews first, then updates the
 * date, next-day button and date label, and reloads.
 */
package com.health.phone.ui.health.report.hr.home;

import callback.ResponseCallback;

import app.databinding.HrDayBinding;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import app.resources.ColorRes;
import app.resources.DimenRes;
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
import com.health.phone.base.utils.BaseFloatUtil;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseScreenUtil;
import com.health.phone.base.utils.BaseStringUtil;
import com.health.phone.net.NetAction;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.calendar.CustomDialogCalendar;
import com.health.phone.ui.health.report.entry.CustomEntry;
import com.health.phone.ui.health.report.hr.list.EcgDayListActivity;
import com.health.phone.ui.health.report.hr.list.HrDayListActivity;
import com.health.phone.ui.health.report.render.PublicLineChartRender;
import com.health.phone.ui.health.report.util.MPChartUtil;
import com.health.phone.utils.DpUtil;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 心率明细天详情页
 */
public class FragmentHrDay extends Fragment implements View.OnClickListener, ResponseCallback {

    private final static String TAG = "FragmentHrDay";

    /**
     * Set in onCreateView before setupViews runs, so every other method may read views through it.
     */
    private HrDayBinding binding;
    private LineChart lineChart;                           // 折线图
    /**
     * Created in setupLineChart and shared by the touch handler, updateLineData, bindDayData and
     * resetViews, which all drive its highlight state.
     */
    private PublicLineChartRender renderer;                // 渲染
    private PieChart pieChart;
    private LineDataSet lineDataSet;
    /**
     * The same list object is passed to the LineDataSet in setupLineChart and again through
     * updateLineData; resetViews clears it and bindDayData appends the day's points.
     */
    private List entries;      // 数据
    /**
     * Bounds handed to every CustomEntry built in bindDayData, together with each point's time and
     * heart rate.
     */
    private float rangeMin = 0;                   // 范围起点
    private float rangeMax = 200;                 // 范围终点

    /**
     * The day being shown; bindViews falls back to today only when setDate was not called before
     * the view was created.
     */
    private LocalDate date;                       // 日期

    private CustomDialogCalendar calendarDialog;  // 日期选择弹窗
    /**
     * Created empty in setupPieChart and refilled by bindDayData whenever the response carries
     * grade statistics.
     */
    private PieDataSet pieDataSet;                // 饼图数据
    /**
     * Shown by loadData and dismissed by response when the heart-rate detail reply arrives,
     * whatever its result code.
     */
    private DialogLoading loadingDialog;          // loading弹窗


    /**
     * Routes clicks by view id; bindViews registers this fragment as listener on exactly these
     * five views.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.ll_select_day) {
            showDatePicker(date);

        } else if (view.getId() == ResourceIds.btn_prev_day) {
            showPreviousDay();

        } else if (view.getId() == ResourceIds.btn_next_day) {
            showNextDay();

        } else if (view.getId() == ResourceIds.ll_detail) {
            openDayList();

        } else if (view.getId() == ResourceIds.rl_ecg_page) {
            openEcgList();
        }
    }

    // 生命周期
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the fragment's own inflater and no parent, so the container argument is
        // not used.
        binding = HrDayBinding.inflate(getLayoutInflater());
        setupViews(binding.getRoot());
        return binding.getRoot();
    }

    // 返回
    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.e(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);

        // Only replies to the heart-rate detail request are handled; other url ids are just
        // logged.
        if (urlId == StringResources.get_hr_detail) {
            loadingDialog.dismiss();

            // On any code other than 200 nothing is shown, so the views keep the reset state set
            // before the request.
            if (resCode == 200) {
                // The data object's text is parsed twice, once for the analysis object and once
                // for the rows array.
                JSONObject analysis = JSON.parseObject(data.toString()).getJSONObject("analysis");
                JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");

                // Rows decide the layout: with records the header aligns to the bottom and the
                // detail panel replaces the no-data text, otherwise the reverse.
                if (!rows.isEmpty()) {
                    // 记录
                    binding.llHr.setGravity(Gravity.BOTTOM);
                    binding.hrDay.llRoot.setVisibility(View.VISIBLE);
                    binding.tvNoData.setVisibility(View.GONE);

                    // Only reached with at least one row, which bindDayData and updateLineData
                    // rely on when they read the last point.
                    showData(analysis, rows);

                } else {
                    binding.llHr.setGravity(Gravity.CENTER);
                    binding.hrDay.llRoot.setVisibility(View.GONE);
                    binding.tvNoData.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    private void setupChartTouch() {
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // 触发高亮
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // Stops a scrolling parent from taking over the drag, so sliding keeps moving
                    // the highlight.
                    view.getParent().requestDisallowInterceptTouchEvent(true);   // 父控件不拦截事件
                    // Converts the touch pixel to chart values with the right axis transformer,
                    // the axis the line data set depends on, so pt.x is a minute of the day.
                    com.github.mikephil.charting.utils.MPPointD pt = lineChart.getTransformer(YAxis.AxisDependency.RIGHT).getValuesByTouchPoint(motionEvent.getX(), motionEvent.getY());
                    float time = (float) pt.x;                                   // 当前时间
                    showTimeAt(time);                                            // 显示时间

                    // The renderer picks the point for this time; a null result makes
                    // showEntryInfo show "--" with the header centered.
                    CustomEntry entry = renderer.highlightEntry(time);           // 设置高亮信息
                    showEntryInfo(entry);                                        // 显示该点信息
                }
                // Returning false leaves the event to the chart's own touch handling as well.
                return false;
            }
        });
    }

    /**
     * Builds an empty ring chart with tapping, rotation, labels, legend and values turned off;
     * bindDayData later supplies slices and colors.
     */
    public void setupPieChart() {
        pieChart.setUsePercentValues(true);

        // 关闭点击和旋转
        pieChart.getDescription().setEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);  // 不点击选中
        pieChart.setRotationEnabled(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.getLegend().setEnabled(false);

        // 中间区域是空心
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        // The hole takes 80 percent of the radius, leaving a thin ring around the center count
        // text.
        pieChart.setHoleRadius(80f);
        pieChart.setDrawCenterText(true);

        // 设置中间的文字
        float textSize = DpUtil.pxToDp(getContext(), getResources().getDimension(DimenRes.dimen_text_16));
        pieChart.setCenterTextSize(textSize);
        Typeface typeface = Typeface.DEFAULT;
        pieChart.setCenterTextTypeface(typeface);

        // 设置数据到适配器
        pieDataSet = new PieDataSet(null, "");
        pieDataSet.setDrawValues(false);
        pieDataSet.setSliceSpace(2f);
        pieDataSet.setSelectionShift(0f);
        PieData pieData = new PieData(pieDataSet);
        pieChart.setData(pieData);

        // 设置旋转
        pieChart.setRotationAngle(180);
        pieChart.invalidate();
    }

    /**
     * Resets first so the previous day's chart and figures are not shown while the new day loads,
     * then rechecks whether a later day may still be opened.
     */
    public void showNextDay() {
        resetViews();
        date = date.plusDays(1);
        updateNextButton(date);
        binding.selectDay.tvCurDay.setText(date.format(DateFormater.DISPLAY_DATE));
        loadData(date);
    }

    /**
     * Stepping back always leaves a following day, so the next button is shown without comparing
     * against today.
     */
    public void showPreviousDay() {
        resetViews();
        date = date.minusDays(1);
        binding.selectDay.btnNextDay.setVisibility(View.VISIBLE);
        binding.selectDay.tvCurDay.setText(date.format(DateFormater.DISPLAY_DATE));
        loadData(date);
    }

    /**
     * Returns early if the picker is already open, so taps cannot stack dialogs; without a context
     * nothing is created.
     */
    public void showDatePicker(LocalDate date) {
        if (calendarDialog != null && calendarDialog.isShowing()) {
            return;
        }

        // 初始化Dialog
        if (getContext() != null) {
            calendarDialog = new CustomDialogCalendar(getContext(), date, StringResources.get_calendar_hr);            // 年月日选择
            calendarDialog.setOnDateSelectListener(new CustomDialogCalendar.OnDateSelectListener() {
                @Override
                public void onDateSelected(LocalDate date) {
                    // The listener parameter shadows the field, so the field is written through
                    // FragmentHrDay.this before the usual reset, button, label and reload
                    // sequence.
                    resetViews();
                    FragmentHrDay.this.date = date;
                    updateNextButton(FragmentHrDay.this.date);
                    binding.selectDay.tvCurDay.setText(FragmentHrDay.this.date.format(DateFormater.DISPLAY_DATE));
                    loadData(FragmentHrDay.this.date);
                }
            });
            calendarDialog.show();
        }
    }

    /**
     * Only changes the field; called before the view exists, it becomes the first day loaded,
     * otherwise it takes effect on the next navigation.
     */
    public void setDate(LocalDate date) {
        this.date = date;
    }

    /**
     * Builds the pie's two-line center text: the count enlarged and bold on the first line, the
     * count label smaller and gray below, e.g. 36 becomes a large bold 36 above the smaller gray
     * label.
     */
    public void setCenterCount(int staCount) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The newline belongs to the enlarged span, so the label always starts on its own line.
        SpannableString countText = new SpannableString(staCount + "\n");
        countText.setSpan(new RelativeSizeSpan(1.375f), 0, countText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);     // 数字字号放大为原来的1.375倍
        countText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, countText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);             // 设置前景色为黑色
        countText.setSpan(new StyleSpan(Typeface.BOLD), 0, countText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);          // 粗体

        SpannableString labelText = new SpannableString(getString(StringResources.public_count));
        labelText.setSpan(new RelativeSizeSpan(0.75f), 0, labelText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);     // 名称字号缩小为原来的75%
        labelText.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, labelText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);             // 设置前景色为灰色
        labelText.setSpan(new StyleSpan(Typeface.NORMAL), 0, labelText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);          // 取消粗体

        builder.append(countText);
        builder.append(labelText);
        pieChart.setCenterText(builder);
    }

    /**
     * The left axis only draws its line, without labels or grid; the right axis carries the value
     * labels and a dashed grid of 2 dp dashes with 2 dp gaps.
     */
    public void setupAxes() {
        // 左侧Y轴坐标
        AxisBase leftYAxis = lineChart.getAxisLeft();
        leftYAxis.setAxisLineWidth(1f);
        leftYAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        leftYAxis.setDrawGridLines(false);
        leftYAxis.setDrawLabels(false);

        // 右侧Y轴坐标
        YAxis rightYAxis = lineChart.getAxisRight();
        rightYAxis.setDrawGridLines(true);
        rightYAxis.setGridLineWidth(1f);
        rightYAxis.setGridColor(getContext().getColor(ColorRes.line_color_1));
        rightYAxis.enableGridDashedLine(BaseScreenUtil.dpToPx(getContext(), 2f), BaseScreenUtil.dpToPx(getContext(), 2f), 0f);
        rightYAxis.setEnabled(true);
        rightYAxis.setDrawAxisLine(true);
        rightYAxis.setAxisLineWidth(1f);
        rightYAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        rightYAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);        // 坐标轴的label显示在图表外侧
        rightYAxis.setValueFormatter(new ValueFormatter() {                    // 设置右侧坐标轴显示时格式
            @Override
            public String getFormattedValue(float value) {
                return String.format(Locale.getDefault(), "%.0f", value);
            }
        });
        rightYAxis.setAxisMinimum(0f);
        // With minimum 0, maximum 200.1 and five forced labels, spacing is 200.1 / 4 = 50.025,
        // giving 0, 50.025, 100.05, 150.075 and 200.1, which the %.0f formatter prints as 0, 50,
        // 100, 150 and 200.
        rightYAxis.setAxisMaximum(200.1f);
        rightYAxis.setGranularity(50f);
        rightYAxis.setGranularityEnabled(true);
        rightYAxis.setLabelCount(5, true);                                     // 右侧轴label个数
        rightYAxis.setTextSize(14f);
        rightYAxis.setTextColor(getContext().getColor(ColorRes.text_color_3));
    }

    public void openDayList() {
        Intent intent = new Intent(getContext(), HrDayListActivity.class);
        // LocalDate is Serializable, so the day travels in the intent under the key date.
        intent.putExtra("date", date);
        startActivity(intent);
    }

    /**
     * Expects a non-empty list: the last point's x is used to place the renderer's initial
     * highlight.
     */
    public void updateLineData(List list) {
        lineDataSet.setEntries(list);
        lineDataSet.setDrawFilled(true);
        renderer.highlightEntry(((Entry) list.get(list.size() - 1)).getX());  // 设置高亮信息
        // The data set, line data and chart are each told of the change before redrawing, so
        // bounds are recomputed from the new entries.
        lineDataSet.notifyDataSetChanged();
        lineChart.getLineData().notifyDataChanged();
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }

    public void updateNextButton(LocalDate date) {
        // Strictly before today shows the button; today or any later day hides it, so navigation
        // cannot go past the current day.
        if (date.isBefore(LocalDate.now())) {
            binding.selectDay.btnNextDay.setVisibility(View.VISIBLE);  // 显示右侧Button
        } else {
            binding.selectDay.btnNextDay.setVisibility(View.GONE);     // 隐藏右侧Button
        }
    }

    /**
     * With an entry the header shows its time and original heart rate aligned to the bottom; with
     * null it centers and shows "--" while the time text is left as it was.
     */
    public void showEntryInfo(CustomEntry entry) {
        if (entry != null) {
            binding.llHr.setGravity(Gravity.BOTTOM);
            binding.tvCurTime.setText(BaseStringUtil.formatMinutes(entry.getX()));
            // The original y value is truncated to an int for display, e.g. 72.8 shows as 72.
            binding.tvHrSelected.setText("" + (int) entry.getOriginalY());

        } else {
            binding.llHr.setGravity(Gravity.CENTER);
            binding.tvHrSelected.setText("--");
        }
    }

    /**
     * Clamps the touch time into the 0 to 1440 minute range of a day before formatting, e.g. -12.5
     * becomes 0 and 1500 becomes 1440.
     */
    public void showTimeAt(float time) {
        if (time < 0) {
            time = 0;
        } else if (time > 1440) {
            time = 1440;
        }

        // 当天详情滑动顶部显示时间UI
        binding.tvCurTime.setText(BaseStringUtil.formatMinutes(time));
    }

    /**
     * Needs setupLineChart to have run, since it clears the data set, the renderer highlight and
     * the entries list.
     */
    public void resetViews() {
        // 重置图表
        lineDataSet.clear();
        renderer.resetHighlight();
        entries.clear();

        // 重置头部
        binding.tvCurTime.setText(getString(StringResources.public_noon_time));
        binding.tvHrSelected.setText("--");
        binding.llHr.setGravity(Gravity.CENTER);

        // 重置滑动详情
        binding.hrDay.llRoot.setVisibility(View.GONE);
        binding.tvNoData.setVisibility(View.VISIBLE);

        // 重置数据
        binding.hrDay.llHrSlow.setVisibility(View.GONE);
        binding.hrDay.llHrNormal.setVisibility(View.GONE);
        binding.hrDay.llHrFast.setVisibility(View.GONE);
        binding.hrDay.tvMeasureCount.setText("0");
    }

    /**
     * 页面渲染
     *
     * @param analysis
     * @param rows
     */
    private void bindDayData(JSONObject analysis, JSONArray rows) {
        // 平均心率
        float avgHeartRate = analysis.getFloat("avgHeartRate");
        binding.hrDay.tvHrAvg.setText("" + (int) avgHeartRate);
        // The renderer's highlight limit is only set for a positive average, so a zero average
        // leaves the previous limit in place.
        if (avgHeartRate > 0) {
            renderer.setHighlightLimit(avgHeartRate);
        }

        // 心率范围
        int maxHeartRate = analysis.getIntValue("maxHeartRate");
        int minHeartRate = analysis.getIntValue("minHeartRate");
        // Equal bounds print a single value, e.g. 72 and 72 give "72", while 60 and 110 give
        // "60-110".
        if (maxHeartRate == minHeartRate) {
            binding.hrDay.tvHrRange.setText("" + maxHeartRate);
        } else {
            binding.hrDay.tvHrRange.setText(minHeartRate + "-" + maxHeartRate);
        }

        // 心电
        int ecgHeartRates = analysis.getIntValue("ecgHeartRates");
        binding.hrDay.tvEcgHeart.setText("" + ecgHeartRates);

        // 设置最后上传时间
        String lastTime = analysis.getString("lastTime");
        // Without a last time the text view keeps whatever it held before, since resetViews does
        // not clear it.
        if (lastTime != null && !lastTime.isEmpty()) {
            LocalDateTime last = LocalDateTime.parse(lastTime, DateFormater.PARSE_DATE_TIME);
            binding.hrDay.tvLastTime.setText(last.format(DateFormater.DISPLAY_TIME));
        }

        // 记录数据
        int totalRecords = analysis.getIntValue("totalRecords");
        binding.hrDay.tvMeasureCount.setText(String.valueOf(totalRecords));
        setCenterCount(totalRecords);

        JSONArray gradeStatistics = analysis.getJSONArray("gradeStatistics");
        if (gradeStatistics != null && !gradeStatistics.isEmpty()) {
            // 饼图数据
            List<PieEntry> entries1 = new ArrayList<>();
            List<Integer> color = new ArrayList<>();

            // 所有的等级
            for (int i = 0; i < gradeStatistics.size(); i++) {
                JSONObject gradeStatistic = (JSONObject) gradeStatistics.get(i);
                int count = gradeStatistic.getInteger("count");
                String percentage = gradeStatistic.getString("percentage");
                String grade = gradeStatistic.getString("grade");

                // Only the three grade labels below get a row and a slice; any other grade is
                // skipped, since the switch has no default branch.
                switch (grade) {
                    case "偏快": {
                        binding.hrDay.llHrFast.setVisibility(View.VISIBLE);
                        binding.hrDay.tvFastCount.setText(String.valueOf(count));
                        binding.hrDay.tvFastPercent.setText(percentage);

                        // Slice size is the raw count; the chart's percent mode turns the counts
                        // into shares of the ring.
                        entries1.add(new PieEntry(count, ""));
                        color.add(getContext().getColor(ColorRes.pie_color_fast));
                        break;
                    }

                    case "正常": {
                        binding.hrDay.llHrNormal.setVisibility(View.VISIBLE);
                        binding.hrDay.tvNormalCount.setText(String.valueOf(count));
                        binding.hrDay.tvNormalPercent.setText(percentage);

                        entries1.add(new PieEntry(count, ""));
                        color.add(getContext().getColor(ColorRes.pie_color_normal));
                        break;
                    }

                    case "偏慢": {
                        binding.hrDay.llHrSlow.setVisibility(View.VISIBLE);
                        binding.hrDay.tvSlowCount.setText(String.valueOf(count));
                        binding.hrDay.tvSlowPercent.setText(percentage);

                        entries1.add(new PieEntry(count, ""));
                        color.add(getContext().getColor(ColorRes.pie_color_low));
                        break;
                    }
                }
            }

            pieDataSet.setEntries(entries1);
            pieDataSet.setColors(color);
            pieChart.notifyDataSetChanged();
            pieChart.invalidate();
        }


        // 折线数据
        List<CustomEntry> entries1 = new ArrayList<>();

        for (int i = 0; i < rows.size(); i++) {
            JSONObject obj = (JSONObject) rows.get(i);
            // Each row's check time becomes minutes since midnight, the x unit used by the touch
            // handler and showTimeAt.
            float time = BaseFloatUtil.parseMinutesOfDay(obj.getString("checkTime"));
            int heartRate = obj.getIntValue("heartRate");
            int source = obj.getInteger("source");
            CustomEntry entry = new CustomEntry(time, heartRate, rangeMin, rangeMax);
            entries1.add(entry);
        }

        // Points are appended in the order rows arrive, so the last row is the point shown in the
        // header and highlighted first.
        entries.addAll(entries1);
        showEntryInfo((CustomEntry) entries.get(entries.size() - 1));
        updateLineData(entries);
    }

    public void loadData(LocalDate date) {
        // The dialog stays up until response dismisses it.
        loadingDialog.show();

        String startTime = date.format(DateFormater.REQUEST_DATE);
        // For day D the request spans D to D plus one day, both in the request date format.
        String endTime = date.plusDays(1).format(DateFormater.REQUEST_DATE);
        NetAction.getHeartRateDetail(startTime, endTime, this);
    }

    public void openEcgList() {
        Intent intent = new Intent(getContext(), EcgDayListActivity.class);
        intent.putExtra("date", date);
        startActivity(intent);
    }

    /**
     * Posts to the main looper so views are only touched on the UI thread; the context check skips
     * binding if the fragment has been detached before the post runs.
     */
    public void showData(JSONObject analysis, JSONArray rows) {
        // 在主线程更新图表
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getContext() != null) bindDayData(analysis, rows);
        });
    }

    /**
     * Uses lineChart, so bindViews must have run first; drag and scale are off so a horizontal
     * swipe only moves the highlight.
     */
    public void setupLineChart() {
        // 设置 Chart 最基本的信息
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setDrawGridBackground(false);

        lineChart.getLegend().setEnabled(false);

        // Axis setup is split: the shared utility configures the chart's day axis and setupAxes
        // configures the two y axes.
        MPChartUtil.configureDayAxis(getContext(), lineChart);

        // Y轴
        setupAxes();

        // 渲染器绑定到图表
        renderer = new PublicLineChartRender(getContext(), lineChart);
        // The renderer replaces the chart's default one, so point drawing, the fill gradient and
        // highlighting come from it.
        renderer.setPointType(2);

        // 渐变色
        renderer.setGradientColors(getContext().getColor(ColorRes.bg_color_19), getContext().getColor(ColorRes.bg_color_20));

        renderer.setHighlightThreshold(20f);

        // 将渲染器设置到Chart中
        lineChart.setRenderer(renderer);

        // 数据集
        entries = new ArrayList();
        lineDataSet = new LineDataSet(entries, "");
        lineDataSet.setColor(getContext().getColor(ColorRes.line_color_7));
        lineDataSet.setLineWidth(2f);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);

        // The library's own highlighting is disabled; the touch handler highlights through the
        // renderer instead.
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setDrawFilled(true);

        // 绑定数据
        ILineDataSet[] lineDataSets = {lineDataSet};

        LineData lineData = new LineData(lineDataSets);
        lineChart.setData(lineData);

        // 刷新显示
        lineChart.invalidate();
    }


    /**
     * Must run first in setupViews: it fixes the date, creates the loading dialog used by loadData
     * and finds both charts that the setup methods configure.
     */
    public void bindViews(View view) {
        // 日期
        if (this.date == null) {
            this.date = LocalDate.now();
        }
        updateNextButton(date);
        binding.selectDay.tvCurDay.setText(this.date.format(DateFormater.DISPLAY_DATE));

        // 初始化当日时间
        binding.tvCurTime.setText(getString(StringResources.public_noon_time));

        // 绑定事件
        binding.selectDay.llSelectDay.setOnClickListener(this);
        binding.selectDay.btnPrevDay.setOnClickListener(this);
        binding.selectDay.btnNextDay.setOnClickListener(this);
        binding.hrDay.llDetail.setOnClickListener(this);
        binding.hrDay.rlEcgPage.setOnClickListener(this);

        // 绑定控件
        lineChart = (LineChart) view.findViewById(ResourceIds.chart);
        pieChart = (PieChart) view.findViewById(ResourceIds.pieChart);

        // 初始化loading
        loadingDialog = new DialogLoading(getContext(), StyleRes.CustomLoadingDialogDark);
    }

    /**
     * The order is fixed: views and date first, then the line chart before its touch handler, the
     * pie chart, and finally the first request.
     */
    public void setupViews(View view) {
        bindViews(view);   // 绑定界面

        // 绘制线
        setupLineChart();
        setupChartTouch();

        // pieChart
        setupPieChart();

        // 加载
        loadData(this.date);
    }
}
