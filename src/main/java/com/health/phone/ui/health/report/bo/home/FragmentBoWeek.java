/*
 * Shows one week, Monday to Sunday, of blood-oxygen readings: a week picker, a scatter chart of
 * each day's minimum and maximum, a pie chart of low versus normal readings, and summary figures.
 * onCreateView runs initViews, which binds views and listeners, configures both charts and then
 * calls requestData for the week containing currentDate. requestData shows a loading dialog and
 * asks NetAction for that week, with this fragment as callback. response dismisses the dialog and,
 * when rows exist, posts showStatistics to the main thread to fill the labels, the pie and the
 * renderer entries. The week buttons and the calendar dialog change currentDate, clear the screen
 * with resetUi and request again, while drags on the scatter chart pick a day and show its values
 * through showEntry.
 */
package com.health.phone.ui.health.report.bo.home;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import app.databinding.BoWeekBinding;

import callback.ResponseCallback;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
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
import com.health.phone.ui.health.report.bo.list.BoWeekDetailActivity;
import com.health.phone.ui.health.report.calendar.CustomDialogCalendar;
import com.health.phone.ui.health.report.entry.ExtremeEntry;
import com.health.phone.ui.health.report.render.PublicScatterChartRender;
import com.health.phone.ui.health.report.util.MPChartUtil;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static android.graphics.Typeface.BOLD;
import static android.graphics.Typeface.NORMAL;
import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
import static java.time.DayOfWeek.MONDAY;
import static java.time.DayOfWeek.SUNDAY;
import static java.time.DayOfWeek.THURSDAY;

public class FragmentBoWeek extends Fragment implements ResponseCallback {

    private static final String TAG = FragmentBoWeek.class.getSimpleName();

    private BoWeekBinding binding;

    /**
     * Any day inside the displayed week; every range, label and request derives the week from it
     * with MONDAY or SUNDAY, so it need not be a Monday. It stays null until setDate or bindViews
     * sets it, and bindViews falls back to today.
     */
    private LocalDate currentDate;

    private ScatterChart scatterChart;
    /**
     * Set as the chart's data, but the shown code adds no points to it; the days drawn come from
     * the entries handed to renderer.
     */
    private ScatterDataSet scatterDataSet;

    private PieChart pieChart;

    private PieDataSet pieDataSet;

    private String[] weekLabels = new String[7];
    private DialogLoading loadingDialog;
    private CustomDialogCalendar calendarDialog;
    /**
     * Created in setupScatterChart, so resetUi, showStatistics and the touch listener all need
     * that setup to have run first.
     */
    private PublicScatterChartRender renderer;

    /**
     * Bounds of the right y axis; they are also passed into each ExtremeEntry and decide whether
     * the average limit line is set.
     */
    private float minOxygen = 85;
    private float maxOxygen = 100;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = BoWeekBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        // initViews must run after binding is assigned, because every setup step reaches its views
        // through it.
        initViews(view);

        return binding.getRoot();
    }


    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.e(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        // Only the weekly blood-oxygen query is handled; replies with other url ids are logged and
        // ignored.
        if (urlId == StringResources.get_bo_day) {
            // A reply that arrives after the fragment was detached has nothing left to show.
            if (getContext() == null) return;
            // The dialog is dismissed for every status; on a code other than 200 the screen keeps
            // whatever resetUi or the last reply left.
            loadingDialog.dismiss();
            if (resCode == 200) {
                JSONObject analysis = JSON.parseObject(data.toString()).getJSONObject("analysis");
                JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");
                if (!rows.isEmpty()) {
                    binding.llBo.setGravity(Gravity.BOTTOM);
                    binding.viewBoWeek.llBoRoot.setVisibility(View.VISIBLE);
                    binding.tvNoData.setVisibility(View.GONE);

                    // showStatistics reads the last row, so it is only reached when rows has at
                    // least one element.
                    postShowStatistics(analysis, rows);
                } else {
                    binding.llBo.setGravity(Gravity.CENTER);
                    binding.tvBoTitle.setText(getString(StringResources.blood_oxygen));
                    binding.viewBoWeek.llBoRoot.setVisibility(View.GONE);
                    binding.tvNoData.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setChartTouchListener() {
        scatterChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only drags are handled; a plain tap leaves the selection as it is.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // Stops a scrolling parent from taking over the gesture, so the finger can
                    // sweep across the days.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    // Uses the right-axis transformer, the same axis the data set depends on, so x
                    // comes out in day units from 1 for Monday to 7 for Sunday.
                    MPPointD pointsByTouchPoint = scatterChart.getTransformer(YAxis.AxisDependency.RIGHT).getValuesByTouchPoint(motionEvent.getX(), motionEvent.getY());
                    ExtremeEntry extremeEntry = renderer.highlightAtX((float) pointsByTouchPoint.x);
                    // The label is first set from the raw position; showEntry then overwrites it
                    // when an entry comes back, and with null it shows the empty state instead.
                    updateDayLabel(pointsByTouchPoint.x);
                    showEntry(extremeEntry);
                }
                // Returning false lets the chart's own touch handling still run.
                return false;
            }
        });
    }


    /**
     * Takes effect only when called before the view is created; afterwards it changes the field
     * without requesting data or redrawing.
     */
    public void setDate(LocalDate date) {
        this.currentDate = date;
    }


    /**
     * Prepares an empty ring chart that showStatistics fills later; with percent values on, each
     * slice takes its share of the summed counts.
     */
    public void setupPieChart() {
        //设置为百分百
        pieChart.setUsePercentValues(true);

        //不显示描述
        pieChart.getDescription().setEnabled(false);
        // 关闭点击事件
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setRotationEnabled(false);
        // 不显示内容标签
        pieChart.setDrawEntryLabels(false);
        pieChart.getLegend().setEnabled(false);

        pieChart.setDrawHoleEnabled(true); // 绘制孔
        pieChart.setHoleColor(Color.WHITE);
        // An 80 percent hole leaves a thin ring, with the room inside used for the text from
        // setCenterCount.
        pieChart.setHoleRadius(80f);

        pieChart.setDrawCenterText(true); // 绘制中央文本
        pieChart.setCenterTextSize(16f);
        pieChart.setCenterTextTypeface(Typeface.DEFAULT);

        // 数据
        pieDataSet = new PieDataSet(null, "");
        pieDataSet.setDrawValues(false);
        pieDataSet.setSliceSpace(2f);
        pieDataSet.setSelectionShift(0f);

        PieData pieData = new PieData(pieDataSet);
        pieChart.setData(pieData);

        // A start angle of 180 degrees begins the first slice on the left side instead of the
        // right.
        pieChart.setRotationAngle(180);
        pieChart.invalidate();

    }

    // 通过 SpannableString 设置文本样式
    public void setCenterCount(int count) {
        // Builds two lines of centre text: the count at 1.375 times and the label at 0.75 times
        // the centre size of 16, so about 22 and 12. For a count of 12 it reads "12", a line
        // break, then the count label, the newline sitting inside the count span.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString countText = new SpannableString(count + "\n");
        countText.setSpan(new RelativeSizeSpan(1.375f), 0, countText.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, countText.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setSpan(new StyleSpan(BOLD), 0, countText.length(), SPAN_EXCLUSIVE_EXCLUSIVE); // 设置为粗体
        SpannableString labelText = new SpannableString(getString(StringResources.public_count));
        labelText.setSpan(new RelativeSizeSpan(0.75f), 0, labelText.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        labelText.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, labelText.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        labelText.setSpan(new StyleSpan(NORMAL), 0, labelText.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(countText);
        builder.append(labelText);
        pieChart.setCenterText(builder);
    }


    /**
     * The left axis keeps only its line as the chart's left border; the right axis carries the
     * labels and the dashed grid.
     */
    public void configureAxes() {
        // 左y轴设置
        YAxis leftYAxis = scatterChart.getAxisLeft();
        leftYAxis.setAxisLineWidth(1f);
        leftYAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        leftYAxis.setDrawGridLines(false);
        leftYAxis.setDrawLabels(false);
        // 右y轴设置
        YAxis rightYAxis = scatterChart.getAxisRight();
        rightYAxis.setDrawGridLines(true);
        rightYAxis.setGridLineWidth(1f);
        rightYAxis.setGridColor(getContext().getColor(ColorRes.line_color_1));
        rightYAxis.enableGridDashedLine(BaseScreenUtil.dpToPx(getContext(), 2), BaseScreenUtil.dpToPx(getContext(), 2), 0f);
        rightYAxis.setEnabled(true);
        rightYAxis.setDrawAxisLine(true);
        rightYAxis.setAxisLineWidth(1f);
        rightYAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        rightYAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        rightYAxis.setValueFormatter(new ValueFormatter() { // 坐标格式设置
            @Override
            public String getFormattedValue(float value) {
                return String.format(Locale.getDefault(), "%.0f", value);
            }
        });
        rightYAxis.setAxisMinimum(minOxygen);
        // The extra 0.1 with four forced, evenly spaced labels gives 85, about 90.03, about 95.07
        // and 100.1, which the %.0f formatter prints as 85, 90, 95 and 100.
        rightYAxis.setAxisMaximum(maxOxygen + 0.1f);
        rightYAxis.setGranularity(15);
        rightYAxis.setGranularityEnabled(true);
        rightYAxis.setLabelCount(4, true);
        rightYAxis.setTextSize(14f);
        rightYAxis.setTextColor(getContext().getColor(ColorRes.text_color_3));
    }

    public void setupScatterChart() {
        // 基本信息设置
        scatterChart.getDescription().setEnabled(false);
        // Touch stays enabled while drag and zoom are off, so the seven-day axis never moves under
        // the custom listener.
        scatterChart.setTouchEnabled(true);
        scatterChart.setDragEnabled(false);
        scatterChart.setScaleEnabled(false);
        scatterChart.setPinchZoom(false);
        scatterChart.setDrawGridBackground(false);
        scatterChart.getLegend().setEnabled(false);
        MPChartUtil.configureWeekAxis(getContext(), scatterChart);
        // 设置 y 轴样式
        configureAxes();

        // 渲染器
        renderer = new PublicScatterChartRender(getContext(), scatterChart);
        renderer.setSnapThreshold(0.2f);
        renderer.setMode(4);
        renderer.setStyleType(1);
        scatterChart.setRenderer(renderer);

        // 数据
        scatterDataSet = new ScatterDataSet(null, "");
        scatterDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        scatterDataSet.setColor(getContext().getColor(ColorRes.bg_color_17));
        scatterDataSet.setScatterShapeSize(BaseScreenUtil.dpToPx(getContext(), 5));
        // Tied to the right axis, whose bounds come from configureAxes and whose transformer the
        // touch listener uses.
        scatterDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        scatterDataSet.setDrawValues(false);
        ScatterData data = new ScatterData(scatterDataSet);
        scatterChart.setData(data);

        scatterChart.invalidate();

    }


    /**
     * Must run first in initViews: it fills currentDate and assigns scatterChart, pieChart and
     * loadingDialog, which the later setup steps and requestData use.
     */
    public void bindViews(View view) {

        if (currentDate == null)
            currentDate = LocalDate.now();

        updateWeekRange(currentDate);

        // Before a day is chosen, the label shows the week's Thursday, its middle day.
        binding.tvSelectedTime.setText(currentDate.with(THURSDAY).format(DateFormater.chineseMonthDayShort));

        binding.viewSelectWeek.btnPrevWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previousWeek();
            }
        });

        binding.viewSelectWeek.btnNextWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextWeek();
            }
        });

        binding.viewSelectWeek.llSelectWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCalendarDialog(currentDate);
            }
        });

        binding.viewBoWeek.llDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeekDetail();
            }
        });

        scatterChart = view.findViewById(ResourceIds.chart);
        pieChart = view.findViewById(ResourceIds.pieChart);

        loadingDialog = new DialogLoading(getContext(), StyleRes.CustomLoadingDialogDark);
    }

    /**
     * The order matters: the charts and dialog come from bindViews, the touch listener uses the
     * renderer made in setupScatterChart, and requestData shows the dialog.
     */
    public void initViews(View view) {
        bindViews(view);
        setupScatterChart();
        setChartTouchListener();
        setupPieChart();
        requestData(currentDate);
    }

    /**
     * Clears the previous week's points and figures and shows the no-data state, so nothing stale
     * is visible while the next request loads.
     */
    public void resetUi() {
        scatterDataSet.clear();
        renderer.clearEntries();

        binding.llBo.setGravity(Gravity.CENTER);
        binding.viewBoWeek.llBoRoot.setVisibility(View.GONE);
        binding.tvNoData.setVisibility(View.VISIBLE);

        binding.tvSelectedTime.setText(currentDate.with(THURSDAY).format(DateFormater.chineseMonthDayShort));
        binding.tvBoSelected.setText("--");

        binding.viewBoWeek.tvBoAvg.setText("--");
        binding.viewBoWeek.tvBoRange.setText("--");

        binding.viewBoWeek.llBoLow.setVisibility(View.GONE);
        binding.viewBoWeek.llBoNormal.setVisibility(View.GONE);
        binding.viewBoWeek.tvMeasureCount.setText("0");

    }

    public void requestData(LocalDate date) {
        loadingDialog.show();
        // The range runs from the week's Monday to the following Monday, so a Wednesday and the
        // Sunday of that same week send identical requests.
        String begin = date.with(MONDAY).format(DateFormater.isoDate);
        String end = date.with(MONDAY).plusWeeks(1).format(DateFormater.isoDate);
        BaseLOG.e(TAG, "begin " + begin + " end " + end);
        // The reply arrives in response, since this fragment is passed as the callback.
        NetAction.getBloodOxygenDay(begin, end, this);
    }


    public void previousWeek() {
        LocalDate date = this.currentDate.minusWeeks(1);
        // The field is set before resetUi, which prints the new week's Thursday, and before
        // updateWeekRange, whose next-button check reads currentDate.
        this.currentDate = date;

        resetUi();
        updateWeekRange(date);

        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();

        requestData(date);
    }


    public void nextWeek() {
        LocalDate date = this.currentDate.plusWeeks(1);
        this.currentDate = date;

        resetUi();
        updateWeekRange(date);

        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();
        requestData(date);
    }


    public void showCalendarDialog(LocalDate date) {
        // Returns while a dialog is already showing, so repeated taps do not stack dialogs;
        // otherwise a new dialog is built each time.
        if (calendarDialog != null && calendarDialog.isShowing())
            return;

        if (getContext() != null) {
            calendarDialog = new CustomDialogCalendar(getContext(), date, StringResources.get_calendar_bo);
            calendarDialog.setOnDateSelectListener(new CustomDialogCalendar.OnDateSelectListener() {
                @Override
                public void onDateSelected(LocalDate date) {
                    // Any chosen day selects its whole week, since everything derives the week
                    // from currentDate.
                    currentDate = date;
                    resetUi();
                    updateWeekRange(currentDate);
                    requestData(currentDate);
                }
            });
            calendarDialog.show();
        }
    }


    /**
     * The next-button check reads currentDate rather than the parameter; every shown caller sets
     * currentDate to that same date first.
     */
    public void updateWeekRange(LocalDate date) {
        LocalDate monday = date.with(MONDAY);
        LocalDate sunday = date.with(SUNDAY);
        binding.viewSelectWeek.tvCurWeek.setText(String.format("%s-%s",
                monday.format(DateFormater.chineseDateShort),
                sunday.format(DateFormater.chineseDateShort)));

        // 下一页按钮
        if (currentDate.with(SUNDAY).isBefore(LocalDate.now()))
            binding.viewSelectWeek.btnNextWeek.setVisibility(View.VISIBLE);
        else
            binding.viewSelectWeek.btnNextWeek.setVisibility(View.INVISIBLE);
    }



    public void postShowStatistics(JSONObject report, JSONArray oxygens) {
        // The update runs on the main thread, and getContext is checked again there because the
        // fragment may be detached between posting and running.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getContext() != null) showStatistics(report, oxygens);
        });
    }

    public void showStatistics(JSONObject report, JSONArray oxygens) {
        Float avgOxygen = report.getFloat("avgOxygen");
        // intValue truncates, so an average of 96.8 shows as 96.
        binding.viewBoWeek.tvBoAvg.setText("" + avgOxygen.intValue());
        // An average below minOxygen would fall under the y axis minimum, so no limit line is set
        // for it.
        if (avgOxygen >= minOxygen)
            renderer.setLimitLine(avgOxygen);

        String oxygenRange = report.getString("oxygenRange");
        if (oxygenRange != null)
            binding.viewBoWeek.tvBoRange.setText(oxygenRange);

        String noOxygenTime = report.getString("noOxygenTime");
        // The unit label is shown only together with a duration; without one the value reads "--"
        // and the unit is hidden.
        if (noOxygenTime != null) {
            binding.viewBoWeek.tvPoorOxygenDuration.setText(noOxygenTime);
            binding.viewBoWeek.tvNoOxygenUnit.setVisibility(View.VISIBLE);
        } else {
            binding.viewBoWeek.tvPoorOxygenDuration.setText("--");
            binding.viewBoWeek.tvNoOxygenUnit.setVisibility(View.GONE);
        }

        String noOxygenUnit = report.getString("noOxygenUnit");
        if (noOxygenUnit != null) {
            // Only these two unit words are mapped to localized text; any other value leaves the
            // unit text as it was.
            if (noOxygenUnit.equals("分钟"))
                binding.viewBoWeek.tvNoOxygenUnit.setText(getString(StringResources.public_minute));
            else if (noOxygenUnit.equals("小时"))
                binding.viewBoWeek.tvNoOxygenUnit.setText(getString(StringResources.public_hour));
        }

        String oxygenCV = report.getString("oxygenCV");
        if (oxygenCV != null) {
            binding.viewBoWeek.tvBoCv.setText(oxygenCV);
        } else {
            binding.viewBoWeek.tvBoCv.setText("--");
        }

        // getIntValue yields 0 when the field is missing, so the count and the pie centre then
        // show 0.
        int totalRecords = report.getIntValue("totalRecords");
        binding.viewBoWeek.tvMeasureCount.setText(String.valueOf(totalRecords));
        setCenterCount(totalRecords);
        JSONArray gradeStatistics = report.getJSONArray("gradeStatistics");
        if (gradeStatistics != null && !gradeStatistics.isEmpty()) {

            List<PieEntry> pieEntries = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            // Only the low and normal grades add a slice, each appending its colour in the same
            // step so colors stays aligned with pieEntries; other grades are skipped. Counts of 3
            // low and 9 normal give slices of 25 and 75 percent.
            for (int i = 0; i < gradeStatistics.size(); i++) {
                JSONObject object = (JSONObject) gradeStatistics.get(i);
                int count = object.getInteger("count");
                String percentage = object.getString("percentage");
                String grade = object.getString("grade");
                switch (grade) {
                    case "偏低":
                        // These rows were hidden by resetUi and reappear only for grades present
                        // in the reply.
                        binding.viewBoWeek.llBoLow.setVisibility(View.VISIBLE);
                        binding.viewBoWeek.tvLowCount.setText(String.valueOf(count));
                        binding.viewBoWeek.tvLowPercent.setText(percentage);
                        pieEntries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_low));
                        break;
                    case "正常":
                        binding.viewBoWeek.llBoNormal.setVisibility(View.VISIBLE);
                        binding.viewBoWeek.tvNormalCount.setText(String.valueOf(count));
                        binding.viewBoWeek.tvNormalPercent.setText(percentage);
                        pieEntries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_normal));
                        break;
                    default:
                        break;
                }
            }
            pieDataSet.setEntries(pieEntries);
            pieDataSet.setColors(colors);

            pieChart.notifyDataSetChanged();
            pieChart.invalidate();
        }

        // 绘图
        List<float[]> list = new ArrayList<>();
        List<ExtremeEntry> entries = new ArrayList<>();
        for (int i = 0; i < oxygens.size(); i++) {
            JSONObject day = (JSONObject) oxygens.get(i);
            float avgBloodOxygen = day.getFloat("avgBloodOxygen");
            LocalDate checkTime = LocalDate.parse(day.getString("checkTime"));
            DayOfWeek dayOfWeek = checkTime.getDayOfWeek();
            int maxBloodOxygen = day.getIntValue("maxBloodOxygen");
            int minBloodOxygen = day.getIntValue("minBloodOxygen");
            int num = day.getIntValue("num");
            // Each day's x is its ISO day number, 1 for Monday to 7 for Sunday, matching the clamp
            // in updateDayLabel and the day offset in showEntry.
            float[] floats = new float[]{dayOfWeek.getValue(), maxBloodOxygen, minBloodOxygen};
            // list is only read for the size logged below.
            list.add(floats);
            entries.add(new ExtremeEntry(dayOfWeek.getValue(), minBloodOxygen, maxBloodOxygen, minOxygen, maxOxygen));
        }
        BaseLOG.e(TAG, "list1 " + list.size());

        renderer.setEntries(entries);
        // The last row is highlighted and shown first, so the screen opens on the final day in the
        // reply's order.
        renderer.highlightAtX(entries.get(entries.size() - 1).getIndex());
        ExtremeEntry entry = entries.get(entries.size() - 1);
        BaseLOG.e(TAG, "entry " + entry + "  " + entry.getIndex());
        showEntry(entry);

        ScatterData data = (ScatterData) scatterChart.getData();
        // These calls make the chart redraw, so the renderer can draw the entries it was just
        // given.
        data.notifyDataChanged();
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();

    }

    /**
     * Clamps x to the range 1 to 7 and truncates it: x = 3.8 gives 3, Wednesday, and x = 0.4 gives
     * Monday; the label then shows that day of the current week.
     */
    public void updateDayLabel(double day) {
        if (day < 1)
            day = 1;
        if (day > 7)
            day = 7;
        DayOfWeek dayOfWeek = DayOfWeek.of((int) day);
        binding.tvSelectedTime.setText(currentDate.with(dayOfWeek).format(DateFormater.chineseMonthDayShort));
    }

    public void showEntry(ExtremeEntry entry) {
        if (entry != null) {
            // getIndex is the day number, so index 1 gives the week's Monday and 7 its Sunday.
            String dateTime = currentDate.with(MONDAY).plusDays(entry.getIndex() - 1).format(DateFormater.chineseMonthDayShort);
            binding.tvSelectedTime.setText(dateTime);
            binding.llBo.setGravity(Gravity.BOTTOM);
            BaseLOG.e(TAG, entry.toString());
            // Different minimum and maximum show a range such as 93-98 under the range title;
            // equal values show a single number.
            if (entry.getOriginalMin() != entry.getOriginalMax()) {
                binding.tvBoTitle.setText(getString(StringResources.blood_oxygen_range));
                binding.tvBoSelected.setText((int) entry.getOriginalMin() + "-" + (int) entry.getOriginalMax());
            } else {
                binding.tvBoTitle.setText(getString(StringResources.blood_oxygen));
                binding.tvBoSelected.setText("" + (int) entry.getOriginalMax());
            }
        } else {
            // Null means no day lies under the touch, so the value falls back to "--".
            binding.llBo.setGravity(Gravity.CENTER);
            binding.tvBoTitle.setText(getString(StringResources.blood_oxygen));
            binding.tvBoSelected.setText("--");
        }
    }

    public void openWeekDetail() {
        Intent intent = new Intent(getContext(), BoWeekDetailActivity.class);
        // The whole LocalDate goes in as a Serializable extra; it can be any day of the week, not
        // only its Monday.
        intent.putExtra("date", currentDate);
        startActivity(intent);
    }


}
