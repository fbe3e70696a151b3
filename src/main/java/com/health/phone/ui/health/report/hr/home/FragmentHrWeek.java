/*
 * Shows one week of heart-rate results: a per-day min/max range chart drawn by a custom scatter
 * renderer, a ring chart of how measurements split into slow, normal and fast grades, and summary
 * figures. Creating the view runs bindViews, initScatterChart, setChartTouchListener and
 * initPieChart, then requestWeekData. requestWeekData asks the network layer for Monday to the
 * following Monday, and the reply arrives in response. A non-empty reply is posted to the main
 * thread, where handleHeartData fills both charts and the labels. The week buttons and the
 * calendar dialog all change the shared date field, reset the views, relabel the week and request
 * again, while drags on the chart move the highlight and the detail labels.
 */
package com.health.phone.ui.health.report.hr.home;

import app.resources.ColorRes;
import app.resources.DimenRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import app.databinding.HrWeekBinding;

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
import com.health.phone.ui.health.report.hr.list.EcgWeekListActivity;
import com.health.phone.ui.health.report.hr.list.HrWeekListActivity;
import com.health.phone.ui.health.report.render.PublicScatterChartRender;
import com.health.phone.ui.health.report.util.MPChartUtil;
import com.health.phone.utils.DpUtil;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the week selector, detail and ECG entries, and as the
 * ResponseCallback for the heart-rate request.
 */
public class FragmentHrWeek extends Fragment implements View.OnClickListener, ResponseCallback {
    private static final String TAG = "FragmentHrWeek";

    private HrWeekBinding binding;
    private ScatterChart scatterChart;
    private PieChart pieChart;

    private ScatterDataSet scatterDataSet;
    private PieDataSet pieDataSet;

    /**
     * Anchor day of the displayed week; any day inside the week works, because every date
     * calculation here goes through with(DayOfWeek) to reach Monday, Thursday, Sunday or the
     * touched day. It stays null until bindViews unless setDate was called first.
     */
    private LocalDate date;
    /**
     * Custom renderer that holds the per-day range entries; the touch listener, resetViews and
     * handleHeartData go through it to highlight, clear and fill.
     */
    private PublicScatterChartRender renderer;

    private DialogLoading loadingDialog;
    private CustomDialogCalendar calendarDialog;

    private String[] weekNames = new String[7];
    /**
     * Vertical bounds passed into every ExtremeEntry; they match the 0 to 200 span the right axis
     * is given in initYAxis.
     */
    private float yMin = 0f, yMax = 200f;

    /**
     * Configures the ring chart once and must run after bindViews has found pieChart. A hole
     * radius of 80 percent leaves a thin ring whose middle holds the count text from
     * setCenterCount.
     */
    public void initPieChart() {
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setHighlightPerTapEnabled(false); //点击不高亮
        pieChart.setRotationEnabled(false);  //点击不旋转
        pieChart.setDrawEntryLabels(false); //不绘制PieEntry的标签文字
        // 禁用图例
        pieChart.getLegend().setEnabled(false);
        // 设置饼图为圆环，中间为空心
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setHoleRadius(80f);
        // 设置中心文字
        pieChart.setDrawCenterText(true);
        // setCenterTextSize takes dp, so the dimension resource, which getDimension returns in
        // pixels, is converted back to dp first.
        pieChart.setCenterTextSize(DpUtil.pxToDp(getContext(), getResources().getDimension(DimenRes.dimen_text_16)));
        pieChart.setCenterTextTypeface(Typeface.DEFAULT);
        // Starts with no entries; handleHeartData later replaces them through setEntries together
        // with a matching color list.
        pieDataSet = new PieDataSet(null, "");
        pieDataSet.setDrawValues(false);
        pieDataSet.setSliceSpace(2f);
        pieDataSet.setSelectionShift(0f);
        PieData pieData = new PieData(pieDataSet);


        pieChart.setData(pieData);
        pieChart.setRotationAngle(180);
        pieChart.invalidate();

    }

    /**
     * Clears the views before the new range label is written and redraws the chart empty before
     * the request is sent, so the old week's ranges are gone before the new reply arrives.
     */
    public void nextWeek() {
        date = date.plusWeeks(1);
        resetViews();
        updateWeekRange(date);
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();
        requestWeekData(date);
    }

    /**
     * Mirrors nextWeek one week back; there is no lower limit here, while updateWeekRange hides
     * the next button for the current week.
     */
    public void previousWeek() {
        date = date.minusWeeks(1);
        resetViews();
        updateWeekRange(date);
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();
        requestWeekData(date);
    }

    public void setChartTouchListener() {
        scatterChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_MOVE is handled, so a plain tap without movement changes no
                // highlight. The parent is asked not to intercept so a scrolling container does
                // not take the drag.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 请求父控制器不要拦截事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // The touch is converted through the right-axis transformer, the axis the data
                    // set depends on, so highlight.x is in day units; a touch halfway between
                    // Wednesday and Thursday gives about 3.5.
                    final MPPointD highlight = scatterChart.getTransformer(YAxis.AxisDependency.RIGHT).getValuesByTouchPoint(event.getX(), event.getY());
                    // The renderer decides which entry, if any, lies near this x; a null result
                    // makes showEntryDetail show the empty "--" state.
                    ExtremeEntry extremeEntry = renderer.highlightAtX((float) highlight.x);
                    // showDayOfWeek runs first so the date label follows the finger even over days
                    // without data; when an entry is found, showEntryDetail overwrites that label
                    // with the entry's own day.
                    showDayOfWeek(highlight.x);
                    showEntryDetail(extremeEntry);
                }
                return false; // 返回false让Chart继续处理触摸事件
            }
        });
    }

    /**
     * Only affects the first load when called before the view is created, since bindViews falls
     * back to today only while date is still null.
     */
    public void setDate(LocalDate date) {
        this.date = date;
    }

    /**
     * Builds the ring's center text as two lines: the total plus a newline at 1.375 times the base
     * size in bold black, then the localized count label at 0.75 times in gray. For total 42 the
     * center reads "42" above the label.
     */
    public void setCenterCount(int total) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        SpannableString totalStr = new SpannableString(total + "\n");
        totalStr.setSpan(new RelativeSizeSpan(1.375f), 0, totalStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalStr.setSpan(new ForegroundColorSpan(Color.BLACK), 0, totalStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalStr.setSpan(new StyleSpan(Typeface.BOLD), 0, totalStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString countStr = new SpannableString(getString(StringResources.public_count));
        countStr.setSpan(new RelativeSizeSpan(0.75f), 0, countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countStr.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countStr.setSpan(new StyleSpan(Typeface.NORMAL), 0, countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.append(totalStr);
        style.append(countStr);
        pieChart.setCenterText(style);
    }

    /**
     * Day slots sit at x = 1 to 7, matching the ISO day numbers handleHeartData takes from
     * DayOfWeek.getValue.
     */
    public void initXAxis() {
        XAxis xAxis = scatterChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(15f);
        xAxis.setDrawAxisLine(true);
        xAxis.disableAxisLineDashedLine();
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        final String[] days = {
                getString(StringResources.public_monday), getString(StringResources.public_tuesday), getString(StringResources.public_wednesday),
                getString(StringResources.public_thursday), getString(StringResources.public_friday), getString(StringResources.public_saturday),
                getString(StringResources.public_sunday)};
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Maps an axis value to a name by truncating and subtracting one, so 1 gives
                // Monday and 7 gives Sunday. With granularity 1 and bounds 0.7 to 7.3, the labels
                // fall on the integers 1 to 7, which keeps the index within the seven names.
                return days[(int) value - 1];
            }
        });
        // The 0.3 margin on each side keeps Monday's and Sunday's ranges off the chart edges.
        xAxis.setAxisMinimum(0.7f);
        xAxis.setAxisMaximum(7.3f);
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setLabelCount(9);
        xAxis.setTextSize(14f);
        xAxis.setTextColor(getContext().getColor(ColorRes.text_color_3));
        xAxis.setTypeface(Typeface.DEFAULT);
        xAxis.setAvoidFirstLastClipping(true);
    }

    /**
     * The left axis draws only its line, with no labels or grid, so values and grid lines come
     * from the right axis that the data set is bound to.
     */
    public void initYAxis() {
        // 初始化左侧轴，避免影响
        YAxis leftYAxis = scatterChart.getAxisLeft();
        leftYAxis.setAxisLineWidth(1.0f);
        leftYAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        leftYAxis.setDrawGridLines(false);
        leftYAxis.setDrawLabels(false);

        YAxis yAxis = scatterChart.getAxisRight();
        yAxis.setDrawGridLines(true);
        yAxis.setGridLineWidth(1f);
        yAxis.setGridColor(getContext().getColor(ColorRes.line_color_1));
        yAxis.enableGridDashedLine(BaseScreenUtil.dp2px(getContext(), 2), BaseScreenUtil.dp2px(getContext(), 2), 0f);
        yAxis.setEnabled(true);
        yAxis.setDrawAxisLine(true);
        yAxis.setAxisLineWidth(1f);
        yAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format(Locale.getDefault(), "%.0f", value);
            }
        });
        yAxis.setAxisMinimum(0f);
        // Forcing 5 labels over 0 to 200.1 gives steps of 50.025, and the "%.0f" formatter rounds
        // them to 0, 50, 100, 150 and 200.
        yAxis.setAxisMaximum(200f + 0.1f);
        yAxis.setGranularity(50f);
        yAxis.setGranularityEnabled(true);
        yAxis.setLabelCount(5, true);
        yAxis.setTextSize(14f);
        yAxis.setTextColor(getContext().getColor(ColorRes.text_color_3));
    }

    /**
     * Returns early while a dialog is already showing, so a second calendar is not opened over the
     * first, and does nothing when the fragment has no context.
     */
    public void showCalendarDialog(LocalDate date) {
        if (calendarDialog != null && calendarDialog.isShowing()) {
            return;
        }
        if (getContext() != null) {
            calendarDialog = new CustomDialogCalendar(getContext(), date, StringResources.get_calendar_hr);
            calendarDialog.setOnDateSelectListener(new CustomDialogCalendar.OnDateSelectListener() {
                @Override
                public void onDateSelected(LocalDate date) {
                    BaseLOG.debug(TAG, "选择的日期 " + date);
                    // A picked day becomes the new anchor and goes through the same reset, relabel
                    // and request steps as the week buttons.
                    FragmentHrWeek.this.date = date;
                    resetViews();
                    updateWeekRange(FragmentHrWeek.this.date);
                    requestWeekData(FragmentHrWeek.this.date);
                }
            });
            calendarDialog.show();
        }
    }

    public void openHrWeekList() {
        BaseLOG.info(TAG, "localDate " + date);
        Intent intent=new Intent(getContext(), HrWeekListActivity.class);
        intent.putExtra("date",date);
        startActivity(intent);
    }

    /**
     * Clamps the x value to 1..7 and truncates it, so 0.8 becomes Monday and 3.9 becomes
     * Wednesday. The day is taken from the anchor's ISO Monday-to-Sunday week, so it lies inside
     * the displayed range.
     */
    public void showDayOfWeek(double index) {
        if (index < 1) {
            index = 1;
        } else if (index > 7) {
            index = 7;
        }
        LocalDate dateOfWeek = date.with(DayOfWeek.of((int) index));
        binding.tvCurDate.setText(dateOfWeek.format(DateFormater.chineseMonthDayShort));
    }

    /**
     * Labels the week from its Monday to its Sunday and shows the next button only when that
     * Sunday is already past. For an anchor in the current week, Sunday is today or later, so the
     * button is hidden and paging stops at the current week.
     */
    public void updateWeekRange(LocalDate date) {
        LocalDate monday = date.with(DayOfWeek.MONDAY);
        LocalDate sunday = date.with(DayOfWeek.SUNDAY);
        binding.selectWeek.tvCurWeek.setText(String.format("%s-%s",
                monday.format(DateFormater.chineseDateShort),
                sunday.format(DateFormater.chineseDateShort)));
        if (date.with(DayOfWeek.SUNDAY).isBefore(LocalDate.now())) {
            binding.selectWeek.btnNextWeek.setVisibility(View.VISIBLE);
        } else {
            binding.selectWeek.btnNextWeek.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The entry's index is its day number, so index 5 shows Monday plus four days, the Friday.
     * Differing min and max show the range title with text such as "58-96", while equal values
     * show one number. Values are cast to int, so any fraction is dropped.
     */
    public void showEntryDetail(ExtremeEntry entry) {
        if (entry!=null) {
            binding.llHr.setGravity(Gravity.BOTTOM);
            String dayText = date.with(DayOfWeek.MONDAY).plusDays(entry.getIndex() - 1).format(DateFormater.chineseMonthDayShort);
            binding.tvCurDate.setText(dayText);

            if (entry.getOriginalMin() != entry.getOriginalMax()) {
                binding.tvHrTitle.setText(getString(StringResources.heart_rate_range));
                binding.tvHrSelected.setText((int) entry.getOriginalMin() + "-" + (int) entry.getOriginalMax());
            } else {
                binding.tvHrTitle.setText(getString(StringResources.heart_rate));
                binding.tvHrSelected.setText((int) entry.getOriginalMax() + "");
            }
        }else{
            binding.llHr.setGravity(Gravity.CENTER);
            binding.tvHrTitle.setText(getString(StringResources.heart_rate));
            binding.tvHrSelected.setText("" + "--");
        }
    }

    /**
     * Dispatches by view id; clicks from views with other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.ll_select_week) {
            showCalendarDialog(date);
        } else if (view.getId() == ResourceIds.btn_prev_week) {
            previousWeek();
        } else if (view.getId() == ResourceIds.btn_next_week) {
            nextWeek();
        } else if (view.getId() == ResourceIds.ll_detail) {
            openHrWeekList();
        } else if (view.getId() == ResourceIds.rl_ecg_page) {
            openEcgWeekList();
        }
    }

    /**
     * Inflates without a parent and hands the root to setupView. binding must be set first,
     * because bindViews reads its nested views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = HrWeekBinding.inflate(getLayoutInflater());
        setupView(binding.getRoot());
        return binding.getRoot();
    }

    /**
     * Only replies for the daily heart-rate request are handled. The loading dialog is dismissed
     * before the context check, so it closes on every such reply whatever the status. A non-200
     * status leaves the screen as resetViews or the last load left it.
     */
    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        if (urlId == StringResources.get_hr_day) {
            loadingDialog.dismiss();
            // A reply that arrives after the fragment was detached has nothing left to show.
            if (getContext() == null) return;
            if (resCode == 200) {
                // The reply's text form is parsed twice, once for the analysis object and once for
                // the rows array.
                JSONObject analysis = JSON.parseObject(data.toString()).getJSONObject("analysis");
                JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");
                // A non-empty rows array guarantees handleHeartData has at least one entry to
                // highlight; an empty one switches to the no-data view.
                if (!rows.isEmpty()) {
                   binding.llHr.setGravity(Gravity.BOTTOM);
                    binding.hrWeek.llRoot.setVisibility(View.VISIBLE);
                    binding.tvNoData.setVisibility(View.GONE);
                    updateChartsAsync(analysis, rows);
                } else {

                    binding.llHr.setGravity(Gravity.CENTER);
                    binding.tvHrTitle.setText(getString(StringResources.heart_rate));
                    binding.hrWeek.llRoot.setVisibility(View.GONE);
                    binding.tvNoData.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * bindViews comes first because it assigns the charts, the loading dialog and the default date
     * that the later steps use. requestWeekData comes last because it needs the dialog and date,
     * and its reply fills the charts set up before it.
     */
    public void setupView(View inflate) {
        bindViews(inflate);
        initScatterChart();
        setChartTouchListener();
        initPieChart();
        requestWeekData(date);
    }

    /**
     * Returns the screen to its no-data state for a new week: chart data and renderer entries are
     * cleared, and the day label is set to the week's Thursday. The grade rows stay hidden until
     * handleHeartData shows those present in the reply, and the count reads 0.
     */
    public void resetViews() {
        scatterDataSet.clear();
        renderer.clearEntries();
        binding.tvCurDate.setText(date.with(DayOfWeek.of(4)).format(DateFormater.chineseMonthDayShort));
        binding.llHr.setGravity(Gravity.CENTER);
        binding.hrWeek.llRoot.setVisibility(View.GONE);
        binding.tvNoData.setVisibility(View.VISIBLE);
        binding.tvHrSelected.setText( "--");
        binding.hrWeek.llHrSlow.setVisibility(View.GONE);
        binding.hrWeek.llHrNormal.setVisibility(View.GONE);
        binding.hrWeek.llHrFast.setVisibility(View.GONE);
        binding.hrWeek.tvMeasureCount.setText("0");

    }

    /**
     * Uses the passed date, not the field. For an anchor on a Wednesday, the request spans that
     * week's Monday to the Monday after, and the reply returns through response with this fragment
     * as the callback.
     */
    public void requestWeekData(LocalDate date) {
        loadingDialog.show();
        // 当前周周一和下周一 yyyy-MM-dd
        String startTime = date.with(DayOfWeek.MONDAY).format(DateFormater.isoDate);
        String endTime = date.with(DayOfWeek.MONDAY).plusWeeks(1).format(DateFormater.isoDate);

        NetAction.getHeartRateDay(startTime, endTime, this);
    }

    public void openEcgWeekList() {
      Intent intent=new Intent(getContext(),EcgWeekListActivity.class);
      intent.putExtra("date",date);
      startActivity(intent);
    }

    public void updateChartsAsync(JSONObject analysis, JSONArray rows) {
        // 更新UI必须在主线程
        new Handler(Looper.getMainLooper()).post(() -> {
            // The posted task runs later, so the context is checked again here; a fragment
            // detached in between skips the update.
            if (getContext() != null) handleHeartData(analysis, rows);
        });
    }

    /**
     * Fills the summary views from analysis, then the ring from gradeStatistics, then the range
     * chart from rows. rows must be non-empty, as response ensures, because the last entry is read
     * at the end.
     */
    private void handleHeartData(JSONObject analysis, JSONArray rows) {
        BaseLOG.info(TAG, "解析数据");
        // The average is truncated for display, so 72.8 shows as 72; the average line is drawn
        // only for a positive value.
        float avgHeartRate = analysis.getFloat("avgHeartRate");
        binding.hrWeek.tvHrAvg.setText("" + (int) avgHeartRate);
        //设置平均线
        if (avgHeartRate > 0) {
            renderer.setLimitLine(avgHeartRate);
        }
        int maxHeartRate = analysis.getIntValue("maxHeartRate");
        int minHeartRate = analysis.getIntValue("minHeartRate");
        // Equal extremes show one number instead of a range such as "60-60".
        if (maxHeartRate == minHeartRate) {
            binding.hrWeek.tvHrRange.setText(maxHeartRate + "");
        } else {
            binding.hrWeek.tvHrRange.setText(minHeartRate + "-" + maxHeartRate);
        }
        int totalRecords = analysis.getIntValue("totalRecords");
        binding.hrWeek.tvMeasureCount.setText(String.valueOf(totalRecords));
        setCenterCount(totalRecords);
        //更新饼图
        JSONArray gradeStatistics = analysis.getJSONArray("gradeStatistics");
        // Each recognized grade shows its row and adds one slice and one color in the same step,
        // so slices and colors stay aligned by index; any other grade string adds neither. Slice
        // sizes follow the counts, so counts 3, 12 and 5 fill 15, 60 and 25 percent of the ring. A
        // missing or empty list leaves the ring as it was.
        if (gradeStatistics != null && !gradeStatistics.isEmpty()) {
            List<PieEntry> entries = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            for (int i = 0; i < gradeStatistics.size(); i++) {
                JSONObject gradeStat = (JSONObject) gradeStatistics.get(i);
                int count = gradeStat.getInteger("count");
                String percentage = gradeStat.getString("percentage");
                String grade = gradeStat.getString("grade");
                switch (grade) {
                    case "偏慢":
                        binding.hrWeek.llHrSlow.setVisibility(View.VISIBLE);
                        binding.hrWeek.tvSlowCount.setText(String.valueOf(count));
                        binding.hrWeek.tvSlowPercent.setText(percentage);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_low));
                        break;
                    case "正常":
                        binding.hrWeek.llHrNormal.setVisibility(View.VISIBLE);
                        binding.hrWeek.tvNormalCount.setText(String.valueOf(count));
                        binding.hrWeek.tvNormalPercent.setText(percentage);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_normal));
                        break;
                    case "偏快":
                        binding.hrWeek.llHrFast.setVisibility(View.VISIBLE);
                        binding.hrWeek.tvFastCount.setText(String.valueOf(count));
                        binding.hrWeek.tvFastPercent.setText(percentage);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_fast));
                        break;
                }
            }
            // 更新饼图数据集
            pieDataSet.setEntries(entries);
            pieDataSet.setColors(colors);
            pieChart.notifyDataSetChanged();
            pieChart.invalidate();

        }

        //更新散点图
        List<float[]> list = new ArrayList<>();
        List<ExtremeEntry> extremeEntries = new ArrayList<>();

        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = (JSONObject) rows.get(i);
            float avg = row.getFloat("avgHeartRate");
            String checkTime = row.getString("checkTime");
            // checkTime must be plain ISO date text, or LocalDate.parse throws. Its ISO day number
            // becomes x, so a Wednesday gives 3 and lands in the matching x-axis slot.
            LocalDate localDate = LocalDate.parse(checkTime);
            int x = localDate.getDayOfWeek().getValue();

            int maxHeartrate = row.getIntValue("maxHeartRate");
            int minHeartrate = row.getIntValue("minHeartRate");
            int num = row.getIntValue("num");
            float[] f = new float[]{x, maxHeartrate, minHeartrate};
            list.add(f);
            // Entries are built in row order, so the last one comes from the last row of the
            // reply.
            extremeEntries.add(new ExtremeEntry(x, minHeartrate, maxHeartrate, yMin, yMax));

        }
        renderer.setEntries(extremeEntries);
        // The last entry is shown in the detail labels and highlighted, so the chart opens with a
        // selection instead of the "--" state.
        showEntryDetail((ExtremeEntry) extremeEntries.get(extremeEntries.size() - 1));
        renderer.highlightAtX(extremeEntries.get(extremeEntries.size() - 1).getIndex());
        // Notifies both the data and the chart, then invalidates, so the chart redraws through the
        // renderer with its new entries.
        scatterChart.getData().notifyDataChanged();
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();
    }


    public void initScatterChart() {
        scatterChart.getDescription().setEnabled(false);
        scatterChart.setTouchEnabled(true);
        scatterChart.setDragEnabled(false);
        scatterChart.setScaleEnabled(false);
        scatterChart.setPinchZoom(false);
        scatterChart.setDrawGridBackground(false);
        scatterChart.getLegend().setEnabled(false);
        initXAxis();
        MPChartUtil.configureWeekAxis(getContext(), scatterChart);
        initYAxis();
        renderer = new PublicScatterChartRender(getContext(), scatterChart);
        // Dragging and zooming are turned off above, so finger movement only drives the highlight
        // listener.
        renderer.setSnapThreshold(0.2f);
        renderer.setMode(4);
        renderer.setStyleType(2);
        scatterChart.setRenderer(renderer);
        scatterDataSet = new ScatterDataSet(null, "");
        scatterDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        scatterDataSet.setColor(getContext().getColor(ColorRes.bg_color_17));
        scatterDataSet.setScatterShapeSize(BaseScreenUtil.dp2px(getContext(), 5));
        // Bound to the right axis so its values line up with the right-axis labels and with the
        // transformer the touch listener uses.
        scatterDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        scatterDataSet.setDrawValues(false);
        // The data object is attached even though empty, because handleHeartData calls
        // getData().notifyDataChanged() on it.
        ScatterData scatterData = new ScatterData(scatterDataSet);
        scatterChart.setData(scatterData);
        scatterChart.invalidate();
    }

    /**
     * Falls back to today when setDate was not called, then labels the week and shows the week's
     * Thursday before any data arrives. scatterChart, pieChart and the loading dialog are assigned
     * only here, so every chart setup and request must come after this call.
     */
    public void bindViews(View view) {
        if (date == null) {
            date = LocalDate.now();
        }
        updateWeekRange(date);
        binding.tvCurDate.setText(date.with(DayOfWeek.of(4)).format(DateFormater.chineseMonthDayShort));
        binding.selectWeek.llSelectWeek.setOnClickListener(this);
        binding.selectWeek.btnPrevWeek.setOnClickListener(this);
        binding.selectWeek.btnNextWeek.setOnClickListener(this);
        binding.hrWeek.rlEcgPage.setOnClickListener(this);
        binding.hrWeek.llDetail.setOnClickListener(this);
        scatterChart = (ScatterChart) view.findViewById(ResourceIds.chart);
        pieChart = (PieChart) view.findViewById(ResourceIds.pieChart);
        loadingDialog = new DialogLoading(getContext(), StyleRes.CustomLoadingDialogDark);

    }
}
