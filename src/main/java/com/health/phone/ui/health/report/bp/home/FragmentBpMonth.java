/*
 * Shows one month of blood-pressure and heart-rate readings, with a month selector, a scatter
 * chart of daily averages, a ring chart of grade counts and a large report card of statistics.
 * onCreateView runs setupView, which binds views, builds both charts, attaches the touch listener
 * and calls requestData for the month of selectedDate. The server reply comes back through
 * response, which shows the no-data state or posts renderReportDeferred; renderReport then fills
 * the card, the pie data set and the three entry lists behind the scatter data sets. Moving to
 * another month runs updateDateLabels, resetViews and requestData again. Dragging on the chart
 * sends a touch x position to chartRenderer.highlightAt, and the entries it returns are shown in
 * the header by showEntryValues.
 */
package com.health.phone.ui.health.report.bp.home;

import app.resources.ColorRes;
import app.resources.DrawableRes2;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import app.databinding.FragmentBpMonthBinding;

import callback.ResponseCallback;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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
import com.health.phone.base.preference.BasePreference;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseScreenUtil;
import com.health.phone.net.NetAction;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.bp.BpExplanationActivity;
import com.health.phone.ui.health.report.bp.list.BpMonthDetailActivity;
import com.health.phone.ui.health.report.bp.render.CustomScatterChartRender;
import com.health.phone.ui.health.report.calendar.DialogMonth;
import com.health.phone.ui.health.report.entry.CustomEntry;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the month selector and card controls, and as the
 * ResponseCallback that NetAction.getBloodPressureDay reports back to.
 */
public class FragmentBpMonth extends Fragment implements View.OnClickListener, ResponseCallback {

    private static final String TAG = "FragmentBpMonth";
    private FragmentBpMonthBinding binding;
    private String[] weekLabels = new String[7];
    /**
     * Five x-axis label texts, for day 1, day 8, day 15, day 22 and the last day of the month,
     * filled in that order by updateDateLabels and read by the x-axis formatter.
     */
    private String[] dateLabels = new String[5];
    private ScatterChart scatterChart;
    /**
     * Value range shared by the right y-axis and every CustomEntry built in renderReport, so chart
     * points and axis ticks use the same 30 to 210 scale.
     */
    private final float minValue = 30f, maxValue = 210f;
    /**
     * Raw lists created in setupChart and passed to the three scatter data sets; renderReport adds
     * to them and resetViews clears them, and after either change the chart must be told through
     * notifyDataSetChanged.
     */
    private ArrayList sysEntries;
    private ArrayList diaEntries;
    private ArrayList heartRateEntries;
    /**
     * Systolic, diastolic and heart-rate series, each styled in its own circle colour and tied to
     * the right axis by styleDataSet.
     */
    private ScatterDataSet sysDataSet, diaDataSet, heartRateDataSet;
    private DialogLoading loadingDialog;
    /**
     * Custom renderer installed on the scatter chart; it draws the limit lines for the averages
     * and answers highlightAt with up to three entries for one x position.
     */
    private CustomScatterChartRender chartRenderer;
    /**
     * Any day inside the month on screen; only its year and month matter for requests and labels.
     * It stays null until bindViews sets it, unless setSelectedDate was called first.
     */
    private LocalDate selectedDate;
    /**
     * Kept so that showMonthPicker can refuse to open a second picker while this one is still
     * showing.
     */
    private DialogMonth monthDialog;
    private PieChart pieChart;
    /**
     * The single pie data set; setupPieChart creates it with no entries, and renderReport replaces
     * its entries and colours once grade statistics arrive.
     */
    private PieDataSet pieDataSet;

    /**
     * Sets up the ring chart once per view. Taps, rotation, legend, entry labels and drawn values
     * are all switched off, so the chart is only a display, and its centre text is set later by
     * showTotalCount.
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
        // A hole radius of 80 percent leaves only a thin ring of slices around the centre text.
        pieChart.setHoleRadius(80f);
        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextSize(16f);
        pieChart.setCenterTextTypeface(Typeface.DEFAULT);
        // The data set starts with no entries and is attached to the chart now, so renderReport
        // can later call setEntries on the same object and only needs to notify the chart.
        pieDataSet = new PieDataSet(null, "");
        pieDataSet.setDrawValues(false);
        pieDataSet.setSliceSpace(2f);
        pieDataSet.setSelectionShift(0f);
        PieData data = new PieData(pieDataSet);
        pieChart.setData(data);
        pieChart.setRotationAngle(180f); // 从左侧开始顺时针
        pieChart.invalidate();
    }

    /**
     * Must run before setupChart and requestData: it assigns selectedDate, scatterChart, pieChart
     * and loadingDialog, and all of them are used by those later steps.
     */
    public void bindViews(View view) {
        // Keeps a date passed in earlier through setSelectedDate; when there is none, the month
        // containing today is shown.
        if (selectedDate == null) {
            selectedDate = LocalDate.now();
        }
        // These two calls run before scatterChart is looked up, so on the first bind
        // updateDateLabels finds scatterChart null and only fills the label texts and month title.
        showMiddleDate(selectedDate);
        updateDateLabels(selectedDate);
        scatterChart = view.findViewById(ResourceIds.chart);
        pieChart = view.findViewById(ResourceIds.pie_chart);
        binding.viewSelectMonth.btnPrevMonth.setOnClickListener(this);
        binding.viewSelectMonth.btnNextMonth.setOnClickListener(this);
        binding.viewSelectMonth.llSelectMonth.setOnClickListener(this);
        binding.viewBpMonth.tvGrade.setOnClickListener(this);
        binding.viewBpMonth.llDetail.setOnClickListener(this);
        binding.viewBpMonth.llShowOrHide.setOnClickListener(this);
        // The measure-target block is shown by default. A stored false under a key that ends in
        // the current user id hides it for that user only.
        long userId = BasePreference.getLong2(getContext(), "user_id");
        boolean state = BasePreference.getBoolean2(getContext(), "measure_target_state" + userId, true);
        binding.llMeasureTarget.setVisibility(state ? View.VISIBLE : View.GONE);
        // A single dialog is built per view. requestData shows it and response dismisses it.
        loadingDialog = new DialogLoading(getContext(), StyleRes.CustomLoadingDialogDark);
    }

    /**
     * Puts the middle day of the month into the selected-date text. This is the header shown while
     * nothing is highlighted, for example after resetViews.
     */
    public void showMiddleDate(LocalDate date) {
        int midDay = date.lengthOfMonth() / 2;
        // Half the month length is rounded up for odd lengths: 31 days gives 15 + 1 = 16, 29 gives
        // 15, 30 gives 15 and 28 gives 14.
        int middleDay = (date.lengthOfMonth() % 2 != 0) ? midDay + 1 : midDay;
        binding.tvSelectedDate.setText(date.withDayOfMonth(middleDay).format(DateFormater.SELECTED_DAY));
    }

    /**
     * Opens the month picker seeded with selectedDate. On a choice it moves selectedDate, clears
     * the screen and requests the new month.
     */
    public void showMonthPicker() {
        // Two guards: a second tap while the picker is open does nothing, and no dialog is built
        // once the fragment has no context.
        if (monthDialog != null && monthDialog.isShowing()) return;
        if (getContext() == null) return;
        monthDialog = new DialogMonth(getContext(), selectedDate);
        monthDialog.setOnDialogClickListener(new DialogMonth.OnMonthSelectListener() {
            @Override
            public void onMonthSelected(int year, int month) {
                // LocalDate.withMonth clamps the day to the new month's length, so the 31st moved
                // into a 30-day month becomes the 30th. Only the month matters here in any case.
                selectedDate = selectedDate.withYear(year).withMonth(month);
                // resetViews empties the chart lists and card before the labels change, so old
                // points never show against the new month's axis.
                resetViews();
                updateDateLabels(selectedDate);
                requestData(selectedDate);
            }
        });
        monthDialog.setTitle(getString(StringResources.select_month));
        monthDialog.show();
    }

    /**
     * Only stores the date. Called before the view exists, it sets the month that bindViews and
     * the first requestData use; called later, nothing on screen changes until another method
     * reads the field.
     */
    public void setSelectedDate(LocalDate date) {
        selectedDate = date;
    }

    /**
     * Gives every series the same look, a circle 5 dp across converted to pixels with values
     * hidden, so the three series differ only by colour.
     */
    public void styleDataSet(ScatterDataSet dataSet, int color) {
        dataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        dataSet.setColor(color);
        dataSet.setScatterShapeSize(BaseScreenUtil.dpToPx(getContext(), 5.0f));
        // Every data set depends on the right axis. The left axis draws no labels, and the touch
        // listener maps pixels through the right axis's transformer to match.
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSet.setDrawValues(false);
    }

    /**
     * Moves the blood-pressure and heart-rate header blocks together. BOTTOM is used when values
     * are shown and CENTER for the placeholders.
     */
    public void setTextGravity(int gravity) {
        binding.llBp.setGravity(gravity);
        binding.llHr.setGravity(gravity);
    }

    /**
     * Builds the ring's centre text in two lines: the count, bold, black and 1.375 times the size,
     * over the count label, grey and 0.75 times the size. resetViews calls it with 0 and
     * renderReport with totalRecords.
     */
    public void showTotalCount(int count) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // The newline stays inside the count span, so the label always starts on its own line
        // under the number.
        SpannableString countText = new SpannableString(count + "\n");
        countText.setSpan(new RelativeSizeSpan(1.375f), 0, countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setSpan(new StyleSpan(Typeface.BOLD), 0, countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString labelText = new SpannableString(getString(StringResources.public_count));
        labelText.setSpan(new RelativeSizeSpan(0.75f), 0, labelText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        labelText.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, labelText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        labelText.setSpan(new StyleSpan(Typeface.NORMAL), 0, labelText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append(countText);
        spannable.append(labelText);
        pieChart.setCenterText(spannable);
    }

    /**
     * Sets the x axis so that one unit is one day of the month. The axis spans from just above 0
     * to just past the last day, and only five tick positions get text.
     */
    public void setupXAxis() {
        XAxis xAxis = scatterChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(15.0f);
        xAxis.setDrawAxisLine(true);
        xAxis.disableAxisLineDashedLine();
        scatterChart.setExtraBottomOffset(10);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(1.0f);
        xAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        // Called by the chart for each tick value. It logs the value and maps a few day positions
        // to the prepared labels.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                BaseLOG.e(TAG, "VALUE " + value);
                // The tick value is truncated, so a tick at 8.0 maps to 8 and one at 7.999 maps to
                // 7. Only exact whole-day ticks match the branches below.
                int realValue = (int) value;
                if (realValue == 2) {
                    return dateLabels[0];
                } else if (realValue == 8) {
                    return dateLabels[1];
                } else if (realValue == 15) {
                    return dateLabels[2];
                } else if (realValue == 22) {
                    return dateLabels[3];
                } else if (realValue == selectedDate.lengthOfMonth() - 1) {
                    return dateLabels[4];
                }
                return "";
            }
        });
        // Half-day-like margins on both ends keep points on day 1 and on the last day off the axis
        // edges. For a 31-day month the axis runs from about 0.2 to 31.8.
        float finalEntry = selectedDate.lengthOfMonth() + 0.8f;
        xAxis.setAxisMinimum(0.19999999f);
        xAxis.setAxisMaximum(finalEntry);
        xAxis.setGranularity(1.0f);
        xAxis.setGranularityEnabled(true);
        // Asking for month length plus 2 labels with granularity 1 gives one tick per whole day.
        // For a 30-day month that is 32, which lets the formatter see each day value it matches.
        xAxis.setLabelCount(selectedDate.lengthOfMonth() + 2);
        xAxis.setTextSize(14f);
        xAxis.setTextColor(getContext().getColor(ColorRes.text_color_3));
        xAxis.setTypeface(Typeface.DEFAULT);
    }

    /**
     * Draws a left axis line with no labels. All values and dashed grid lines sit on the right
     * axis, which every data set depends on.
     */
    public void setupYAxis() {
        YAxis leftAxis = scatterChart.getAxisLeft();
        leftAxis.setAxisLineWidth(1.0f);
        leftAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        // The left axis stays only as a vertical border line; its labels are switched off.
        leftAxis.setDrawLabels(false);
        YAxis rightAxis = scatterChart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridLineWidth(1f);
        rightAxis.setGridColor(getContext().getColor(ColorRes.line_color_1));
        rightAxis.enableGridDashedLine(BaseScreenUtil.dpToPx(getContext(), 2.0f), BaseScreenUtil.dpToPx(getContext(), 2.0f), 0f);
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setAxisLineWidth(1.0f);
        rightAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format(Locale.getDefault(), "%.0f", value);
            }
        });
        // The range is 30 to 210.1, and with a 30 step and 7 labels the ticks fall at 30, 60, 90,
        // 120, 150, 180 and 210. The 0.1 keeps 210 inside the range.
        rightAxis.setAxisMinimum(minValue);
        rightAxis.setAxisMaximum(maxValue + 0.1f);
        rightAxis.setGranularity(30f);
        rightAxis.setGranularityEnabled(true);
        rightAxis.setLabelCount(7);
        rightAxis.setTextSize(14f);
        rightAxis.setTextColor(getContext().getColor(ColorRes.text_color_3));
    }

    /**
     * Recomputes the five axis label texts, the x range, the month title, the next-month button
     * and the day-count text for the month of date. Every month change calls it.
     */
    public void updateDateLabels(LocalDate date) {
        // Each label uses the month of date with a fixed day. The last one uses lengthOfMonth, so
        // February shows its 28th or 29th.
        dateLabels[0] = date.withDayOfMonth(1).format(DateFormater.AXIS_LABEL);
        dateLabels[1] = date.withDayOfMonth(8).format(DateFormater.AXIS_LABEL);
        dateLabels[2] = date.withDayOfMonth(15).format(DateFormater.AXIS_LABEL);
        dateLabels[3] = date.withDayOfMonth(22).format(DateFormater.AXIS_LABEL);
        dateLabels[4] = date.withDayOfMonth(date.lengthOfMonth()).format(DateFormater.AXIS_LABEL);
        // Skipped on the first bindViews call, when the chart is not yet bound. setupXAxis then
        // sets the same range from selectedDate.
        if (scatterChart != null) {
            scatterChart.getXAxis().setAxisMinimum(0.2f);
            scatterChart.getXAxis().setAxisMaximum(date.lengthOfMonth() + 0.8f);
            scatterChart.getXAxis().setLabelCount(date.lengthOfMonth() + 2);
        }
        binding.viewSelectMonth.tvCurMonth.setText(date.format(DateFormater.MONTH_TITLE));

        // A month before the current one shows a next button and counts all its days. The current
        // month hides next, so the user cannot move past it, and counts only the days up to today,
        // for example 12 on the 12th.
        if (YearMonth.from(date).isBefore(YearMonth.now())) {
            binding.viewSelectMonth.btnNextMonth.setVisibility(View.VISIBLE);
            binding.tvAllDays.setText(date.lengthOfMonth() + "");
        } else {
            binding.viewSelectMonth.btnNextMonth.setVisibility(View.GONE);
            binding.tvAllDays.setText(LocalDate.now().getDayOfMonth() + "");
        }
    }

    /**
     * Shows the date under the touch position. The chart x value is a day-of-month, so it is
     * clamped into the month and then truncated to a day number.
     */
    public void updateHighlightDate(double d) {
        BaseLOG.e(TAG, "d " + d);
        // Touches outside the data area can map below 1 or above the month length. For a 30-day
        // month, 0.4 becomes 1 and 31.6 becomes 30, and inside the range 14.7 becomes 14.
        if (d < 1) {
            d = 1;
        } else if (d > selectedDate.lengthOfMonth()) {
            d = selectedDate.lengthOfMonth();
        }
        // The cast truncates rather than rounds, so the header shows the day whose whole number
        // the touch has passed.
        binding.tvSelectedDate.setText(selectedDate.withDayOfMonth((int) d).format(DateFormater.SELECTED_DAY));
    }

    /**
     * Shows the systolic, diastolic and heart-rate entries in slots 0, 1 and 2, from either the
     * last row of renderReport or the renderer's highlightAt. A null array puts back all
     * placeholders and centres both blocks.
     */
    public void showEntryValues(CustomEntry[] results) {
        if (results != null) {
            CustomEntry sysEntry = results[0];
            CustomEntry diaEntry = results[1];
            CustomEntry heartRateEntry = results[2];
            // Blood pressure is shown only when both halves exist; one missing half gives "--/--".
            // The date header moves to the systolic entry's day only in this case.
            if (sysEntry != null && diaEntry != null) {
                binding.llBp.setGravity(Gravity.BOTTOM);
                // getOriginalY is what the header shows, and the entry's x is truncated to a day.
                // An entry at x 17 gives the 17th of the selected month.
                binding.tvSelectedDate.setText(selectedDate.withDayOfMonth((int) sysEntry.getX()).format(DateFormater.SELECTED_DAY));
                binding.tvBpSelected.setText((int) sysEntry.getOriginalY() + "/" + (int) diaEntry.getOriginalY());
            } else {
                binding.tvBpSelected.setText("--/--");
            }
            // Heart rate is handled on its own, so a day with heart rate but no blood pressure
            // still shows a heart-rate value.
            if (heartRateEntry != null) {
                binding.llHr.setGravity(Gravity.BOTTOM);
                binding.tvHrSelected.setText((int) heartRateEntry.getOriginalY() + "");
            } else {
                binding.tvHrSelected.setText("--");
            }
        } else {
            // The whole array is null here. Both texts get placeholders and the blocks go back to
            // centre, the same look resetViews sets.
            binding.tvBpSelected.setText("--/--");
            binding.tvHrSelected.setText("--");
            binding.llBp.setGravity(Gravity.CENTER);
            binding.llHr.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Sends clicks by view id: month picker, previous or next month, the grade explanation screen,
     * the month detail list and the card expand or collapse. Unknown ids are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.ll_select_month) {
            showMonthPicker();
        } else if (v.getId() == ResourceIds.btn_prev_month) {
            // minusMonths and plusMonths clamp the day the same way withMonth does. The steps are:
            // labels for the new month, cleared lists and card, chart redrawn empty, then the
            // request.
            selectedDate = selectedDate.minusMonths(1);
            updateDateLabels(selectedDate);
            resetViews();
            // The lists were cleared in place, so the chart must be notified before invalidate, or
            // it would draw with stale cached bounds.
            scatterChart.notifyDataSetChanged();
            scatterChart.invalidate();
            requestData(selectedDate);
        } else if (v.getId() == ResourceIds.btn_next_month) {
            selectedDate = selectedDate.plusMonths(1);
            updateDateLabels(selectedDate);
            resetViews();
            scatterChart.notifyDataSetChanged();
            scatterChart.invalidate();
            requestData(selectedDate);
        } else if (v.getId() == ResourceIds.tv_grade) {
            Intent intent = new Intent(getContext(), BpExplanationActivity.class);
            startActivity(intent);
        } else if (v.getId() == ResourceIds.ll_detail) {
            Intent intent = new Intent(getContext(), BpMonthDetailActivity.class);
            // LocalDate is Serializable, so the whole selected date goes to the detail screen,
            // which reads it back under the key "date".
            intent.putExtra("date", selectedDate);
            startActivity(intent);
        } else if (v.getId() == ResourceIds.ll_show_or_hide) {
            // Toggles on the card content's current visibility. The label text and arrow icon
            // switch with it, so all three always agree.
            if (binding.viewBpMonth.llCardContent.getVisibility() == View.VISIBLE) {
                binding.viewBpMonth.llCardContent.setVisibility(View.GONE);
                binding.viewBpMonth.tvShowOrHide.setText(getString(StringResources.show_card));
                binding.viewBpMonth.ivShowOrHide.setImageDrawable(getContext().getResources().getDrawable(DrawableRes2.ic_down_2));
            } else {
                binding.viewBpMonth.llCardContent.setVisibility(View.VISIBLE);
                binding.viewBpMonth.tvShowOrHide.setText(getString(StringResources.hide_card));
                binding.viewBpMonth.ivShowOrHide.setImageDrawable(getContext().getDrawable(DrawableRes2.ic_up_2));
            }
        }
    }

    /**
     * Inflates the binding and runs all setup, including the first data request, before the root
     * is returned. binding is usable from here on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's own getLayoutInflater is used, with no parent and no attaching; the
        // container argument is not used.
        binding = FragmentBpMonthBinding.inflate(getLayoutInflater());
        setupView(binding.getRoot());
        return binding.getRoot();
    }

    /**
     * Handles every reply NetAction sends here. It always logs and closes the loading dialog
     * first, then only acts on a successful day-data reply.
     */
    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.e(TAG, "resCode:" + resCode
                + " msg:" + msg + " data:" + data
                + " urlId:" + urlId + " connectedId:"
                + connectedId);
        // The dismiss runs before the url and status checks, so failed and other replies still
        // close the dialog opened by requestData.
        loadingDialog.dismiss();
        if (urlId == StringResources.get_bp_day) {
            // Replies with a status other than 200 change nothing else, so the screen keeps the
            // state it had before the request, which is empty after a month change.
            if (resCode == 200) {
                JSONObject jsonObject = JSON.parseObject(data.toString());
                JSONObject data2 = jsonObject.getJSONObject("analysis");
                JSONArray rows = jsonObject.getJSONArray("rows");
                // Data counts only when the body has an "analysis" object and a non-empty "rows"
                // array. Otherwise the no-data view replaces the whole report.
                if (data2 != null && rows != null && !rows.isEmpty()) {
                    setTextGravity(Gravity.BOTTOM);
                    binding.llHasData.setVisibility(View.VISIBLE);
                    binding.viewNoData.getRoot().setVisibility(View.GONE);
                    renderReportDeferred(data2, rows);
                } else {
                    // Headers go back to centred placeholders and the data block is hidden. The
                    // chart lists are not touched here.
                    setTextGravity(Gravity.CENTER);
                    binding.llHasData.setVisibility(View.GONE);
                    binding.viewNoData.getRoot().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fixed order: bindViews supplies the views, selectedDate and loading dialog; setupChart needs
     * scatterChart and selectedDate for the x range; setupPieChart must build pieDataSet before
     * any reply reaches renderReport; requestData comes last.
     */
    public void setupView(View view) {
        bindViews(view);
        setupChart();
        setupTouchListener();
        setupPieChart();
        requestData(selectedDate);
    }

    /**
     * Puts every view back to its empty look so that renderReport, which often only sets warning
     * styles, starts from a known state. Requires setupChart and setupPieChart to have run, since
     * it uses the entry lists, pieChart and chartRenderer.
     */
    public void resetViews() {
        // These are the same lists the scatter data sets were built on. Callers notify and
        // invalidate scatterChart afterwards so the removed points disappear.
        sysEntries.clear();
        diaEntries.clear();
        heartRateEntries.clear();
        pieChart.setCenterText("");
        pieChart.invalidate();
        chartRenderer.reset();
        showMiddleDate(selectedDate);
        setTextGravity(Gravity.CENTER);
        binding.llHasData.setVisibility(View.GONE);
        binding.viewNoData.getRoot().setVisibility(View.VISIBLE);
        binding.tvBpSelected.setText("--/--");
        binding.tvHrSelected.setText("--");
        binding.viewBpMonth.tvAvgSys.setText("--");
        binding.viewBpMonth.tvAvgSys.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.tvAvgDia.setText("--");
        binding.viewBpMonth.tvAvgDia.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.tvAvgHeartRate.setText("--");
        binding.viewBpMonth.tvAvgHeartRate.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.tvMinSys.setText("--");
        binding.viewBpMonth.tvMinSys.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.tvMaxSys.setText("--");
        binding.viewBpMonth.tvMaxSys.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.tvMinDia.setText("--");
        binding.viewBpMonth.tvMinDia.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.tvMaxDia.setText("--");
        binding.viewBpMonth.tvMaxDia.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.ivAvgSysWarning.setVisibility(View.GONE);
        binding.viewBpMonth.ivAvgDiaWarning.setVisibility(View.GONE);
        binding.viewBpMonth.ivAvgHeartRateWarning.setVisibility(View.GONE);
        binding.viewBpMonth.ivMinSysWarning.setVisibility(View.GONE);
        binding.viewBpMonth.ivMaxSysWarning.setVisibility(View.GONE);
        binding.viewBpMonth.ivMinDiaWarning.setVisibility(View.GONE);
        binding.viewBpMonth.ivMaxDiaWarning.setVisibility(View.GONE);

        binding.viewBpMonth.tvSysLoadRatio.setText("--");
        binding.viewBpMonth.tvSysLoadRatio.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.ivSysLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpMonth.tvSysLoadRatioUnit.setVisibility(View.GONE);
        binding.viewBpMonth.tvDiaLoadRatio.setText("--");
        binding.viewBpMonth.tvDiaLoadRatio.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.ivDiaLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpMonth.tvDiaLoadRatioUnit.setVisibility(View.GONE);
        binding.viewBpMonth.tvDaySysLoadRatio.setText("--");
        binding.viewBpMonth.tvDaySysLoadRatio.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.ivDaySysLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpMonth.tvDaySysLoadRatioUnit.setVisibility(View.GONE);
        binding.viewBpMonth.tvDayDiaLoadRatio.setText("--");
        binding.viewBpMonth.tvDayDiaLoadRatio.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.ivDayDiaLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpMonth.tvDayDiaLoadRatioUnit.setVisibility(View.GONE);
        binding.viewBpMonth.tvNightSysLoadRatio.setText("--");
        binding.viewBpMonth.tvNightSysLoadRatio.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.ivNightSysLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpMonth.tvNightSysLoadRatioUnit.setVisibility(View.GONE);
        binding.viewBpMonth.tvNightDiaLoadRatio.setText("--");
        binding.viewBpMonth.tvNightDiaLoadRatio.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.ivNightDiaLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpMonth.tvNightDiaLoadRatioUnit.setVisibility(View.GONE);
        binding.viewBpMonth.tvMapValue.setText("--");
        binding.viewBpMonth.tvMapValue.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.ivMapValueWarning.setVisibility(View.GONE);
        binding.viewBpMonth.tvMapValueUnit.setVisibility(View.GONE);
        binding.viewBpMonth.tvSysCv.setText("--");
        binding.viewBpMonth.tvSysCv.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.ivSysCvWarning.setVisibility(View.GONE);
        binding.viewBpMonth.tvSysCvUnit.setVisibility(View.GONE);
        binding.viewBpMonth.tvDiaCv.setText("--");
        binding.viewBpMonth.tvDiaCv.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.ivDiaCvWarning.setVisibility(View.GONE);
        binding.viewBpMonth.tvDiaCvUnit.setVisibility(View.GONE);
        binding.viewBpMonth.tvDaySysCv.setText("--");
        binding.viewBpMonth.tvDaySysCv.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.ivDaySysCvWarning.setVisibility(View.GONE);
        binding.viewBpMonth.tvDaySysCvUnit.setVisibility(View.GONE);
        binding.viewBpMonth.tvDayDiaCv.setText("--");
        binding.viewBpMonth.tvDayDiaCv.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.ivDayDiaCvWarning.setVisibility(View.GONE);
        binding.viewBpMonth.tvDayDiaCvUnit.setVisibility(View.GONE);
        binding.viewBpMonth.tvNightSysCv.setText("--");
        binding.viewBpMonth.tvNightSysCv.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.ivNightSysCvWarning.setVisibility(View.GONE);
        binding.viewBpMonth.tvNightSysCvUnit.setVisibility(View.GONE);
        binding.viewBpMonth.tvNightDiaCv.setText("--");
        binding.viewBpMonth.tvNightDiaCv.setTextColor(getColor2(ColorRes.black));
        binding.viewBpMonth.ivNightDiaCvWarning.setVisibility(View.GONE);
        binding.viewBpMonth.tvNightDiaCvUnit.setVisibility(View.GONE);

        // Resets the ring's centre to a count of 0 and hides all six grade rows. The pie slices
        // themselves stay until renderReport sets new entries.
        showTotalCount(0);
        binding.viewBpMonth.llGradeLow.setVisibility(View.GONE);
        binding.viewBpMonth.llGradeNormal.setVisibility(View.GONE);
        binding.viewBpMonth.llGradeNormalHigh.setVisibility(View.GONE);
        binding.viewBpMonth.llGradeMild.setVisibility(View.GONE);
        binding.viewBpMonth.llGradeModerate.setVisibility(View.GONE);
        binding.viewBpMonth.llGradeSevere.setVisibility(View.GONE);
        binding.viewBpMonth.tvTotalRecords.setText("0");
        // Undoes the highlight colour renderReport uses when every day of the month has a reading.
        binding.tvDaysFinished.setTextColor(Color.BLACK);
        binding.tvDayUnit.setTextColor(Color.BLACK);
    }

    /**
     * Resolves a colour resource id through the fragment's context. The fragment must be attached
     * when this is called.
     */
    public int getColor2(int resId) {
        return getContext().getResources().getColor(resId);
    }

    /**
     * Shows the loading dialog and asks for day data of the whole month of date. The answer
     * arrives through response.
     */
    public void requestData(LocalDate date) {
        loadingDialog.show();
        // begin is the 1st of the month and end the 1st of the next month, so December rolls over
        // into January of the following year. Both are formatted with REQUEST_DATE.
        LocalDate begin = date.withDayOfMonth(1);
        LocalDate end = begin.plusMonths(1);
        String beginString = begin.format(DateFormater.REQUEST_DATE);
        String endString = end.format(DateFormater.REQUEST_DATE);
        BaseLOG.e(TAG, "begin:" + beginString + " end:" + endString);
        NetAction.getBloodPressureDay(beginString, endString, this);
    }

    /**
     * Posts the rendering to the main thread's message queue instead of running it inside
     * response. It is skipped if the fragment has lost its context by then.
     */
    public void renderReportDeferred(JSONObject data, JSONArray rows) {
        Handler handler = new Handler();
        // new Handler() binds to the calling thread's Looper, so the lambda runs later on that
        // same thread, after the current message is done.
        handler.post(() -> {
            if (getContext() != null) renderReport(data, rows);
        });
    }

    /**
     * Fills the report card from the analysis object, rebuilds the pie and adds one scatter point
     * per row for each series, then highlights the last systolic point. Numeric fields must be
     * integer or decimal strings as each block parses them, and a missing key leaves the view as
     * resetViews set it.
     */
    private void renderReport(JSONObject data, JSONArray rows) {
        //先渲染报告
        String avgSysPressure = data.getString("avgSysPressure");
        // A non-zero average adds the first limit line to the chart. Over 139 shows an up warning
        // and under 90 a down warning; from 90 to 139 the text keeps its colour and the icon stays
        // hidden.
        if (avgSysPressure != null) {
            binding.viewBpMonth.tvAvgSys.setText(avgSysPressure);
            int sysNum = Integer.parseInt(avgSysPressure);
            // A zero average draws no line, since zero lies below the 30 to 210 axis range anyway.
            if (sysNum != 0) {
                // 添加一条线
                chartRenderer.addFirstLimitLine(sysNum);
            }
            if (sysNum > 139) {
                binding.viewBpMonth.tvAvgSys.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivAvgSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivAvgSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (sysNum < 90) {
                binding.viewBpMonth.tvAvgSys.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivAvgSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivAvgSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }
        // Same pattern for the diastolic average, with warnings above 89 and below 60, and with
        // the second limit line.
        String avgDiaPressure = data.getString("avgDiaPressure");
        if (avgDiaPressure != null) {
            binding.viewBpMonth.tvAvgDia.setText(avgDiaPressure);
            int diaNum = Integer.parseInt(avgDiaPressure);
            if (diaNum != 0) {
                // 添加一条线
                chartRenderer.addSecondLimitLine(diaNum);
            }
            if (diaNum > 89) {
                binding.viewBpMonth.tvAvgDia.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivAvgDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivAvgDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (diaNum < 60) {
                binding.viewBpMonth.tvAvgDia.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivAvgDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivAvgDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }

        // Heart rate uses the third limit line. Warnings show above 100 and below 60, so 60 to 100
        // inclusive counts as plain.
        String avgHeartRate = data.getString("avgHeartRate");
        if (avgHeartRate != null) {
            binding.viewBpMonth.tvAvgHeartRate.setText(avgHeartRate);
            int hrNum = Integer.parseInt(avgHeartRate);
            if (hrNum != 0) {
                // 添加一条线
                chartRenderer.addThirdLimitLine(hrNum);
            }
            if (hrNum > 100) {
                binding.viewBpMonth.tvAvgHeartRate.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (hrNum < 60) {
                binding.viewBpMonth.tvAvgHeartRate.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }

        // Minimum and maximum systolic and diastolic reuse the average thresholds, 139/90 for
        // systolic and 89/60 for diastolic, but draw no limit lines.
        String minSysPressure = data.getString("minSysPressure");
        if (minSysPressure != null) {
            binding.viewBpMonth.tvMinSys.setText(minSysPressure);
            int sysNum = Integer.parseInt(minSysPressure);
            if (sysNum > 139) {
                binding.viewBpMonth.tvMinSys.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivMinSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivMinSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (sysNum < 90) {
                binding.viewBpMonth.tvMinSys.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivMinSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivMinSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }
        String maxSysPressure = data.getString("maxSysPressure");
        BaseLOG.e(TAG, "maxSysPressure " + maxSysPressure);
        if (maxSysPressure != null) {
            int sysNum = Integer.parseInt(maxSysPressure);
            binding.viewBpMonth.tvMaxSys.setText(maxSysPressure);
            if (sysNum > 139) {
                binding.viewBpMonth.tvMaxSys.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivMaxSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivMaxSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (sysNum < 90) {
                binding.viewBpMonth.tvMaxSys.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivMaxSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivMaxSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }
        String minDiaPressure = data.getString("minDiaPressure");
        if (minDiaPressure != null) {
            binding.viewBpMonth.tvMinDia.setText(minDiaPressure);
            int diaNum = Integer.parseInt(minDiaPressure);
            if (diaNum > 89) {
                binding.viewBpMonth.tvMinDia.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivMinDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivMinDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (diaNum < 60) {
                binding.viewBpMonth.tvMinDia.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivMinDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivMinDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }
        String maxDiaPressure = data.getString("maxDiaPressure");
        BaseLOG.e(TAG, "minDiaPressure " + minDiaPressure);
        if (maxDiaPressure != null) {
            binding.viewBpMonth.tvMaxDia.setText(maxDiaPressure);
            int diaNum = Integer.parseInt(maxDiaPressure);
            if (diaNum > 89) {
                binding.viewBpMonth.tvMaxDia.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivMaxDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivMaxDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (diaNum < 60) {
                binding.viewBpMonth.tvMaxDia.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivMaxDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivMaxDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }

        // Daytime blocks set both branches explicitly. A value sets black or warning colour
        // itself, and a missing value hides the row and shows its empty text. Daytime systolic
        // warns at 135 or more, with no low-side warning.
        String dayAvgSysPressure = data.getString("dayAvgSysPressure");
        if (dayAvgSysPressure != null) {
            binding.viewBpMonth.llDayAvgSys.setVisibility(View.VISIBLE);
            binding.viewBpMonth.tvDayAvgSysEmpty.setVisibility(View.GONE);
            binding.viewBpMonth.tvDayAvgSys.setText(dayAvgSysPressure);
            binding.viewBpMonth.llDayAvgEmpty.setVisibility(View.GONE);
            int dayAvgSysNum = Integer.parseInt(dayAvgSysPressure);
            if (dayAvgSysNum >= 135) {
                binding.viewBpMonth.tvDayAvgSys.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivDayAvgSysWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpMonth.tvDayAvgSys.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivDayAvgSysWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpMonth.llDayAvgSys.setVisibility(View.GONE);
            binding.viewBpMonth.tvDayAvgSysEmpty.setVisibility(View.VISIBLE);
            binding.viewBpMonth.llDayAvgEmpty.setVisibility(View.VISIBLE);
        }
        // The daytime diastolic has no missing-value branch; it shares the row that the systolic
        // check above shows or hides. It warns at 85 or more.
        String dayAvgDiaPressure = data.getString("dayAvgDiaPressure");
        if (dayAvgDiaPressure != null) {
            binding.viewBpMonth.tvDayAvgDia.setText(dayAvgDiaPressure);
            int dayAvgDiaNum = Integer.parseInt(dayAvgDiaPressure);
            if (dayAvgDiaNum >= 85) {
                binding.viewBpMonth.tvDayAvgDia.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivDayAvgDiaWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpMonth.tvDayAvgDia.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivDayAvgDiaWarning.setVisibility(View.GONE);
            }
        }
        // Heart rate for day, and below for night, warns below 60 or above 100, with the down or
        // up icon to match.
        String dayAvgHeartRate = data.getString("dayAvgHeartRate");
        if (dayAvgHeartRate != null) {
            binding.viewBpMonth.llDayAvgHeartRate.setVisibility(View.VISIBLE);
            binding.viewBpMonth.tvDayAvgHeartRateEmpty.setVisibility(View.GONE);
            binding.viewBpMonth.tvDayAvgHeartRate.setText(dayAvgHeartRate);
            int dayAvgHRNum = Integer.parseInt(dayAvgHeartRate);
            if (dayAvgHRNum < 60) {
                binding.viewBpMonth.tvDayAvgHeartRate.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivDayAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivDayAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (dayAvgHRNum > 100) {
                binding.viewBpMonth.tvDayAvgHeartRate.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivDayAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivDayAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpMonth.tvDayAvgHeartRate.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivDayAvgHeartRateWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpMonth.llDayAvgHeartRate.setVisibility(View.GONE);
            binding.viewBpMonth.tvDayAvgHeartRateEmpty.setVisibility(View.VISIBLE);
        }

        String dayMinSysPressure = data.getString("dayMinSysPressure");
        if (dayMinSysPressure != null) {
            binding.viewBpMonth.llDayMinSys.setVisibility(View.VISIBLE);
            binding.viewBpMonth.tvDayMinSysEmpty.setVisibility(View.GONE);
            binding.viewBpMonth.tvDayMinSys.setText(dayMinSysPressure);
            int dayMinSysNum = Integer.parseInt(dayMinSysPressure);
            if (dayMinSysNum >= 135) {
                binding.viewBpMonth.tvDayMinSys.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivDayMinSysWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpMonth.tvDayMinSys.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivDayMinSysWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpMonth.llDayMinSys.setVisibility(View.GONE);
            binding.viewBpMonth.tvDayMinSysEmpty.setVisibility(View.VISIBLE);
        }
        String dayMaxSysPressure = data.getString("dayMaxSysPressure");
        if (dayMaxSysPressure != null) {
            binding.viewBpMonth.tvDayMaxSys.setText(dayMaxSysPressure);
            int dayMaxSysNum = Integer.parseInt(dayMaxSysPressure);
            if (dayMaxSysNum >= 135) {
                binding.viewBpMonth.tvDayMaxSys.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivDayMaxSysWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpMonth.tvDayMaxSys.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivDayMaxSysWarning.setVisibility(View.GONE);
            }
        }
        String dayMinDiaPressure = data.getString("dayMinDiaPressure");
        if (dayMinDiaPressure != null) {
            binding.viewBpMonth.llDayMinDia.setVisibility(View.VISIBLE);
            binding.viewBpMonth.tvDayMinDiaEmpty.setVisibility(View.GONE);
            binding.viewBpMonth.tvDayMinDia.setText(dayMinDiaPressure);
            int dayMinDiaNum = Integer.parseInt(dayMinDiaPressure);
            if (dayMinDiaNum >= 85) {
                binding.viewBpMonth.tvDayMinDia.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivDayMinDiaWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpMonth.tvDayMinDia.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivDayMinDiaWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpMonth.llDayMinDia.setVisibility(View.GONE);
            binding.viewBpMonth.tvDayMinDiaEmpty.setVisibility(View.VISIBLE);
        }
        String dayMaxDiaPressure = data.getString("dayMaxDiaPressure");
        if (dayMaxDiaPressure != null) {
            binding.viewBpMonth.tvDayMaxDia.setText(dayMaxDiaPressure);
            int dayMaxDiaNum = Integer.parseInt(dayMaxDiaPressure);
            if (dayMaxDiaNum >= 85) {
                binding.viewBpMonth.tvDayMaxDia.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivDayMaxDiaWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpMonth.tvDayMaxDia.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivDayMaxDiaWarning.setVisibility(View.GONE);
            }
        }
        // Nighttime thresholds are lower than daytime: systolic warns at 120 or more and diastolic
        // at 70 or more. A missing night average also shows the night empty block.
        String nightAvgSysPressure = data.getString("nightAvgSysPressure");
        if (nightAvgSysPressure != null) {
            binding.viewBpMonth.llNightAvgSys.setVisibility(View.VISIBLE);
            binding.viewBpMonth.tvNightAvgSysEmpty.setVisibility(View.GONE);
            binding.viewBpMonth.tvNightAvgSys.setText(nightAvgSysPressure);
            binding.viewBpMonth.llNightAvgEmpty.setVisibility(View.GONE);
            int nightAvgSysNum = Integer.parseInt(nightAvgSysPressure);
            if (nightAvgSysNum >= 120) {
                binding.viewBpMonth.tvNightAvgSys.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivNightAvgSysWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpMonth.tvNightAvgSys.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivNightAvgSysWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpMonth.llNightAvgSys.setVisibility(View.GONE);
            binding.viewBpMonth.tvNightAvgSysEmpty.setVisibility(View.VISIBLE);
            binding.viewBpMonth.llNightAvgEmpty.setVisibility(View.VISIBLE);
        }
        String nightAvgDiaPressure = data.getString("nightAvgDiaPressure");
        if (nightAvgDiaPressure != null) {
            binding.viewBpMonth.tvNightAvgDia.setText(nightAvgDiaPressure);
            int nightAvgDiaNum = Integer.parseInt(nightAvgDiaPressure);
            if (nightAvgDiaNum >= 70) {
                binding.viewBpMonth.tvNightAvgDia.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivNightAvgDiaWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpMonth.tvNightAvgDia.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivNightAvgDiaWarning.setVisibility(View.GONE);
            }
        }

        String nightAvgHeartRate = data.getString("nightAvgHeartRate");
        if (nightAvgHeartRate != null) {
            binding.viewBpMonth.llNightAvgHeartRate.setVisibility(View.VISIBLE);
            binding.viewBpMonth.tvNightAvgHeartRateEmpty.setVisibility(View.GONE);
            binding.viewBpMonth.tvNightAvgHeartRate.setText(nightAvgHeartRate);
            int nightAvgHRNum = Integer.parseInt(nightAvgHeartRate);
            if (nightAvgHRNum < 60) {
                binding.viewBpMonth.tvNightAvgHeartRate.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivNightAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivNightAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (nightAvgHRNum > 100) {
                binding.viewBpMonth.tvNightAvgHeartRate.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivNightAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivNightAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpMonth.tvNightAvgHeartRate.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivNightAvgHeartRateWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpMonth.llNightAvgHeartRate.setVisibility(View.GONE);
            binding.viewBpMonth.tvNightAvgHeartRateEmpty.setVisibility(View.VISIBLE);
        }
        String nightMinSysPressure = data.getString("nightMinSysPressure");
        if (nightMinSysPressure != null) {
            binding.viewBpMonth.llNightMinSys.setVisibility(View.VISIBLE);
            binding.viewBpMonth.tvNightMinSysEmpty.setVisibility(View.GONE);
            binding.viewBpMonth.tvNightMinSys.setText(nightMinSysPressure);
            int nightMinSysNum = Integer.parseInt(nightMinSysPressure);
            if (nightMinSysNum >= 120) {
                binding.viewBpMonth.tvNightMinSys.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivNightMinSysWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpMonth.tvNightMinSys.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivNightMinSysWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpMonth.llNightMinSys.setVisibility(View.GONE);
            binding.viewBpMonth.tvNightMinSysEmpty.setVisibility(View.VISIBLE);
        }
        String nightMaxSysPressure = data.getString("nightMaxSysPressure");
        if (nightMaxSysPressure != null) {
            binding.viewBpMonth.tvNightMaxSys.setText(nightMaxSysPressure);
            int nightMaxSysNum = Integer.parseInt(nightMaxSysPressure);
            if (nightMaxSysNum >= 120) {
                binding.viewBpMonth.tvNightMaxSys.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivNightMaxSysWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpMonth.tvNightMaxSys.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivNightMaxSysWarning.setVisibility(View.GONE);
            }
        }
        String nightMinDiaPressure = data.getString("nightMinDiaPressure");
        if (nightMinDiaPressure != null) {
            binding.viewBpMonth.llNightMinDia.setVisibility(View.VISIBLE);
            binding.viewBpMonth.tvNightMinDiaEmpty.setVisibility(View.GONE);
            binding.viewBpMonth.tvNightMinDia.setText(nightMinDiaPressure);
            int nightMinDiaNum = Integer.parseInt(nightMinDiaPressure);
            if (nightMinDiaNum >= 70) {
                binding.viewBpMonth.tvNightMinDia.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivNightMinDiaWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpMonth.tvNightMinDia.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivNightMinDiaWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpMonth.llNightMinDia.setVisibility(View.GONE);
            binding.viewBpMonth.tvNightMinDiaEmpty.setVisibility(View.VISIBLE);
        }
        String nightMaxDiaPressure = data.getString("nightMaxDiaPressure");
        if (nightMaxDiaPressure != null) {
            binding.viewBpMonth.tvNightMaxDia.setText(nightMaxDiaPressure);
            int nightMaxDiaNum = Integer.parseInt(nightMaxDiaPressure);
            if (nightMaxDiaNum >= 70) {
                binding.viewBpMonth.tvNightMaxDia.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivNightMaxDiaWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpMonth.tvNightMaxDia.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivNightMaxDiaWarning.setVisibility(View.GONE);
            }
        }
        // Rhythm values are parsed as floats. Below 10 warns down, above 20 warns up, and 10 to 20
        // inclusive is plain. When absent the unit is hidden and "--" shown.
        String sysRhythm = data.getString("sysRhythm");
        if (sysRhythm != null) {
            binding.viewBpMonth.tvSysRhythm.setText(sysRhythm);
            binding.viewBpMonth.tvSysRhythmUnit.setVisibility(View.VISIBLE);
            float sysRhythmNum = Float.parseFloat(sysRhythm);
            if (sysRhythmNum < 10) {
                binding.viewBpMonth.tvSysRhythm.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivSysRhythmWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivSysRhythmWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (sysRhythmNum > 20) {
                binding.viewBpMonth.tvSysRhythm.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivSysRhythmWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivSysRhythmWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpMonth.tvSysRhythm.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivSysRhythmWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpMonth.tvSysRhythm.setText("--");
            binding.viewBpMonth.tvSysRhythm.setTextColor(getColor2(ColorRes.black));
            binding.viewBpMonth.tvSysRhythmUnit.setVisibility(View.GONE);
            binding.viewBpMonth.ivSysRhythmWarning.setVisibility(View.GONE);
        }
        String diaRhythm = data.getString("diaRhythm");
        if (diaRhythm != null) {
            binding.viewBpMonth.tvDiaRhythm.setText(diaRhythm);
            binding.viewBpMonth.tvDiaRhythmUnit.setVisibility(View.VISIBLE);
            float diaRhythmNum = Float.parseFloat(diaRhythm);
            if (diaRhythmNum < 10) {
                binding.viewBpMonth.tvDiaRhythm.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivDiaRhythmWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivDiaRhythmWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (diaRhythmNum > 20) {
                binding.viewBpMonth.tvDiaRhythm.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivDiaRhythmWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivDiaRhythmWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpMonth.tvDiaRhythm.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivDiaRhythmWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpMonth.tvDiaRhythm.setText("--");
            binding.viewBpMonth.tvDiaRhythm.setTextColor(getColor2(ColorRes.black));
            binding.viewBpMonth.ivDiaRhythmWarning.setVisibility(View.GONE);
            binding.viewBpMonth.tvDiaRhythmUnit.setVisibility(View.GONE);
        }

        // Morning readings warn on both sides: systolic below 90 or above 135, diastolic below 60
        // or above 85. A missing minimum hides the morning block and shows the morning empty text.
        String morningMinSysPressure = data.getString("morningMinSysPressure");
        if (morningMinSysPressure != null) {
            binding.viewBpMonth.tvMorningMinSys.setText(morningMinSysPressure);
            binding.viewBpMonth.llMorningMinSys.setVisibility(View.VISIBLE);
            binding.viewBpMonth.tvMorningMinSysEmpty.setVisibility(View.GONE);
            binding.viewBpMonth.llMorningEmpty.setVisibility(View.GONE);
            int morningMinSysNum = Integer.parseInt(morningMinSysPressure);
            if (morningMinSysNum < 90) {
                binding.viewBpMonth.tvMorningMinSys.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivMorningMinSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivMorningMinSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (morningMinSysNum > 135) {
                binding.viewBpMonth.tvMorningMinSys.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivMorningMinSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivMorningMinSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpMonth.tvMorningMinSys.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivMorningMinSysWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpMonth.llMorningMinSys.setVisibility(View.GONE);
            binding.viewBpMonth.tvMorningMinSysEmpty.setVisibility(View.VISIBLE);
            binding.viewBpMonth.llMorningEmpty.setVisibility(View.VISIBLE);
        }
        String morningMaxSysPressure = data.getString("morningMaxSysPressure");
        if (morningMaxSysPressure != null) {
            binding.viewBpMonth.tvMorningMaxSys.setText(morningMaxSysPressure);
            int morningMaxSysNum = Integer.parseInt(morningMaxSysPressure);
            if (morningMaxSysNum < 90) {
                binding.viewBpMonth.tvMorningMaxSys.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivMorningMaxSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivMorningMaxSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (morningMaxSysNum > 135) {
                binding.viewBpMonth.tvMorningMaxSys.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivMorningMaxSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivMorningMaxSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpMonth.tvMorningMaxSys.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivMorningMaxSysWarning.setVisibility(View.GONE);
            }
        }
        String morningMinDiaPressure = data.getString("morningMinDiaPressure");
        if (morningMinDiaPressure != null) {
            binding.viewBpMonth.llMorningMinDia.setVisibility(View.VISIBLE);
            binding.viewBpMonth.tvMorningMinDiaEmpty.setVisibility(View.GONE);
            binding.viewBpMonth.tvMorningMinDia.setText(morningMinDiaPressure);
            int morningMinDiaNum = Integer.parseInt(morningMinDiaPressure);
            if (morningMinDiaNum < 60) {
                binding.viewBpMonth.tvMorningMinDia.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivMorningMinDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivMorningMinDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (morningMinDiaNum > 85) {
                binding.viewBpMonth.tvMorningMinDia.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivMorningMinDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivMorningMinDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpMonth.tvMorningMinDia.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivMorningMinDiaWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpMonth.llMorningMinDia.setVisibility(View.GONE);
            binding.viewBpMonth.tvMorningMinDiaEmpty.setVisibility(View.VISIBLE);
        }
        String morningMaxDiaPressure = data.getString("morningMaxDiaPressure");
        if (morningMaxDiaPressure != null) {
            binding.viewBpMonth.tvMorningMaxDia.setText(morningMaxDiaPressure);
            int morningMaxDiaNum = Integer.parseInt(morningMaxDiaPressure);
            if (morningMaxDiaNum < 60) {
                binding.viewBpMonth.tvMorningMaxDia.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivMorningMaxDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivMorningMaxDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (morningMaxDiaNum > 85) {
                binding.viewBpMonth.tvMorningMaxDia.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivMorningMaxDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivMorningMaxDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpMonth.tvMorningMaxDia.setTextColor(getColor2(ColorRes.black));
                binding.viewBpMonth.ivMorningMaxDiaWarning.setVisibility(View.GONE);
            }
        }
        // Load-ratio blocks only show the value with its unit, and warn when the value is above
        // 20. At exactly 20 there is no warning.
        String sysLoadRatio = data.getString("sysLoadRatio"); // 收缩压负荷
        if (sysLoadRatio != null) {
            binding.viewBpMonth.tvSysLoadRatio.setText(sysLoadRatio);
            binding.viewBpMonth.tvSysLoadRatioUnit.setVisibility(View.VISIBLE);
            if (Float.parseFloat(sysLoadRatio) > 20) {
                binding.viewBpMonth.tvSysLoadRatio.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivSysLoadRatioWarning.setVisibility(View.VISIBLE);
            }
        }

        String diaLoadRatio = data.getString("diaLoadRatio"); // 舒张压负荷
        if(diaLoadRatio!=null){
            binding.viewBpMonth.tvDiaLoadRatio.setText(diaLoadRatio);
            binding.viewBpMonth.tvDiaLoadRatioUnit.setVisibility(View.VISIBLE);
            if (Float.parseFloat(diaLoadRatio) > 20) {
                binding.viewBpMonth.tvDiaLoadRatio.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivDiaLoadRatioWarning.setVisibility(View.VISIBLE);
            }
        }
        String daySysLoadRatio = data.getString("daySysLoadRatio"); // 日间收缩压负荷
        if (daySysLoadRatio != null) {
            binding.viewBpMonth.tvDaySysLoadRatio.setText(daySysLoadRatio);
            binding.viewBpMonth.tvDaySysLoadRatioUnit.setVisibility(View.VISIBLE);
            if (Float.parseFloat(daySysLoadRatio) > 20) {
                binding.viewBpMonth.tvDaySysLoadRatio.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivDaySysLoadRatioWarning.setVisibility(View.VISIBLE);
            }
        }
        String dayDiaLoadRatio = data.getString("dayDiaLoadRatio"); // 日间舒张压负荷
        if (dayDiaLoadRatio != null) {
            binding.viewBpMonth.tvDayDiaLoadRatio.setText(dayDiaLoadRatio);
            binding.viewBpMonth.tvDayDiaLoadRatioUnit.setVisibility(View.VISIBLE);
            if (Float.parseFloat(dayDiaLoadRatio) > 20) {
                binding.viewBpMonth.tvDayDiaLoadRatio.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivDayDiaLoadRatioWarning.setVisibility(View.VISIBLE);
            }
        }
        String nightSysLoadRatio = data.getString("nightSysLoadRatio"); // 夜间收缩压负荷
        if (nightSysLoadRatio != null) {
            binding.viewBpMonth.tvNightSysLoadRatio.setText(nightSysLoadRatio);
            binding.viewBpMonth.tvNightSysLoadRatioUnit.setVisibility(View.VISIBLE);
            if (Float.parseFloat(nightSysLoadRatio) > 20) {
                binding.viewBpMonth.tvNightSysLoadRatio.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivNightSysLoadRatioWarning.setVisibility(View.VISIBLE);
            }
        }
        String nightDiaLoadRatio = data.getString("nightDiaLoadRatio"); // 夜间舒张压负荷
        if (nightDiaLoadRatio != null) {
            binding.viewBpMonth.tvNightDiaLoadRatio.setText(nightDiaLoadRatio);
            binding.viewBpMonth.tvNightDiaLoadRatioUnit.setVisibility(View.VISIBLE);
            if (Float.parseFloat(nightDiaLoadRatio) > 20) {
                binding.viewBpMonth.tvNightDiaLoadRatio.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivNightDiaLoadRatioWarning.setVisibility(View.VISIBLE);
            }
        }


        // The mean arterial value warns below 70 with a down icon and above 105 with an up icon.
        // Each check parses the string again.
        String mapValue = data.getString("mapValue"); // map
        if (mapValue != null) {
            binding.viewBpMonth.tvMapValue.setText(mapValue);
            binding.viewBpMonth.tvMapValueUnit.setVisibility(View.VISIBLE);
            if (Float.parseFloat(mapValue) < 70) {
                binding.viewBpMonth.tvMapValue.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivMapValueWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivMapValueWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (Float.parseFloat(mapValue) > 105) {
                binding.viewBpMonth.tvMapValue.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivMapValueWarning.setVisibility(View.VISIBLE);
                binding.viewBpMonth.ivMapValueWarning.setImageResource(DrawableRes2.ic_warning_up2);
            }
        }
        // Each variability field has its own threshold, compared with greater-or-equal, and only a
        // high-side warning. A systolic value of exactly 15.1 warns.
        String sysCv = data.getString("sysCv"); // 总体收缩压变异性
        if (sysCv != null) {
            binding.viewBpMonth.tvSysCv.setText(sysCv);
            binding.viewBpMonth.tvSysCvUnit.setVisibility(View.VISIBLE);
            if (Float.parseFloat(sysCv) >= 15.1) {
                binding.viewBpMonth.tvSysCv.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivSysCvWarning.setVisibility(View.VISIBLE);
            }
        }
        String diaCv = data.getString("diaCv"); // 总体舒张压变异性
        if (diaCv != null) {
            binding.viewBpMonth.tvDiaCv.setText(diaCv);
            binding.viewBpMonth.tvDiaCvUnit.setVisibility(View.VISIBLE);
            if (Float.parseFloat(diaCv) >= 13.6) {
                binding.viewBpMonth.tvDiaCv.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivDiaCvWarning.setVisibility(View.VISIBLE);
            }
        }
        String daySysCv = data.getString("daySysCv"); // 日间收缩压变异性
        if (daySysCv != null) {
            binding.viewBpMonth.tvDaySysCv.setText(daySysCv);
            binding.viewBpMonth.tvDaySysCvUnit.setVisibility(View.VISIBLE);
            if (Float.parseFloat(daySysCv) >= 13.3) {
                binding.viewBpMonth.tvDaySysCv.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivDaySysCvWarning.setVisibility(View.VISIBLE);
            }
        }
        String dayDiaCv = data.getString("dayDiaCv"); // 日间舒张压变异性
        if (dayDiaCv != null) {
            binding.viewBpMonth.tvDayDiaCv.setText(dayDiaCv);
            binding.viewBpMonth.tvDayDiaCvUnit.setVisibility(View.VISIBLE);
            if (Float.parseFloat(dayDiaCv) >= 12.6) {
                binding.viewBpMonth.tvDayDiaCv.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivDayDiaCvWarning.setVisibility(View.VISIBLE);
            }
        }
        String nightSysCv = data.getString("nightSysCv"); // 夜间收缩压变异性
        if (nightSysCv != null) {
            binding.viewBpMonth.tvNightSysCv.setText(nightSysCv);
            binding.viewBpMonth.tvNightSysCvUnit.setVisibility(View.VISIBLE);
            if (Float.parseFloat(nightSysCv) >= 12.5) {
                binding.viewBpMonth.tvNightSysCv.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivNightSysCvWarning.setVisibility(View.VISIBLE);
            }
        }
        String nightDiaCv = data.getString("nightDiaCv"); // 夜间舒张压变异性
        if (nightDiaCv != null) {
            binding.viewBpMonth.tvNightDiaCv.setText(nightDiaCv);
            binding.viewBpMonth.tvNightDiaCvUnit.setVisibility(View.VISIBLE);
            if (Float.parseFloat(nightDiaCv) >= 9.7) {
                binding.viewBpMonth.tvNightDiaCv.setTextColor(getColor2(ColorRes.circle_color_1));
                binding.viewBpMonth.ivNightDiaCvWarning.setVisibility(View.VISIBLE);
            }
        }

        // The same total both sets the records label and becomes the ring's centre count, so the
        // two always match.
        String totalRecords = data.getString("totalRecords");
        if (totalRecords != null) {
            binding.viewBpMonth.tvTotalRecords.setText(totalRecords);
            showTotalCount(Integer.parseInt(totalRecords));
        }
        // grade rank
        JSONArray gradeStatistics = data.getJSONArray("gradeStatistics");
        // The pie is rebuilt only when there are grade rows. An empty array leaves the previous
        // slices and the rows hidden by resetViews in place.
        if (!gradeStatistics.isEmpty()) {
            List<PieEntry> entries = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            for (int i = 0; i < gradeStatistics.size(); i++) {
                // Each grade object supplies an integer count, a grade name and a percentage
                // string. The percentage is shown as text, while the slice size comes from count.
                JSONObject object = (JSONObject) gradeStatistics.get(i);
                int count = object.getInteger("count");
                String grade = object.getString("grade");
                String percent = object.getString("percentage");
                // Each known grade name shows its own row and adds one slice with its matching
                // colour. An unknown name adds nothing, so entries and colors stay the same length
                // and index i of each list describes the same slice.
                switch (grade) {
                    case "正常":
                        binding.viewBpMonth.llGradeNormal.setVisibility(View.VISIBLE);
                        binding.viewBpMonth.tvGradeNormalCount.setText(String.valueOf(count));
                        binding.viewBpMonth.tvGradeNormalPercent.setText(percent);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_normal));
                        break;

                    case "轻度":
                        binding.viewBpMonth.llGradeMild.setVisibility(View.VISIBLE);
                        binding.viewBpMonth.tvGradeMildCount.setText(String.valueOf(count));
                        binding.viewBpMonth.tvGradeMildPercent.setText(percent);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_mild));
                        break;

                    case "中度":
                        binding.viewBpMonth.llGradeModerate.setVisibility(View.VISIBLE);
                        binding.viewBpMonth.tvGradeModerateCount.setText(String.valueOf(count));
                        binding.viewBpMonth.tvGradeModeratePercent.setText(percent);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_moderate));
                        break;

                    case "重度":
                        binding.viewBpMonth.llGradeSevere.setVisibility(View.VISIBLE);
                        binding.viewBpMonth.tvGradeSevereCount.setText(String.valueOf(count));
                        binding.viewBpMonth.tvGradeSeverePercent.setText(percent);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_severe));
                        break;

                    case "正常高值":
                        binding.viewBpMonth.llGradeNormalHigh.setVisibility(View.VISIBLE);
                        binding.viewBpMonth.tvGradeNormalHighCount.setText(String.valueOf(count));
                        binding.viewBpMonth.tvGradeNormalHighPercent.setText(percent);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_normal_high));
                        break;

                    case "偏低":
                        binding.viewBpMonth.llGradeLow.setVisibility(View.VISIBLE);
                        binding.viewBpMonth.tvGradeLowCount.setText(String.valueOf(count));
                        binding.viewBpMonth.tvGradeLowPercent.setText(percent);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_low));
                        break;
                }
            }
            // Slices follow the order of the server array, not the order of the cases. For
            // example, rows for two grades with counts 6 and 2 give a 75 and 25 percent ring.
            pieDataSet.setEntries(entries);
            pieDataSet.setColors(colors);
            pieChart.notifyDataSetChanged();
            pieChart.invalidate();
        }

        // 再设置Entry值
        CustomEntry[] results = new CustomEntry[3];
        // Each row is one day. Its x is the day of the month and its averages become points in the
        // three series; a missing average skips only that series for that day.
        for (int i = 0; i < rows.size(); i++) {
            JSONObject object = (JSONObject) rows.get(i);
            String checkTime = object.getString("checkTime");
            // checkTime must be an ISO year-month-day string. The day of the month becomes the x
            // value, which the axis range and formatter treat as a day.
            LocalDate date = LocalDate.parse(checkTime);
            int dayOfMonth = date.getDayOfMonth();
            String avgBloodSys = object.getString("avgBloodSys");
            String avgBloodDia = object.getString("avgBloodDia");
            String rowAvgHeartRate = object.getString("avgHeartRate");
            String maxBloodSys = object.getString("maxBloodSys");
            String maxBloodDia = object.getString("maxBloodDia");
            String maxHeartRate = object.getString("maxHeartRate");
            String minBloodSys = object.getString("minBloodSys");
            String minBloodDia = object.getString("minBloodDia");
            String minHeartRate = object.getString("minHeartRate");
            String num = object.getString("num");

            if (avgBloodSys != null) {
                CustomEntry sysEntry = new CustomEntry(dayOfMonth, Integer.parseInt(avgBloodSys), minValue, maxValue);
                sysEntries.add(sysEntry);
                // Only the last row fills results, so the header first shows the last day in the
                // reply. If that row lacks a series, the slot stays null and showEntryValues
                // prints placeholders.
                if (i == rows.size() - 1) {
                    results[0] = sysEntry;
                }
            }
            if (avgBloodDia != null) {
                CustomEntry diaEntry = new CustomEntry(dayOfMonth, Integer.parseInt(avgBloodDia), minValue, maxValue);
                diaEntries.add(diaEntry);
                if (i == rows.size() - 1) {
                    results[1] = diaEntry;
                }
            }
            if (rowAvgHeartRate != null) {
                CustomEntry heartRateEntry = new CustomEntry(dayOfMonth, Integer.parseInt(rowAvgHeartRate), minValue, maxValue);
                heartRateEntries.add(heartRateEntry);
                if (i == rows.size() - 1) {
                    results[2] = heartRateEntry;
                }
            }
        }

        // getIntValue yields 0 for a missing key. The number of days with readings goes on screen
        // and is coloured when it equals the month length, for example 30 out of 30.
        int totalDay = data.getIntValue("totalDay");
        binding.tvDaysFinished.setText(totalDay + "");
        int daysOfMonth = selectedDate.lengthOfMonth();
        if (totalDay == daysOfMonth) {
            binding.tvDaysFinished.setTextColor(getContext().getColor(ColorRes.text_color_7));
            binding.tvDayUnit.setTextColor(getContext().getColor(ColorRes.text_color_7));
        }

        // Shows the last row's values, then asks the renderer to highlight the last systolic point
        // added. Rows for days 3, 9 and 17 lead to a highlight at x 17.
        showEntryValues(results);
        // sysDataSet reads from sysEntries, so this checks whether any systolic point was added in
        // this render.
        if (sysDataSet.getEntryCount() > 0) {
            Entry lastValue = sysDataSet.getEntryForIndex(sysDataSet.getEntryCount() - 1);
            chartRenderer.highlightAt(lastValue.getX());
        }
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();

    }

    /**
     * Builds the scatter chart once per view: interaction flags, both axes, the custom renderer,
     * then three empty data sets over the shared lists. setupXAxis reads selectedDate, so
     * bindViews must already have set it.
     */
    public void setupChart() {
        scatterChart.setDrawGridBackground(false);
        scatterChart.getDescription().setEnabled(false);
        scatterChart.setTouchEnabled(true);
        scatterChart.setDragEnabled(true);
        scatterChart.setPinchZoom(true);
        scatterChart.setHighlightPerDragEnabled(true);
        // Scaling and double-tap zoom are off, so the view keeps one whole month. Drag events
        // still reach the chart and the touch listener for highlighting.
        scatterChart.setScaleEnabled(false);
        scatterChart.setDoubleTapToZoomEnabled(false);
        scatterChart.getLegend().setEnabled(false);
        setupXAxis();
        setupYAxis();
        chartRenderer = new CustomScatterChartRender(getContext(), scatterChart);
        // The renderer gets its max distance before it is installed, so it applies from the first
        // draw.
        chartRenderer.setMaxDistance(0.1f);
        scatterChart.setRenderer(chartRenderer);
        // The lists are created here and no other method replaces them; renderReport and
        // resetViews only add and clear, so the data sets always point at these same lists.
        sysEntries = new ArrayList<>();
        diaEntries = new ArrayList<>();
        heartRateEntries = new ArrayList<>();

        // Blank labels are fine because the legend is disabled.
        sysDataSet = new ScatterDataSet(sysEntries, "");
        diaDataSet = new ScatterDataSet(diaEntries, "");
        heartRateDataSet = new ScatterDataSet(heartRateEntries, "");

        styleDataSet(sysDataSet, getContext().getColor(ColorRes.circle_color_1));
        styleDataSet(diaDataSet, getContext().getColor(ColorRes.circle_color_2));
        styleDataSet(heartRateDataSet, getContext().getColor(ColorRes.circle_color_3));

        // Data set order is systolic, diastolic, heart rate, the same order as the slots of the
        // results arrays.
        ScatterData scatterData = new ScatterData(sysDataSet, diaDataSet, heartRateDataSet);
        scatterData.setDrawValues(false);
        scatterChart.setData(scatterData);
        scatterChart.invalidate();
    }

    /**
     * Lets a horizontal drag across the chart move the highlight day by day, showing that day's
     * values in the header.
     */
    private void setupTouchListener() {
        scatterChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only move events are handled. A tap without movement leaves the current
                // highlight and header as they are.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Stops scrolling parents from taking the gesture once a drag is under way, so
                    // the drag keeps updating the highlight.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // The touch pixel is mapped against the right axis, the axis every data set
                    // depends on. point.x is then used as the x position in days.
                    com.github.mikephil.charting.utils.MPPointD point = scatterChart.getTransformer(YAxis.AxisDependency.RIGHT).getValuesByTouchPoint(event.getX(), event.getY());
                    CustomEntry[] results = chartRenderer.highlightAt((float) point.x);
                    updateHighlightDate(point.x);
                    showEntryValues(results);
                }
                // Returning false lets the chart process the event as well, so its own touch
                // handling still runs.
                return false;
            }
        });
    }

}
