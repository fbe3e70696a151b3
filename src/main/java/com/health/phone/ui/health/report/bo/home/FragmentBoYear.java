/*
 * Shows one year of blood-oxygen readings as a scatter chart of monthly min–max ranges, a ring pie
 * of grade counts and summary text views. onCreateView inflates the binding and init wires the
 * views, builds both charts and calls requestData for the selected year. The reply comes back
 * through response (this fragment is the ResponseCallback), which shows either the empty state or
 * posts applyData to the main thread. applyData fills the text views, the pie data set, the
 * renderer's entries and monthItems, which the detail button hands to BoYearDetailActivity. The
 * year buttons and the year dialog clear the views and request again, and a drag on the scatter
 * chart moves the highlight month by month through the renderer.
 */
package com.health.phone.ui.health.report.bo.home;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import app.databinding.FragmentBoYearBinding;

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
import com.health.phone.ui.health.report.bo.data.BoMonthItem;
import com.health.phone.ui.health.report.bo.list.BoYearDetailActivity;
import com.health.phone.ui.health.report.calendar.DialogYear;
import com.health.phone.ui.health.report.entry.ExtremeEntry;
import com.health.phone.ui.health.report.render.PublicScatterChartRender;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentBoYear extends Fragment implements ResponseCallback {

    /**
     * Log tag for the BaseLOG.e calls in response, applyData and updateMonthLabel.
     */
    private static final String tag = "FragmentBoYear";

    /**
     * Only its year drives the request, since requestData moves it to the first day of the year.
     * bindViews sets it to today when setDate was not called, so it is never null once init has
     * run.
     */
    private LocalDate selectedDate;

    private ScatterChart scatterChart;
    private PieChart pieChart;
    private DialogLoading loadingDialog;

    /**
     * Created empty in setupChart. resetViews clears it, which is why resetViews may only run
     * after init.
     */
    private ScatterDataSet scatterDataSet;
    private PieDataSet pieDataSet;
    /**
     * Holds the ExtremeEntry list that applyData sets, and does the highlighting and the average
     * limit line.
     */
    private PublicScatterChartRender renderer;

    private String[] labels = new String[7];

    /**
     * Passed into each ExtremeEntry built in applyData; they match the right axis bottom of 85 and
     * its labelled top of 100.
     */
    private float lowThreshold = 85, highThreshold = 100;

    private FragmentBoYearBinding binding;

    /**
     * Null until the first successful reply with rows. applyData then rebuilds it in reverse row
     * order, and the detail click sends it only when it is non-null.
     */
    private List<BoMonthItem> monthItems;

    /**
     * Kept so that showYearDialog can refuse to open a second dialog while one is still showing.
     */
    private DialogYear yearDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the fragment's own layout inflater and does not attach to container; the returned
        // root is added by the fragment manager.
        binding = FragmentBoYearBinding.inflate(getLayoutInflater());

        init(binding.getRoot());

        return binding.getRoot();
    }

    /**
     * Order matters: bindViews first, because it sets the date default, scatterChart, pieChart and
     * loadingDialog that the chart setups and requestData read.
     */
    public void init(View view) {
        bindViews(view);
        setupChart();
        setupTouchListener();
        setupPieChart();

        requestData(selectedDate);
    }

    /**
     * Only takes effect if called before onCreateView; afterwards it changes the year the next
     * button press steps from, but triggers no request.
     */
    public void setDate(LocalDate date) {
        this.selectedDate = date;
    }

    public void bindViews(View view) {
        if (selectedDate == null) {
            selectedDate = LocalDate.now();
        }

        // Placeholder month text; resetViews writes the same value.
        binding.tvSelectedMonth.setText("6" + getString(StringResources.public_month));

        updateDateLabel(selectedDate);
        // Clears the old year, steps back, redraws the now empty chart, then requests the new
        // year; the reply fills the views again.
        binding.viewSelectYear.btnPrevYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetViews();
                selectedDate = selectedDate.minusYears(1);
                updateDateLabel(selectedDate);
                scatterChart.notifyDataSetChanged();
                scatterChart.invalidate();
                requestData(selectedDate);
            }
        });

        // Cannot go past the current year from here, since updateDateLabel hides this button once
        // the shown year reaches it.
        binding.viewSelectYear.btnNextYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetViews();
                selectedDate = selectedDate.plusYears(1);
                updateDateLabel(selectedDate);
                scatterChart.notifyDataSetChanged();
                scatterChart.invalidate();
                requestData(selectedDate);
            }
        });

        binding.viewSelectYear.llSelectYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearDialog();
            }
        });

        // LocalDate is Serializable, so the date travels as an extra; the list is cast because
        // putExtra needs a Serializable and applyData stores an ArrayList.
        binding.viewBoYear.llDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BoYearDetailActivity.class);
                intent.putExtra("date", selectedDate);
                if (monthItems != null) {
                    intent.putExtra("data", (Serializable) monthItems);
                }
                startActivity(intent);
            }
        });

        // Both chart fields are set here and every setup method uses them, which is why bindViews
        // must run before setupChart and setupPieChart.
        scatterChart = view.findViewById(ResourceIds.chart);
        pieChart = view.findViewById(ResourceIds.pieChart);

        // Created here so requestData can show it; response dismisses it.
        loadingDialog = new DialogLoading(getContext(), StyleRes.CustomLoadingDialogDark);
    }

    /**
     * Does nothing when a dialog is already showing or the fragment has no context.
     */
    public void showYearDialog() {
        if (yearDialog != null && yearDialog.isShowing()) {
            return;
        }

        if (getContext() != null) {
            yearDialog = new DialogYear(getContext(), selectedDate);
            yearDialog.setOnDialogClickListener(new DialogYear.OnYearSelectedListener() {
                @Override
                public void onYearSelected(int year) {
                    resetViews();
                    // withYear keeps month and day; a 29 February moves to 28 February in a
                    // non-leap year, as java.time defines.
                    selectedDate = selectedDate.withYear(year);

                    updateDateLabel(selectedDate);
                    // 更新数据列表
                    requestData(selectedDate);
                }
            });

            yearDialog.setTitle(getString(StringResources.select_year));
            yearDialog.show();
        }
    }

    /**
     * Puts the screen back into its empty state before a new year is requested, so stale numbers
     * never show while the reply is pending.
     */
    public void resetViews() {
        scatterDataSet.clear();
        renderer.clearEntries();

        binding.llBo.setGravity(Gravity.CENTER);
        binding.viewBoYear.llBoRoot.setVisibility(View.GONE);
        binding.tvNoData.setVisibility(View.VISIBLE);
        binding.tvSelectedMonth.setText("6" + getString(StringResources.public_month));
        binding.tvBoSelected.setText("--");
        binding.viewBoYear.tvBoAvg.setText("--");
        binding.viewBoYear.tvBoRange.setText("--");
        binding.viewBoYear.llBoLow.setVisibility(View.GONE);
        binding.viewBoYear.llBoNormal.setVisibility(View.GONE);
        binding.viewBoYear.tvMeasureCount.setText("0");
    }

    /**
     * Asks for the span from 1 January of the date's year up to 1 January of the next year. For a
     * date in year Y the two values are 1 January Y and 1 January Y+1, both formatted with
     * DateFormater.isoDate.
     */
    public void requestData(LocalDate date) {
        loadingDialog.show();
        NetAction.getBloodOxygenMonth(date.withDayOfYear(1).format(DateFormater.isoDate), date.withDayOfYear(1).plusYears(1).format(DateFormater.isoDate), this);
    }

    /**
     * Acts only on replies for get_bo_month. A non-200 code only dismisses the loading dialog,
     * leaving the cleared views as they are.
     */
    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.e(tag, "resCode:" + resCode + " msg:" + msg + " data:" + data
                + " urlId:" + urlId + " connectedId:" + connectedId);

        if (urlId == StringResources.get_bo_month) {
            // A reply that arrives after the fragment was detached has nothing left to show.
            if (getContext() == null) return;
            loadingDialog.dismiss();
            if (resCode == 200) {
                JSONObject analysis = JSON.parseObject(data.toString()).getJSONObject("analysis");
                JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");
                // An empty rows array means no data for the year; the analysis object is then
                // ignored and the empty text stays shown.
                if (!rows.isEmpty()) {
                    binding.llBo.setGravity(Gravity.BOTTOM);
                    binding.viewBoYear.llBoRoot.setVisibility(View.VISIBLE);
                    binding.tvNoData.setVisibility(View.GONE);
                    // Rows are non-empty here, which applyData relies on when it highlights the
                    // last entry.
                    postApplyData(analysis, rows);
                } else {
                    binding.llBo.setGravity(Gravity.CENTER);
                    binding.tvBoTitle.setText(getString(StringResources.blood_oxygen));
                    binding.viewBoYear.llBoRoot.setVisibility(View.GONE);
                    binding.tvNoData.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Runs applyData on the main looper whatever thread the reply came on. The context is checked
     * again because the fragment can detach between the post and the run.
     */
    public void postApplyData(JSONObject analysis, JSONArray rows) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getContext() != null) applyData(analysis, rows);
        });
    }

    /**
     * Builds a two-line centre text: the count, then the count label. The spans scale the pie's
     * centre text size of 16 set in setupPieChart, so the number draws at 16 × 1.375 = 22 in bold
     * black and the label at 16 × 0.75 = 12 in grey.
     */
    public void updatePieCenterText(int totalEntries) {
        SpannableStringBuilder centerText = new SpannableStringBuilder();

        SpannableString countText = new SpannableString(totalEntries + "\n");
        countText.setSpan(new RelativeSizeSpan(1.375f), 0, countText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, countText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setSpan(new StyleSpan(Typeface.BOLD), 0, countText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString recordText = new SpannableString(getString(StringResources.public_count));
        recordText.setSpan(new RelativeSizeSpan(0.75f), 0, recordText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        recordText.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, recordText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        recordText.setSpan(new StyleSpan(Typeface.NORMAL), 0, recordText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        centerText.append(countText).append(recordText);

        pieChart.setCenterText(centerText);
    }

    /**
     * Expects a non-null analysis and at least one row, both ensured by response.
     */
    public void applyData(JSONObject analysis, JSONArray rows) {
        // The average is shown truncated, so 96.8 displays as 96. The limit line is drawn only
        // when the average is at least 85, the bottom of the right axis.
        float avgOxygen = analysis.getFloat("avgOxygen");
        binding.viewBoYear.tvBoAvg.setText((int) avgOxygen + "");
        if (avgOxygen >= 85f) {
            renderer.setLimitLine(avgOxygen);
        }

        String oxygenRange = analysis.getString("oxygenRange");
        if (oxygenRange != null) {
            binding.viewBoYear.tvBoRange.setText(oxygenRange);
        }

        // The unit view is shown only when a duration exists, so a missing value shows "--" with
        // no unit.
        String noOxygenTime = analysis.getString("noOxygenTime");
        if (noOxygenTime != null) {
            binding.viewBoYear.tvPoorOxygenDuration.setText(noOxygenTime);
            binding.viewBoYear.tvNoOxygenUnit.setVisibility(View.VISIBLE);
        } else {
            binding.viewBoYear.tvPoorOxygenDuration.setText("--");
            binding.viewBoYear.tvNoOxygenUnit.setVisibility(View.GONE);
        }

        // Maps the server's unit words for minutes and hours to localized strings; any other value
        // leaves the unit text as it was.
        String noOxygenUnit = analysis.getString("noOxygenUnit");
        if (noOxygenUnit != null) {
            if (noOxygenUnit.equals("分钟")) {
                binding.viewBoYear.tvNoOxygenUnit.setText(getString(StringResources.public_minute));
            } else if (noOxygenUnit.equals("小时")) {
                binding.viewBoYear.tvNoOxygenUnit.setText(getString(StringResources.public_hour));
            }
        }

        String oxygenCV = analysis.getString("oxygenCV");
        if (oxygenCV != null) {
            binding.viewBoYear.tvBoCv.setText(oxygenCV);
        } else {
            binding.viewBoYear.tvBoCv.setText("--");
        }

        // The same total goes into the count view and the pie centre.
        int totalRecords = analysis.getIntValue("totalRecords");
        binding.viewBoYear.tvMeasureCount.setText(String.valueOf(totalRecords));
        updatePieCenterText(totalRecords);

        // Only the two grade texts below add a slice, and each case adds one entry and one colour,
        // so colours stay aligned with slices. Other grades are dropped, and with percent values
        // turned on the slices split by count, e.g. 30 normal and 10 low draw as 75% and 25%.
        JSONArray gradeStatistics = analysis.getJSONArray("gradeStatistics");
        if (gradeStatistics != null && !gradeStatistics.isEmpty()) {
            List<PieEntry> pieEntries = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            for (int i = 0; i < gradeStatistics.size(); i++) {
                JSONObject grade = (JSONObject) gradeStatistics.get(i);
                int count = grade.getInteger("count");
                String percentage = grade.getString("percentage");
                String gradeText = grade.getString("grade");
                switch (gradeText) {
                    case "正常":
                        binding.viewBoYear.llBoNormal.setVisibility(View.VISIBLE);
                        binding.viewBoYear.tvNormalCount.setText(String.valueOf(count));
                        binding.viewBoYear.tvNormalPercent.setText(percentage);

                        pieEntries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_normal));
                        break;
                    case "偏低":
                        binding.viewBoYear.llBoLow.setVisibility(View.VISIBLE);
                        binding.viewBoYear.tvLowCount.setText(String.valueOf(count));
                        binding.viewBoYear.tvLowPercent.setText(percentage);

                        pieEntries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_low));
                        break;
                }

            }

            // Replaces the entries of the data set made in setupPieChart, then tells the chart to
            // recompute and redraw.
            pieDataSet.setEntries(pieEntries);
            pieDataSet.setColors(colors);

            pieChart.notifyDataSetChanged();
            pieChart.invalidate();
        }

        // Filled per row but only its size is logged.
        List<float[]> list = new ArrayList<>();
        List<ExtremeEntry> entries = new ArrayList<>();

        monthItems = new ArrayList<>();

        for (int i = 0; i < rows.size(); i++) {
            JSONObject myJS = (JSONObject) rows.get(i);
            BoMonthItem monthItem = new BoMonthItem();
            int avgBloodOxygen = myJS.getIntValue("avgBloodOxygen");
            String checkTime = myJS.getString("checkTime");
            // The month number 1..12 becomes the x value, which sits within the x axis range
            // 0.5–12.5.
            int month = YearMonth.parse(checkTime, DateFormater.yearMonth).getMonthValue();
            int maxBloodOxygen = myJS.getIntValue("maxBloodOxygen");
            int minBloodOxygen = myJS.getIntValue("minBloodOxygen");
            int num = myJS.getIntValue("num");

            list.add(new float[]{month, maxBloodOxygen, minBloodOxygen});
            entries.add(new ExtremeEntry(month, minBloodOxygen, maxBloodOxygen, lowThreshold, highThreshold));

            monthItem.setDate(checkTime);
            monthItem.setTotal(num);
            monthItem.setAvgBo(avgBloodOxygen);

            monthItem.setChildCurrentPage(1);
            // Detail pages hold 20 records each, so num 45 gives ceil(2.25) = 3 pages and num 0
            // gives 0.
            monthItem.setChildTotalPages((int) Math.ceil(num / 20.0f));

            // Inserting at index 0 reverses the row order, so the last row comes first in the
            // list.
            monthItems.add(0, (monthItem));
        }
        BaseLOG.e(tag, "list " + list.size());
        renderer.setEntries(entries);

        // Starts with the last row's month selected, so the header shows its range straight after
        // loading.
        renderer.highlightAtX(entries.get(entries.size() -1).getIndex());
        showEntryInfo(entries.get(entries.size() - 1));

        // The renderer draws from its own entries, so the chart data is only told to refresh
        // before the redraw.
        ScatterData scatterData = scatterChart.getData();
        scatterData.notifyDataChanged();
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();
    }

    /**
     * Sets up a display-only ring: taps, rotation, labels and legend are off. Values are shown as
     * percentages of the total count.
     */
    public void setupPieChart() {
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
        pieChart.setCenterTextSize(16f);
        pieChart.setCenterTextTypeface(Typeface.DEFAULT);

        // Starts with no entries; applyData later calls setEntries on this same object.
        pieDataSet = new PieDataSet(null, "");
        pieDataSet.setDrawValues(false);
        pieDataSet.setSliceSpace(2f);
        pieDataSet.setSelectionShift(0f);
        PieData data = new PieData(pieDataSet);
        pieChart.setData(data);
        // Slices start from the 180° position instead of the default start angle.
        pieChart.setRotationAngle(180f);
        pieChart.invalidate();
    }

    /**
     * Touch stays on while drag and zoom are off, so moves reach the listener from
     * setupTouchListener without panning or scaling the chart.
     */
    public void setupChart() {
        scatterChart.getDescription().setEnabled(false);
        scatterChart.setTouchEnabled(true);
        scatterChart.setDragEnabled(false);
        scatterChart.setScaleEnabled(false);
        scatterChart.setPinchZoom(false);
        scatterChart.setDrawGridBackground(false);
        scatterChart.getLegend().setEnabled(false);
        scatterChart.setExtraBottomOffset(10);

        setupXAxis();
        setupYAxis();

        // The custom renderer replaces the chart's default one. highlightAtX, highlighting and the
        // limit line all go through it.
        renderer = new PublicScatterChartRender(getContext(), scatterChart);
        renderer.setSnapThreshold(0.2f);
        renderer.setStyleType(1);
        renderer.setMode(6);
        scatterChart.setRenderer(renderer);

        // Tied to the right axis, so its points use the 85–100.1 range and the same transformer
        // the touch listener uses to read the touched values.
        scatterDataSet = new ScatterDataSet(null, "");
        scatterDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        scatterDataSet.setColor(getContext().getColor(ColorRes.bg_color_17));
        scatterDataSet.setScatterShapeSize(BaseScreenUtil.dp2px(getContext(), 5));
        scatterDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        scatterDataSet.setDrawValues(false);


        ScatterData data = new ScatterData(scatterDataSet);
        scatterChart.setData(data);
        scatterChart.invalidate();
    }

    /**
     * The axis runs from 0.5 to 12.5, leaving half a month of space before January and after
     * December. Ticks fall on whole numbers because granularity is 1.
     */
    public void setupXAxis() {
        XAxis xAxis = scatterChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(15);
        xAxis.setDrawAxisLine(true);
        xAxis.disableAxisLineDashedLine();
        xAxis.setDrawGridLines(false);

        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));

        String[] months = new String[]{getString(StringResources.month_1), getString(StringResources.month_3),
                getString(StringResources.month_6), getString(StringResources.month_9),
                getString(StringResources.month_12)};

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The value is truncated, so only 1, 3, 6, 9 and 12 get a label and every other
                // tick stays blank; e.g. 3.0 gives the third-month string.
                int index = (int) value;

                if (index == 1) {
                    return months[0];
                } else if (index == 3) {
                    return months[1];
                } else if (index == 6) {
                    return months[2];
                } else if (index == 9) {
                    return months[3];
                } else if (index == 12) {
                    return months[4];
                } else {
                    return "";
                }
            }
        });
        xAxis.setAxisMinimum(0.5f);
        xAxis.setAxisMaximum(12.5f);
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setLabelCount(14);
        xAxis.setTextSize(14);
        xAxis.setTextColor(getContext().getColor(ColorRes.text_color_3));
        xAxis.setTypeface(Typeface.DEFAULT);
    }

    public void setupYAxis() {
        // The left axis draws only its line, with no labels or grid, framing the chart opposite
        // the labelled right axis.
        YAxis yAxisLeft = scatterChart.getAxisLeft();
        yAxisLeft.setAxisLineWidth(1.0f);
        yAxisLeft.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        yAxisLeft.setDrawGridLines(false);
        yAxisLeft.setDrawLabels(false);

        YAxis yAxisRight = scatterChart.getAxisRight();
        yAxisRight.setDrawGridLines(true);
        yAxisRight.setGridLineWidth(1.0f);
        yAxisRight.setGridColor(getContext().getColor(ColorRes.line_color_1));
        yAxisRight.enableGridDashedLine(BaseScreenUtil.dp2px(getContext(), 2), BaseScreenUtil.dp2px(getContext(), 2), 0f);
        yAxisRight.setEnabled(true);
        yAxisRight.setDrawAxisLine(true);
        yAxisRight.setAxisLineWidth(1.0f);
        yAxisRight.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        yAxisRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        yAxisRight.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format(Locale.getDefault(), "%.0f", value);
            }
        });
        // With four forced labels the right axis spaces them (100.1 − 85) / 3 ≈ 5.03 apart, at 85,
        // 90.03, 95.07 and 100.1, and the "%.0f" formatter prints them as 85, 90, 95 and 100.
        yAxisRight.setAxisMinimum(85f);
        yAxisRight.setAxisMaximum(100.1f);
        yAxisRight.setGranularity(15f);
        yAxisRight.setGranularityEnabled(true);
        yAxisRight.setLabelCount(4, true);
        yAxisRight.setTextSize(14);
        yAxisRight.setTextColor(getContext().getColor(ColorRes.text_color_3));
    }

    /**
     * Clamps the touched x to 1..12 and then truncates it, so 0.6 gives 1, 3.7 gives 3 and 12.4
     * gives 12. showEntryInfo overwrites this text whenever the touch found an entry.
     */
    public void updateMonthLabel(double d) {
        BaseLOG.e(tag, "d " + d);
        if (d < 1) {
            d = 1;
        } else if (d > 12) {
            d = 12;
        }
        binding.tvSelectedMonth.setText((int) d + getString(StringResources.public_month));
    }

    /**
     * A non-null entry shows its month and either its range or its single value when min equals
     * max. withMonth throws unless the entry index is 1..12. A null entry shows "--".
     */
    public void showEntryInfo(ExtremeEntry entry) {
        if (entry != null) {
            binding.llBo.setGravity(Gravity.BOTTOM);
            binding.tvSelectedMonth.setText(selectedDate.withMonth(entry.getIndex()).format(DateFormater.chineseMonthShort));
            if (entry.getOriginalMax() != entry.getOriginalMin()) {
                binding.tvBoTitle.setText(getString(StringResources.blood_oxygen_range));
                binding.tvBoSelected.setText((int) entry.getOriginalMin() + "-" + (int) entry.getOriginalMax());
            } else {
                binding.tvBoTitle.setText(getString(StringResources.blood_oxygen));
                binding.tvBoSelected.setText((int) entry.getOriginalMax() + "");
            }
        } else {
            binding.llBo.setGravity(Gravity.CENTER);
            binding.tvBoTitle.setText(getString(StringResources.blood_oxygen));
            binding.tvBoSelected.setText("--");
        }
    }

    /**
     * Only ACTION_MOVE is handled, so a plain tap does not change the selection.
     */
    public void setupTouchListener() {
        scatterChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Keeps a scrolling parent from taking over the drag while the finger moves
                    // across the chart.
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    // convert the touch point into chart values on the right axis
                    com.github.mikephil.charting.utils.MPPointD pos = scatterChart.getTransformer(YAxis.AxisDependency.RIGHT).getValuesByTouchPoint(
                            event.getX(),
                            event.getY()
                    );

                    // Converts the finger position to an x value on the right axis transformer;
                    // the renderer picks the entry near that x, or null when none is close enough.
                    ExtremeEntry entry = renderer.highlightAtX((float) pos.x);

                    updateMonthLabel(pos.x);
                    showEntryInfo(entry);
                }
                // Returning false lets the chart still receive and process the event itself.
                return false;
            }
        });
    }

    /**
     * The next-year button shows only for years before the current one, so the shown year can
     * never pass the present.
     */
    public void updateDateLabel(LocalDate date) {
        binding.viewSelectYear.tvCurYear.setText(date.format(DateFormater.chineseYear));
        if (date.getYear() < LocalDate.now().getYear()) {
            binding.viewSelectYear.btnNextYear.setVisibility(View.VISIBLE);
        } else {
            binding.viewSelectYear.btnNextYear.setVisibility(View.GONE);
        }
    }
}
