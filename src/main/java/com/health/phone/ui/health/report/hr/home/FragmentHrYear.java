/*
 * Shows one year of heart-rate results as a scatter chart of monthly minimum and maximum values, a
 * ring pie chart of grade counts and a block of summary texts. onCreateView calls initViews, which
 * binds views, configures both charts and requests the whole year for the current date. The
 * network reply arrives in response, which switches to a no-data state or posts parseHrData to the
 * main thread to fill the texts, the pie slices, the renderer's month entries and expandedItems.
 * Year buttons and the year picker reset the views, shift the shared date and request again.
 * Dragging on the chart moves the renderer's highlight and the month texts.
 */
package com.health.phone.ui.health.report.hr.home;

import app.databinding.HrYearBinding;

import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import callback.ResponseCallback;

import android.app.Dialog;
import android.content.Context;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Description;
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
import com.health.phone.ui.health.report.hr.data.HrExpandedItem;
import com.health.phone.ui.health.report.hr.list.EcgYearListActivity;
import com.health.phone.ui.health.report.hr.list.HrYearListActivity;
import com.health.phone.ui.health.report.render.PublicScatterChartRender;
import com.health.phone.utils.DpUtil;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

public class FragmentHrYear extends Fragment implements View.OnClickListener, ResponseCallback {

    private static final String TAG = "FragmentHrYear";

    /**
     * Year being shown, defaulting to today in bindViews. Only its year picks the request range,
     * and updateHighlight swaps in the highlighted month for display.
     */
    private LocalDate date;
    private DialogLoading loadingDialog;
    private DialogYear yearDialog;
    private ScatterChart chart;
    private PieChart pieChart;
    private ScatterDataSet scatterDataSet;
    private PieDataSet pieDataSet;
    private PublicScatterChartRender renderer;
    private String[] monthLabels = new String[7];
    /**
     * Raw list of HrExpandedItem rebuilt on each successful parse, with the last row first. It
     * stays null until then and is handed to the detail list screen.
     */
    private List expandedItems;
    /**
     * Fixed bounds passed to every ExtremeEntry built in parseHrData.
     */
    private float rangeMin = 0.0f;
    private float rangeMax = 200.0f;
    private HrYearBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated through the fragment's own inflater and not attached to container; the root is
        // returned to the framework.
        binding = HrYearBinding.inflate(getLayoutInflater());
        View root = binding.getRoot();
        initViews(root);
        return root;
    }

    public void initViews(View v) {

        // Must run first: it assigns chart, pieChart and loadingDialog and defaults date, which
        // every later step reads.
        bindViews(v);
        // Creates renderer and scatterDataSet, which resetViews and parseHrData depend on.
        setupScatterChart();
        setupChartTouch();
        setupPieChart();
        requestData(date);
    }

    /**
     * Returns the screen to its empty state before a new year loads, so the previous year's points
     * and grade rows are not shown while the request runs.
     */
    public void resetViews() {

        scatterDataSet.clear();
        renderer.clearEntries();
        binding.tvCurMonth.setText(getString(StringResources.default_month));
        binding.llHr.setGravity(Gravity.CENTER);
        binding.hrYear.llRoot.setVisibility(View.GONE);
        binding.tvNoData.setVisibility(View.VISIBLE);
        binding.tvHrSelected.setText("--");
        binding.hrYear.llHrSlow.setVisibility(View.GONE);
        binding.hrYear.llHrNormal.setVisibility(View.GONE);
        binding.hrYear.llHrFast.setVisibility(View.GONE);
        binding.hrYear.tvMeasureCount.setText("0");
    }

    public void requestData(LocalDate date) {

        // Dismissed in response only when the reply carries the heart-rate-month id.
        loadingDialog.show();
        // Range runs from the first day of date's year to the first day of the next year;
        // withDayOfYear(1) moves any day, say day 200, back to day 1.
        NetAction.getHeartRateMonth(
                date.withDayOfYear(1).format(DateFormater.isoDate),
                date.withDayOfYear(1).plusYears(1).format(DateFormater.isoDate),
                this
        );
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {

        BaseLOG.e(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);

        // Replies for any other request id are ignored entirely, including the dialog dismissal.
        if (urlId == StringResources.get_hr_month) {

            loadingDialog.dismiss();
            // A reply that arrives after the fragment was detached has nothing left to show.
            if (getContext() == null) return;

            // On any other code the dialog closes but the views keep whatever resetViews or the
            // previous load left.
            if (resCode == 200) {

                // The same reply text is parsed twice, once for the summary object and once for
                // the monthly rows.
                JSONObject analysis = JSON.parseObject(data.toString()).getJSONObject("analysis");
                JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");

                // An empty rows array means no data for the year, and the analysis object is then
                // not read.
                if (!rows.isEmpty()) {

                    binding.llHr.setGravity(Gravity.BOTTOM);
                    binding.hrYear.llRoot.setVisibility(View.VISIBLE);
                    binding.tvNoData.setVisibility(View.GONE);
                    postParseData(analysis, rows);
                } else {

                    binding.llHr.setGravity(Gravity.CENTER);
                    binding.tvHrTitle.setText(getString(StringResources.heart_rate));
                    binding.hrYear.llRoot.setVisibility(View.GONE);
                    binding.tvNoData.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Posts the parse to the main looper and checks the context again when it runs, since the
     * fragment can detach between the post and its execution.
     */
    public void postParseData(JSONObject analysis, JSONArray rows) {

        new Handler(Looper.getMainLooper()).post(() -> {
            if (getContext() != null) parseHrData(analysis, rows);
        });
    }

    /**
     * Fills the summary texts, the pie slices and the scatter entries from one reply; rows is
     * never empty here because response checks it first.
     */
    private void parseHrData(JSONObject analysis, JSONArray rows) {

        BaseLOG.e(TAG, "解析数据");

        // 展示基本心率数据
        float avgHr = analysis.getFloat("avgHeartRate");
        // The average is truncated, so 72.6 shows as "72"; the renderer's limit line is drawn only
        // for a positive average.
        binding.hrYear.tvHrAvg.setText("" + (int) avgHr);
        if (avgHr > 0) {

            renderer.setLimitLine(avgHr);
        }

        int maxHr = analysis.getIntValue("maxHeartRate");
        int minHr = analysis.getIntValue("minHeartRate");
        // Equal extremes show one number; otherwise the text is "min-max", so 58 and 120 give
        // "58-120".
        if (maxHr == minHr) {

            binding.hrYear.tvHrRange.setText(maxHr + "");
        } else {


            binding.hrYear.tvHrRange.setText(minHr + "-" + maxHr);
        }

        int totalRecords = analysis.getIntValue("totalRecords");
        binding.hrYear.tvMeasureCount.setText(String.valueOf(totalRecords));
        // 设置图表总数
        showTotalCount(totalRecords);

        // =========================================
        // 设置饼图
        // =========================================

        JSONArray gradeStatistics = analysis.getJSONArray("gradeStatistics");

        // Without grade statistics the pie keeps its current slices and the grade rows stay as
        // they were.
        if (gradeStatistics != null && !gradeStatistics.isEmpty()) {

            List<PieEntry> entries = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();

            // 按等级统计生成饼图数据
            for (int i = 0; i < gradeStatistics.size(); i++) {

                JSONObject object = (JSONObject) gradeStatistics.get(i);
                int count = object.getInteger("count");
                String percentage = object.getString("percentage");
                switch (object.getString("grade")) {

                    case "偏快":

                        binding.hrYear.llHrFast.setVisibility(View.VISIBLE);
                        binding.hrYear.tvFastCount.setText(String.valueOf(count));
                        binding.hrYear.tvFastPercent.setText(percentage);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_fast));
                        break;

                    case "正常":

                        binding.hrYear.llHrNormal.setVisibility(View.VISIBLE);
                        binding.hrYear.tvNormalCount.setText(String.valueOf(count));
                        binding.hrYear.tvNormalPercent.setText(percentage);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_normal));
                        break;

                    case "偏慢":

                        binding.hrYear.llHrSlow.setVisibility(View.VISIBLE);
                        binding.hrYear.tvSlowCount.setText(String.valueOf(count));
                        binding.hrYear.tvSlowPercent.setText(percentage);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_low));
                        break;
                }
            }

            // Entries and colors are set together so slice i takes color i.
            pieDataSet.setEntries(entries);
            pieDataSet.setColors(colors);
            pieChart.notifyDataSetChanged();
            pieChart.invalidate();
        }

        // =========================================
        // 设置散点
        // =========================================

        List<float[]> multiValues = new ArrayList<>();
        List<ExtremeEntry> entries = new ArrayList<>();
        expandedItems = new ArrayList<>();

        // Each row becomes one month point: checkTime is parsed as a year-month and its month
        // number, 1 to 12, is the x value.
        for (int i = 0; i < rows.size(); i++) {

            JSONObject row = (JSONObject) rows.get(i);
            HrExpandedItem item = new HrExpandedItem();
            String checkTime = row.getString("checkTime");
            int avgHeartRate = row.getIntValue("avgHeartRate");
            YearMonth yearMonth = YearMonth.parse(checkTime, DateFormater.yearMonth);
            int x = yearMonth.getMonthValue();
            float max = row.getIntValue("maxHeartRate");
            float min = row.getIntValue("minHeartRate");
            int num = row.getIntValue("num");
            multiValues.add(new float[]{x, max, min});
            entries.add(new ExtremeEntry(x, min, max, rangeMin, rangeMax));
            item.setDate(checkTime);
            item.setAvgHr(avgHeartRate);
            item.setTotal(num);
            item.setCurPage(1);
            // Pages of 20 records, rounded up: num 45 gives 2.25 and so 3 pages, and num 0 gives
            // 0.
            item.setAllPage((int) Math.ceil(num / 20f));
            // Inserting at index 0 reverses the row order, so the last row comes first in the
            // list.
            expandedItems.add(0, item);
        }

        // 设置高亮
        renderer.setEntries(entries);
        // The last row's month is highlighted at first; the list cannot be empty because rows was
        // checked to be non-empty.
        updateHighlight(entries.get(entries.size() - 1));
        renderer.highlightAtX(entries.get(entries.size() - 1).getIndex());
        ((ScatterData) chart.getData()).notifyDataChanged();
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Builds the pie's center text as two lines: the count in large bold black, then the count
     * label smaller in grey.
     */
    public void showTotalCount(int total) {
        // 中心文本
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 深色
        SpannableString totalText = new SpannableString("" + total + "\n");
        totalText.setSpan(new RelativeSizeSpan(1.375f), 0, totalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, totalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, totalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 浅色
        SpannableString countText = new SpannableString(getString(StringResources.public_count));
        countText.setSpan(new RelativeSizeSpan(0.75f), 0, countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 组合value和prompt
        builder.append(totalText);
        builder.append(countText);
        pieChart.setCenterText(builder);
    }

    /**
     * Touch stays on but drag, scale and pinch are off, so the chart does not pan and the custom
     * touch listener only moves the highlight.
     */
    public void setupScatterChart() {

        // 基础配置
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.getLegend().setEnabled(false);
        chart.setExtraBottomOffset(10);

        // X 轴配置
        setupXAxis();

        // 添加 PublicScatterChartRender
        renderer = new PublicScatterChartRender(getContext(), chart);
        renderer.setSnapThreshold(0.2f);
        renderer.setMode(6);
        renderer.setStyleType(2);
        renderer.configureAxes(getContext(), chart);
        renderer.addMaxLimitLine();
        chart.setRenderer(renderer);

        // 初始化数据集
        scatterDataSet = new ScatterDataSet(null, "");
        scatterDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        scatterDataSet.setColor(getContext().getColor(ColorRes.bg_color_17));
        scatterDataSet.setScatterShapeSize(BaseScreenUtil.dpToPx(getContext(), 5));
        // Bound to the right axis, the same axis whose transformer turns touch pixels into values
        // in setupChartTouch.
        scatterDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        scatterDataSet.setDrawValues(false);

        // 设置数据
        ScatterData scatterData = new ScatterData(scatterDataSet);
        chart.setData(scatterData);
        chart.invalidate();
    }

    /**
     * The axis spans 0.5 to 12.5 so months 1 and 12 sit half a unit inside the edges, with
     * one-unit steps between the months.
     */
    public void setupXAxis() {

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(15);
        xAxis.setDrawAxisLine(true);
        xAxis.disableAxisLineDashedLine();
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(1);
        xAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        String[] months = new String[]{
                getString(StringResources.month_1),
                getString(StringResources.month_3),
                getString(StringResources.month_6),
                getString(StringResources.month_9),
                getString(StringResources.month_12)
        };
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The value is truncated to an int, and only months 1, 3, 6, 9 and 12 get a label;
                // every other position gets an empty string.
                int i = (int) value;
                if (i == 1) return months[0];
                if (i == 3) return months[1];
                if (i == 6) return months[2];
                if (i == 9) return months[3];
                if (i == 12) return months[4];
                return "";
            }
        });
        xAxis.setAxisMinimum(0.5f);
        xAxis.setAxisMaximum(12.5f);
        xAxis.setGranularity(1);
        xAxis.setGranularityEnabled(true);
        xAxis.setLabelCount(14);
        xAxis.setTextSize(14);
        xAxis.setTextColor(getContext().getColor(ColorRes.text_color_3));
        xAxis.setTypeface(android.graphics.Typeface.DEFAULT);
    }

    /**
     * Reacts only to ACTION_MOVE, so a tap without movement changes nothing. Returning false
     * leaves the chart's own touch handling in place.
     */
    public void setupChartTouch() {

        chart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    // 当手指在图表内移动时，不允许父容器拦截事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // 根据触摸位置更新高亮
                    double x = chart.getTransformer(YAxis.AxisDependency.RIGHT).getValuesByTouchPoint(event.getX(), event.getY()).x;
                    ExtremeEntry first = renderer.highlightAtX((float) x);
                    // The clamped month label is set first; updateHighlight then overwrites it
                    // with the entry's month when the renderer finds one.
                    updateMonthLabel(x);
                    updateHighlight(first);
                }
                return false;
            }
        });
    }

    /**
     * Configures a non-rotating ring chart with an 80 percent hole for the center text and no
     * labels, values or legend; slices start from a rotation of 180 degrees.
     */
    public void setupPieChart() {

        pieChart.setUsePercentValues(true);
        Description description = pieChart.getDescription();
        description.setEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setRotationEnabled(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setHoleRadius(80);
        pieChart.setDrawCenterText(true);
        // The dimension resource is read in pixels and converted to dp before being passed on.
        pieChart.setCenterTextSize(DpUtil.pxToDp(getContext(), getResources().getDimension(DimenRes.dimen_text_16)));
        pieChart.setCenterTextTypeface(android.graphics.Typeface.DEFAULT);
        // Created empty; parseHrData later sets its entries and colors.
        pieDataSet = new PieDataSet(null, "");
        pieDataSet.setDrawValues(false);
        pieDataSet.setSliceSpace(2);
        pieDataSet.setSelectionShift(0);
        PieData pieData = new PieData(pieDataSet);
        pieChart.setData(pieData);
        pieChart.setRotationAngle(180);
        pieChart.invalidate();
    }

    /**
     * Takes effect on the first request only if called before the view is created; later it just
     * changes the field and reloads nothing.
     */
    public void setDate(LocalDate date) {

        this.date = date;
    }

    public void bindViews(View v) {

        if (date == null) {
            date = LocalDate.now();
        }

        binding.tvCurMonth.setText(getString(StringResources.default_month));
        updateDateTitle(date);
        binding.selectYear.llSelectYear.setOnClickListener(this);
        binding.selectYear.btnPrevYear.setOnClickListener(this);
        binding.selectYear.btnNextYear.setOnClickListener(this);
        binding.hrYear.rlEcgPage.setOnClickListener(this);
        binding.hrYear.llDetail.setOnClickListener(this);
        chart = v.findViewById(ResourceIds.chart);
        pieChart = v.findViewById(ResourceIds.pieChart);
        loadingDialog = new DialogLoading(getContext(), StyleRes.CustomLoadingDialogDark);
    }

    /**
     * The next-year button is hidden for the current year and any later one, so stepping forward
     * stops at the present year.
     */
    public void updateDateTitle(LocalDate date) {

        binding.selectYear.tvCurYear.setText(date.format(DateFormater.chineseYear));

        if (date.getYear() < LocalDate.now().getYear()) {

            binding.selectYear.btnNextYear.setVisibility(View.VISIBLE);
        } else {

            binding.selectYear.btnNextYear.setVisibility(View.GONE);
        }
    }

    /**
     * Clamps to 1..12 and truncates, so 0.3 shows month 1, 13.1 shows month 12 and 6.8 shows month
     * 6.
     */
    public void updateMonthLabel(double value) {

        BaseLOG.e(TAG, "d " + value);

        if (value < 1) {

            value = 1;
        } else if (value > 12) {

            value = 12;
        }
        binding.tvCurMonth.setText((int) value + getString(StringResources.public_month));
    }

    /**
     * A null entry, when the renderer finds no month near the touch, brings back the placeholder
     * texts.
     */
    public void updateHighlight(ExtremeEntry first) {

        if (first != null) {

            binding.llHr.setGravity(Gravity.BOTTOM);
            // withMonth needs an index from 1 to 12, which holds because entries are built from
            // parsed month numbers.
            binding.tvCurMonth.setText(date.withMonth(first.getIndex()).format(DateFormater.chineseMonthShort));

            // A month whose minimum equals its maximum shows one value under the plain heart-rate
            // title instead of a range.
            if (first.getOriginalMin() != first.getOriginalMax()) {

                binding.tvHrTitle.setText(getString(StringResources.heart_rate_range));
                binding.tvHrSelected.setText((int) first.getOriginalMin() + "-" + (int) first.getOriginalMax());
            } else {

                binding.tvHrTitle.setText(getString(StringResources.heart_rate));
                binding.tvHrSelected.setText("" + (int) first.getOriginalMax());
            }
        } else {

            binding.llHr.setGravity(Gravity.CENTER);
            binding.tvHrTitle.setText(getString(StringResources.heart_rate));
            binding.tvHrSelected.setText("--");
        }
    }

    public void showYearPicker() {

        // A second tap while the picker is open does nothing, so only one picker is shown at a
        // time.
        if (yearDialog != null && yearDialog.isShowing()) {

            return;
        }

        if (getContext() != null) {

            yearDialog = new DialogYear(getContext(), date);
            yearDialog.setOnDialogClickListener(new DialogYear.OnYearSelectedListener() {

                @Override
                public void onYearSelected(int year) {
                    resetViews();
                    // 切换到选中的年份
                    date = date.withYear(year);
                    updateDateTitle(date);
                    requestData(date);
                }
            });
            yearDialog.setTitle(getString(StringResources.select_year));
            yearDialog.show();
        }
    }

    /**
     * Clears the views first so the old year is not shown while the new request loads; the chart
     * redraws its now-empty data.
     */
    public void showPrevYear() {
        resetViews();
        date = date.minusYears(1);
        updateDateTitle(date);
        chart.notifyDataSetChanged();
        chart.invalidate();
        requestData(date);
    }

    /**
     * Reached only while the button is visible, which updateDateTitle limits to years before the
     * current one.
     */
    public void showNextYear() {
        resetViews();
        date = date.plusYears(1);
        updateDateTitle(date);
        chart.notifyDataSetChanged();
        chart.invalidate();
        requestData(date);
    }

    public void showYearDialog() {
        showYearPicker();
    }

    /**
     * Passes the shown date and, after a successful load, the per-month items; ArrayList is
     * serializable, and before any load only the date is sent.
     */
    public void openDetailList() {
        Intent intent = new Intent(getContext(), HrYearListActivity.class);
        intent.putExtra("date", date);
        if (expandedItems != null) {

            intent.putExtra("data", (Serializable) expandedItems);
        }

        startActivity(intent);
    }

    /**
     * The ECG list gets only the date and loads its own data.
     */
    public void openEcgList() {
        Intent intent = new Intent(getContext(), EcgYearListActivity.class);
        intent.putExtra("date", date);
        startActivity(intent);
    }

    /**
     * Dispatches clicks by view id to the year controls and the two list screens; other ids do
     * nothing.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == ResourceIds.ll_select_year) {
            showYearDialog();
        } else if (view.getId() == ResourceIds.btn_prev_year) {
            showPrevYear();
        } else if (view.getId() == ResourceIds.btn_next_year) {
            showNextYear();
        } else if (view.getId() == ResourceIds.rl_ecg_page) {
            openEcgList();
        } else if (view.getId() == ResourceIds.ll_detail) {
            openDetailList();
        }
    }
}
