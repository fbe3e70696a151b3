/*
 * Shows one Monday-to-Sunday week of blood pressure and heart rate for the current user, as a
 * scatter chart of daily averages, a grade pie chart and a card of coloured summary values.
 * onCreateView runs setupView, which builds the views, charts and renderer and then calls
 * loadWeekData; NetAction calls response back, and postUiUpdate defers applyData, which fills the
 * shared entry lists, labels and pie. Changing week with the buttons or the calendar must run
 * resetViews before the header update and the reload, so points from two weeks never mix. Dragging
 * on the chart maps the finger to a weekday and refreshes the date, BP and HR readout.
 */
package com.health.phone.ui.health.report.bp.home;

import app.resources.ColorRes;
import app.resources.DrawableRes2;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import app.databinding.FragmentBpWeekBinding;

import callback.ResponseCallback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.health.phone.base.preference.BasePreference;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseScreenUtil;
import com.health.phone.net.NetAction;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.bp.BpExplanationActivity;
import com.health.phone.ui.health.report.bp.list.BpWeekDetailActivity;
import com.health.phone.ui.health.report.bp.render.CustomScatterChartRender;
import com.health.phone.ui.health.report.calendar.CustomDialogCalendar;
import com.health.phone.ui.health.report.entry.CustomEntry;
import com.health.phone.ui.health.report.util.MPChartUtil;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the week selector and card buttons, and as the
 * ResponseCallback that NetAction reports to, so one instance holds all view, chart and request
 * state.
 */
public class FragmentBpWeek extends Fragment implements View.OnClickListener, ResponseCallback {


    private static final String TAG = "FragmentBpWeek";
    /**
     * Any day inside the shown week; all week maths goes through with(DayOfWeek), so Tuesday and
     * Friday of the same week give the same range. It is null until setSelectedDate or initViews
     * sets it.
     */
    private LocalDate selectedDate;
    private ScatterChart scatterChart;
    private PieChart pieChart;
    private ScatterDataSet systolicDataSet;
    private ScatterDataSet diastolicDataSet;
    private ScatterDataSet heartRateDataSet;
    /**
     * Raw lists of CustomEntry, one per series, built in setupChart and handed to the scatter data
     * sets. applyData appends to them and resetViews clears them, so they must be cleared before
     * each week is loaded.
     */
    private ArrayList systolicEntries;
    private ArrayList diastolicEntries;
    private ArrayList heartRateEntries;
    private PieDataSet pieDataSet;
    private FragmentBpWeekBinding binding;
    private DialogLoading loadingDialog;

    /**
     * Lower bound passed to every CustomEntry and used as the right-axis minimum, so points and
     * axis share the 30 to 210 range.
     */
    private final float minValue = 30f;
    /**
     * Upper bound passed to every CustomEntry; the axis maximum is set to 210.1 instead, see
     * setupChartAxes.
     */
    private final float maxValue = 210f;

    /**
     * Kept so showCalendarDialog can tell whether a dialog is already open.
     */
    private CustomDialogCalendar calendarDialog;

    /**
     * Created in setupChart; the touch listener, resetViews and applyData all call it, so
     * setupChart must run before any of them.
     */
    private CustomScatterChartRender renderer;

    /**
     * Saved in onAttach; the rest of this class reads the context through getContext() instead.
     */
    private Context context;


    /**
     * Only decides the first week shown if called before onCreateView, because initViews fills a
     * null date with today and setupView loads right after. A later call changes the field without
     * reloading or resetting anything.
     */
    public void setSelectedDate(LocalDate date) {
        this.selectedDate = date;
    }




    /**
     * Gives a series its look: circle dots of the given colour, no value labels, plotted against
     * the right axis.
     */
    public void styleDataSet(ScatterDataSet dataSet, int circleColor) {
        dataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        dataSet.setColor(circleColor);
        // The 5dp size is turned into pixels for the current screen density before it is handed to
        // the chart.
        dataSet.setScatterShapeSize(BaseScreenUtil.dpToPx(getContext(), 5f)); // 点的大小
        // Plotting against the right axis puts the dots on the 30 to 210 scale set in
        // setupChartAxes, and matches the RIGHT transformer the touch listener uses to turn finger
        // positions into values.
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);//设置点点绘制在右侧Y轴
        dataSet.setDrawValues(false);
    }

    /**
     * CENTER is used while the BP and HR readouts show placeholders, BOTTOM once they show
     * numbers; resetViews, response and updateDayInfo switch between the two.
     */
    public void setTextGravity(int gravity) {
        binding.llBp.setGravity(gravity);
        binding.llHr.setGravity(gravity);
    }

    /**
     * Builds the two-line text in the pie hole. For total 12 the first line is "12\n" drawn black,
     * bold and 1.375 times the base size, and the second is the count label at 0.75 times in grey.
     */
    public void updateCenterText(int total) {
        // 创建富文本
        SpannableStringBuilder spannableString = new SpannableStringBuilder();

        // 添加数字部分
        SpannableString numberSpan = new SpannableString(total + "\n");
        // The spans cover the whole first part, trailing newline included, so the enlarged size
        // also sets the height of that first line.
        numberSpan.setSpan(new RelativeSizeSpan(1.375f), 0, numberSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        numberSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, numberSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        numberSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, numberSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // 添加标签部分
        SpannableString labelSpan = new SpannableString(getString(StringResources.public_count));
        labelSpan.setSpan(new RelativeSizeSpan(0.75f), 0, labelSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        labelSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, labelSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // #666666
        labelSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, labelSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // Regular

        // 合并数字和标签部分
        spannableString.append(numberSpan);
        // Appending the number before the label keeps the count on top and the label on the second
        // line.
        spannableString.append(labelSpan);


        // pieChart must already exist; initViews finds it before updateCenterText is first called
        // from resetViews or applyData.
        pieChart.setCenterText(spannableString);
    }


    /**
     * The left axis keeps only its line as a frame with no labels, while the right axis carries
     * the dashed grid and the value labels for all three series.
     */
    public void setupChartAxes() {
        // 左侧Y轴配置
        AxisBase leftAxis = scatterChart.getAxisLeft();
        leftAxis.setAxisLineWidth(1f);
        // getContext() must be non-null here; setupChartAxes is only reached from setupChart
        // during onCreateView, after onAttach.
        leftAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        leftAxis.setDrawLabels(false);

        // 右侧Y轴配置
        YAxis rightAxis = scatterChart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridLineWidth(1f);
        rightAxis.setGridColor(getContext().getColor(ColorRes.line_color_1));
        // Dash and gap are both 2dp turned into pixels, with phase 0, so the grid lines have even
        // dashes.
        rightAxis.enableGridDashedLine(BaseScreenUtil.dpToPx(getContext(), 2f), BaseScreenUtil.dpToPx(getContext(), 2f), 0f);
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setAxisLineWidth(1f);
        rightAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Formats axis values with no decimals, so 60.0 shows as "60".
                return String.format(Locale.getDefault(), "%.0f", value);
            }
        });

        // 设置数值范围
        rightAxis.setAxisMinimum(minValue);
        // 210.1 instead of maxValue keeps the top value of 210 inside the range, so its label and
        // grid line are drawn.
        rightAxis.setAxisMaximum(210.1f);
        // With minimum 30, step 30 and seven labels the axis reads 30, 60, 90, 120, 150, 180 and
        // 210.
        rightAxis.setGranularity(30f);
        rightAxis.setGranularityEnabled(true);
        rightAxis.setLabelCount(7);

        // 血压轴文字样式
        rightAxis.setTextSize(14f);
        rightAxis.setTextColor(getContext().getColor(ColorRes.text_color_3));
    }

    /**
     * Drives the readout while the finger slides over the chart; it only reacts to moves, so a tap
     * alone does not change the shown day.
     */
    private void setupTouchListener() {
        scatterChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_MOVE is handled; down and up events fall through to the chart
                // untouched.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 阻止父容器拦截触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    // The touch position is turned into chart values on the right axis, which all
                    // three data sets use. pos.x is the x value in weekday units.
                    com.github.mikephil.charting.utils.MPPointD pos = scatterChart.getTransformer(YAxis.AxisDependency.RIGHT).getValuesByTouchPoint(event.getX(), event.getY());

                    // The renderer is asked for the entries nearest this x; a null result means it
                    // found none and the raw touch x is used below.
                    CustomEntry[] nearestPoints = renderer.findNearestEntries((float) pos.x);
                    // 更新日期标签
                    updateDateLabel(pos.x);

                    // When the renderer does return an array, only slot 0 is read, and a null slot
                    // 0 leaves the readout as it was.
                    if (nearestPoints != null) {
                        if (nearestPoints[0] != null) {
                            float x = nearestPoints[0].getX();
                            // The x of the nearest entry is a whole weekday, so the readout jumps
                            // to that point's day instead of the day under the finger.
                            updateDayInfo(x);
                        }
                    } else { // 没有找到最接近的点时按触摸位置更新
                        updateDayInfo((float) pos.x);
                    }

                }
                // Returning false lets the chart's own touch handling still receive every event,
                // so dragging and highlighting keep working.
                return false;
            }
        });
    }


    /**
     * Sets the donut once with an empty data set; applyData later swaps in entries and colours,
     * and resetViews only clears the centre text.
     */
    public void setupPieChart() {
        // Slices are drawn as shares of the total, so counts 3 and 1 fill three quarters and one
        // quarter of the ring.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        // Taps and rotation are turned off, so the ring stays fixed.
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setRotationEnabled(false);

        pieChart.setDrawEntryLabels(false);

        pieChart.getLegend().setEnabled(false);


        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(android.graphics.Color.WHITE);
        // A hole of 80 percent of the radius leaves a thin ring with room for the centre text.
        pieChart.setHoleRadius(80f);
        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextSize(16f);
        pieChart.setCenterTextTypeface(android.graphics.Typeface.DEFAULT);


        // Starts with no entries; pieDataSet is kept as a field so applyData can call setEntries
        // and setColors on it.
        pieDataSet = new PieDataSet(null, "");

        pieDataSet.setDrawValues(false);
        pieDataSet.setSliceSpace(2f);
        // A selection shift of 0 keeps a highlighted slice from moving out of the ring.
        pieDataSet.setSelectionShift(0f);

        PieData data = new PieData(pieDataSet);

        pieChart.setData(data);

        // Turns the start of the first slice to the left side of the ring.
        pieChart.setRotationAngle(180f);

        pieChart.invalidate(); // 刷新

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    /**
     * Must run first in setupView: it sets the date, finds both charts, wires the clicks and
     * creates the loading dialog that loadWeekData shows.
     */
    public void initViews(View view) {
        // Without an earlier setSelectedDate the current week is shown.
        if (selectedDate == null) {
            selectedDate = LocalDate.now();
        }
        // Runs before the charts are found; it only touches binding views, which exist once the
        // layout is inflated.
        updateWeekHeader(selectedDate);
        scatterChart = (ScatterChart) view.findViewById(ResourceIds.chart);
        pieChart = (PieChart) view.findViewById(ResourceIds.pie_chart);
        binding.viewSelectWeek.btnPrevWeek.setOnClickListener(this);
        binding.viewSelectWeek.btnNextWeek.setOnClickListener(this);
        binding.viewSelectWeek.llSelectWeek.setOnClickListener(this);
        binding.viewBpWeek.llDetail.setOnClickListener(this);
        binding.viewBpWeek.tvGrade.setOnClickListener(this);
        binding.viewBpWeek.llShowOrHide.setOnClickListener(this);

        // The user id read here becomes part of the key for the measure-target switch, so each
        // user has their own setting.
        long user_id = BasePreference.getLong2(getContext(), "user_id");
        // The default of true shows the measure-target row for a user who has never saved the
        // setting.
        boolean measure_target_state = BasePreference.getBoolean2(getContext(), "measure_target_state" + user_id, true);

        if (measure_target_state) {
            binding.llMeasureTarget.setVisibility(View.VISIBLE);
        } else {
            binding.llMeasureTarget.setVisibility(View.GONE);
        }



        // Created here so loadWeekData can show it and response can dismiss it.
        loadingDialog = new DialogLoading(getContext(), StyleRes.CustomLoadingDialogDark);


    }

    /**
     * Opens the calendar at the given date and, on a pick, switches the whole fragment to that
     * date's week.
     */
    public void showCalendarDialog(LocalDate currentDate) {
        // 如果弹窗已经显示，则不重复显示
        if (calendarDialog != null && calendarDialog.isShowing()) {
            return;
        }

        // getContext() is null once the fragment is detached; in that case nothing is shown.
        if (getContext() != null) {
            calendarDialog = new CustomDialogCalendar(getContext(), currentDate, StringResources.get_calendar_bp);
            calendarDialog.setOnDateSelectListener(new CustomDialogCalendar.OnDateSelectListener() {
                @Override
                public void onDateSelected(LocalDate selectedDate) {
                    // The qualified name is needed because the callback parameter has the same
                    // name as the field.
                    FragmentBpWeek.this.selectedDate = selectedDate;
                    // Same order as the week buttons: clear old points and labels, redraw the
                    // header for the new week, then request the data.
                    resetViews();
                    updateWeekHeader(FragmentBpWeek.this.selectedDate);
                    loadWeekData(FragmentBpWeek.this.selectedDate);
                }
            });
            calendarDialog.show();
        }
    }






    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.ll_select_week) {
            showCalendarDialog(selectedDate);
        } else if (v.getId() == ResourceIds.btn_prev_week) {
            showPreviousWeek();
        } else if (v.getId() == ResourceIds.btn_next_week) {
            showNextWeek();
        } else if (v.getId() == ResourceIds.ll_detail) {
            Intent intent = new Intent(getContext(), BpWeekDetailActivity.class);
            // LocalDate is Serializable, so the selected date travels as a Serializable extra to
            // the detail screen.
            intent.putExtra("date", selectedDate);
            startActivity(intent);
        } else if (v.getId() == ResourceIds.tv_grade) {
            // 血压评估解读
            Intent intent = new Intent(getContext(), BpExplanationActivity.class);
            startActivity(intent);
        } else if (v.getId() == ResourceIds.ll_show_or_hide) {
            // 展开与收放
            if (binding.viewBpWeek.llCardContent.getVisibility() == View.VISIBLE) {
                // 收起卡片, 修改文字与图片
                binding.viewBpWeek.llCardContent.setVisibility(View.GONE);
                // Collapsing hides the card body and swaps the label and arrow to the show state.
                binding.viewBpWeek.tvShowOrHide.setText(getString(StringResources.show_card));
                binding.viewBpWeek.ivShowOrHide.setImageDrawable(getContext().getResources().getDrawable(DrawableRes2.ic_down_2));
            } else {
                // Expanding does the reverse; the card's visibility is the only state used to
                // decide which way to toggle.
                binding.viewBpWeek.llCardContent.setVisibility(View.VISIBLE);
                binding.viewBpWeek.tvShowOrHide.setText(getString(StringResources.hide_card));
                binding.viewBpWeek.ivShowOrHide.setImageDrawable(getContext().getDrawable(DrawableRes2.ic_up_2));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseLOG.debug(TAG, "onCreateView ");
        // The binding must be set before setupView, since every helper it calls reads views
        // through it.
        binding = FragmentBpWeekBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        // All view and chart setup and the first data request happen during view creation.
        setupView(view);
        return binding.getRoot();
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.info(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        // Dismissed before any check, so the dialog closes on error codes and on results for other
        // requests too.
        loadingDialog.dismiss();

        // Only the daily blood pressure request is handled, and only with code 200; any other code
        // leaves the no-data state that resetViews set.
        if (urlId == StringResources.get_bp_day) {
            if (resCode == 200) {
                // getJSONObject and getJSONArray give null for a missing key, which the next check
                // treats as no data.
                JSONObject analysis = JSON.parseObject(data.toString()).getJSONObject("analysis");
                JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");
                // No analysis, no rows or an empty rows array all show the no-data view with
                // centred placeholders.
                if (analysis == null || rows == null || rows.isEmpty()) {
            // 无数据
                    setTextGravity(Gravity.CENTER);
                    binding.llHasData.setVisibility(View.GONE);
                    binding.viewNoData.getRoot().setVisibility(View.VISIBLE);
                }else { // 有数据
                    setTextGravity(Gravity.BOTTOM);
                    binding.llHasData.setVisibility(View.VISIBLE);
                    binding.viewNoData.getRoot().setVisibility(View.GONE);
                    // The visibility switch is done at once; filling the numbers and charts is
                    // deferred through postUiUpdate.
                    postUiUpdate(analysis, rows);
                }
            }

        }
    }

    /**
     * Order matters: initViews finds the charts, setupChart makes the renderer and entry lists
     * that resetViews and the touch listener use, setupPieChart makes pieDataSet for applyData,
     * and only then is the first week requested.
     */
    public void setupView(View view) {
        initViews(view);
        setupChart();
        setupTouchListener();
        setupPieChart();
        loadWeekData(selectedDate);
    }

    /**
     * Puts every chart, readout and card field back to its empty state between weeks; the defaults
     * set here are what applyData relies on where it has no else branch.
     */
    public void resetViews() {
        // These lists back the scatter data sets, so clearing them removes the old week's points
        // once the chart is told of the change.
        systolicEntries.clear();
        diastolicEntries.clear();
        heartRateEntries.clear();
        pieChart.setCenterText("");
        pieChart.invalidate();
        // Lets the renderer drop what it holds for the previous week, such as the average lines
        // added in applyData.
        renderer.reset();
        setTextGravity(Gravity.CENTER);
        binding.llHasData.setVisibility(View.GONE);
        binding.viewNoData.getRoot().setVisibility(View.VISIBLE);

        // Placeholders match the ones used when a week has no data.
        binding.tvBpSelected.setText("--/--");
        binding.tvHrSelected.setText("--");

        // 收放卡片
        binding.viewBpWeek.tvAvgSys.setText("--");
        // Each value goes back to black with its warning icon hidden, since several applyData
        // branches only ever turn colour on.
        binding.viewBpWeek.tvAvgSys.setTextColor(getColor3(ColorRes.black));

        binding.viewBpWeek.tvAvgDia.setText("--");
        binding.viewBpWeek.tvAvgDia.setTextColor(getColor3(ColorRes.black));

        binding.viewBpWeek.tvAvgHeartRate.setText("--");
        binding.viewBpWeek.tvAvgHeartRate.setTextColor(getColor3(ColorRes.black));

        binding.viewBpWeek.tvMinSys.setText("--");
        binding.viewBpWeek.tvMinSys.setTextColor(getColor3(ColorRes.black));

        binding.viewBpWeek.tvMaxSys.setText("--");
        binding.viewBpWeek.tvMaxSys.setTextColor(getColor3(ColorRes.black));

        binding.viewBpWeek.tvMinDia.setText("--");
        binding.viewBpWeek.tvMinDia.setTextColor(getColor3(ColorRes.black));

        binding.viewBpWeek.tvMaxDia.setText("--");
        binding.viewBpWeek.tvMaxDia.setTextColor(getColor3(ColorRes.black));


        binding.viewBpWeek.ivAvgSysWarning.setVisibility(View.GONE);

        binding.viewBpWeek.ivAvgDiaWarning.setVisibility(View.GONE);

        binding.viewBpWeek.ivAvgHeartRateWarning.setVisibility(View.GONE);

        binding.viewBpWeek.ivMinSysWarning.setVisibility(View.GONE);

        binding.viewBpWeek.ivMaxSysWarning.setVisibility(View.GONE);

        binding.viewBpWeek.ivMinDiaWarning.setVisibility(View.GONE);

        binding.viewBpWeek.ivMaxDiaWarning.setVisibility(View.GONE);


        // 收缩压与舒张压负荷比
        binding.viewBpWeek.tvSysLoadRatio.setText("--");
        binding.viewBpWeek.tvSysLoadRatio.setTextColor(getColor3(ColorRes.black));
        binding.viewBpWeek.ivSysLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpWeek.tvSysLoadRatioUnit.setVisibility(View.GONE);

        binding.viewBpWeek.tvDiaLoadRatio.setText("--");
        binding.viewBpWeek.tvDiaLoadRatio.setTextColor(getColor3(ColorRes.black));
        binding.viewBpWeek.ivDiaLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpWeek.tvDiaLoadRatioUnit.setVisibility(View.GONE);

        // 日间
        binding.viewBpWeek.tvDaySysLoadRatio.setText("--");
        binding.viewBpWeek.tvDaySysLoadRatio.setTextColor(getColor3(ColorRes.black));
        binding.viewBpWeek.ivDaySysLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpWeek.tvDaySysLoadRatioUnit.setVisibility(View.GONE);

        binding.viewBpWeek.tvDayDiaLoadRatio.setText("--");
        binding.viewBpWeek.tvDayDiaLoadRatio.setTextColor(getColor3(ColorRes.black));
        binding.viewBpWeek.ivDayDiaLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpWeek.tvDayDiaLoadRatioUnit.setVisibility(View.GONE);

        // 晚间
        binding.viewBpWeek.tvNightSysLoadRatio.setText("--");
        binding.viewBpWeek.tvNightSysLoadRatio.setTextColor(getColor3(ColorRes.black));
        binding.viewBpWeek.ivNightSysLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpWeek.tvNightSysLoadRatioUnit.setVisibility(View.GONE);

        binding.viewBpWeek.tvNightDiaLoadRatio.setText("--");
        binding.viewBpWeek.tvNightDiaLoadRatio.setTextColor(getColor3(ColorRes.black));
        binding.viewBpWeek.ivNightDiaLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpWeek.tvNightDiaLoadRatioUnit.setVisibility(View.GONE);

        // mapValue
        binding.viewBpWeek.tvMapValue.setText("--");
        binding.viewBpWeek.tvMapValue.setTextColor(getColor3(ColorRes.black));
        binding.viewBpWeek.ivMapValueWarning.setVisibility(View.GONE);
        binding.viewBpWeek.tvMapValueUnit.setVisibility(View.GONE);


        // 变异系数
        binding.viewBpWeek.tvSysCv.setText("--");
        binding.viewBpWeek.tvSysCv.setTextColor(getColor3(ColorRes.black));
        binding.viewBpWeek.ivSysCvWarning.setVisibility(View.GONE);

        binding.viewBpWeek.tvSysCvUnit.setVisibility(View.GONE);

        binding.viewBpWeek.tvDiaCv.setText("--");
        binding.viewBpWeek.tvDiaCv.setTextColor(getColor3(ColorRes.black));
        binding.viewBpWeek.ivDiaCvWarning.setVisibility(View.GONE);

        binding.viewBpWeek.tvDiaCvUnit.setVisibility(View.GONE);

        binding.viewBpWeek.tvDaySysCv.setText("--");
        binding.viewBpWeek.tvDaySysCv.setTextColor(getColor3(ColorRes.black));
        binding.viewBpWeek.ivDaySysCvWarning.setVisibility(View.GONE);

        binding.viewBpWeek.tvDaySysCvUnit.setVisibility(View.GONE);

        binding.viewBpWeek.tvDayDiaCv.setText("--");
        binding.viewBpWeek.tvDayDiaCv.setTextColor(getColor3(ColorRes.black));
        binding.viewBpWeek.ivDayDiaCvWarning.setVisibility(View.GONE);

        binding.viewBpWeek.tvDayDiaCvUnit.setVisibility(View.GONE);

        binding.viewBpWeek.tvNightSysCv.setText("--");
        binding.viewBpWeek.tvNightSysCv.setTextColor(getColor3(ColorRes.black));
        binding.viewBpWeek.ivNightSysCvWarning.setVisibility(View.GONE);

        binding.viewBpWeek.tvNightSysCvUnit.setVisibility(View.GONE);

        binding.viewBpWeek.tvNightDiaCv.setText("--");
        binding.viewBpWeek.tvNightDiaCv.setTextColor(getColor3(ColorRes.black));
        binding.viewBpWeek.ivNightDiaCvWarning.setVisibility(View.GONE);
        binding.viewBpWeek.tvNightDiaCvUnit.setVisibility(View.GONE);


        // The centre of the ring shows a count of 0 until new data arrives.
        updateCenterText(0);
        // All six grade rows are hidden; applyData shows only the grades returned for the new
        // week.
        binding.viewBpWeek.llGradeModerate.setVisibility(View.GONE);
        binding.viewBpWeek.llGradeNormal.setVisibility(View.GONE);
        binding.viewBpWeek.llGradeNormalHigh.setVisibility(View.GONE);
        binding.viewBpWeek.llGradeMild.setVisibility(View.GONE);
        binding.viewBpWeek.llGradeLow.setVisibility(View.GONE);
        binding.viewBpWeek.llGradeSevere.setVisibility(View.GONE);
        // The record total is reset separately from the pie centre text.
        binding.viewBpWeek.tvTotalRecords.setText("0");


        // 测量目标
        binding.tvDaysFinished.setText("0");
        // Resets the colour applyData uses when the user measured on all seven days.
        binding.tvDaysFinished.setTextColor(Color.BLACK);
        binding.tvDayUnit.setTextColor(Color.BLACK);
    }

    /**
     * Resolves a colour resource id through the fragment's context; it needs the fragment to be
     * attached.
     */
    public int getColor3(int resId) {
        return getContext().getResources().getColor(resId);
    }

    /**
     * Requests one week of daily data. The range comes from the selectedDate field, so callers
     * update that field before calling, as every caller does.
     */
    public void loadWeekData(LocalDate date) {
        loadingDialog.show();
        DayOfWeek day = DayOfWeek.MONDAY;
        // For a Wednesday this gives the Monday before it as begin.
        String begin = selectedDate.with(day).format(DateFormater.isoDate);
        // End is the following Monday, one week after begin; how the server treats that bound is
        // up to the server.
        String end = selectedDate.with(day).plusWeeks(1).format(DateFormater.isoDate);
        BaseLOG.info(TAG, "begin:" + begin + " end:" + end);
        // The fragment is passed as the callback, so response receives the result.
        NetAction.getBloodPressureDay(begin, end, this);
    }

    /**
     * Moves one week on; the reset and the redraw happen before the request so the old week's
     * points and values do not stay on screen while loading.
     */
    public void showNextWeek() {
        selectedDate = selectedDate.plusWeeks(1);
        resetViews();
        updateWeekHeader(selectedDate);
        // The chart is told its data changed because resetViews cleared the lists behind its data
        // sets.
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();
        loadWeekData(selectedDate);
    }

    /**
     * Mirror of showNextWeek for one week back; this button is never hidden by updateWeekHeader.
     */
    public void showPreviousWeek() {
        selectedDate = selectedDate.minusWeeks(1);
        resetViews();
        updateWeekHeader(selectedDate);
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();
        loadWeekData(selectedDate);
    }

    /**
     * Defers applyData to a later message on the looper of the thread that calls this method.
     */
    public void postUiUpdate(JSONObject analysis, JSONArray rows) {
        // new Handler() with no argument binds to the current thread's looper, so this must be
        // called on a thread that has one.
        new Handler().post(() -> {
            // The fragment may be detached by the time the message runs; skipping applyData then
            // avoids getContext() and color lookups on a null context.
            if (getContext() != null) applyData(analysis, rows);
        });
    }

    /**
     * Fills the card, pie and scatter chart from one week's response. Each analysis field is
     * optional: a missing key leaves its view in the state resetViews set, or in some sections
     * switches to an empty placeholder.
     */
    private void applyData(JSONObject analysis, JSONArray rows) {
        // fastjson's getString returns null for a missing key, which is the case each block below
        // checks.
        String avg_sys = analysis.getString("avgSysPressure");
        if (avg_sys != null) {
            binding.viewBpWeek.tvAvgSys.setText(avg_sys);
            // Integer.parseInt throws on a decimal string such as "120.5", so these fields must
            // arrive as whole numbers.
            int sys = Integer.parseInt(avg_sys);
            // A zero average draws no line, so an empty week does not get a line at the bottom of
            // the scale.
            if (sys != 0) {
                renderer.addFirstLimitLine(sys);
            }

            // Above 139 shows the up arrow and below 90 the down arrow: 140 is flagged, 139 and 90
            // are not. There is no else, so in-range values keep the colour and hidden icon from
            // before.
            if (sys > 139) {
                binding.viewBpWeek.tvAvgSys.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivAvgSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivAvgSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (sys < 90) {
                binding.viewBpWeek.tvAvgSys.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivAvgSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivAvgSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }

        // Diastolic average uses 89 and 60: 90 gets the up arrow, 59 the down arrow, and 60 to 89
        // stay plain.
        String avg_dia = analysis.getString("avgDiaPressure");
        if (avg_dia != null) {
            binding.viewBpWeek.tvAvgDia.setText(avg_dia);

            int dia = Integer.parseInt(avg_dia);
            if (dia != 0) {
                // The second series average becomes its own line on the chart, like the systolic
                // one above.
                renderer.addSecondLimitLine(dia);
            }

            if (dia > 89) {
                binding.viewBpWeek.tvAvgDia.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivAvgDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivAvgDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (dia < 60) {
                binding.viewBpWeek.tvAvgDia.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivAvgDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivAvgDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }

        // Heart rate is flagged above 100 or below 60, so 100 and 60 themselves are not flagged.
        String avg_hr = analysis.getString("avgHeartRate");
        if (avg_hr != null) {
            binding.viewBpWeek.tvAvgHeartRate.setText(avg_hr);

            int hr = Integer.parseInt(avg_hr);
            if (hr != 0) {
                // Third line for the heart rate average, skipped when it is zero.
                renderer.addThirdLimitLine(hr);
            }

            if (hr > 100) {
                binding.viewBpWeek.tvAvgHeartRate.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (hr < 60) {
                binding.viewBpWeek.tvAvgHeartRate.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }


        // Weekly minimum systolic is judged with the same 139 and 90 limits as the average.
        String min_sys = analysis.getString("minSysPressure");
        if (min_sys != null) {
            binding.viewBpWeek.tvMinSys.setText(min_sys);

            int sys = Integer.parseInt(min_sys); // 139 / 90

            if (sys > 139) {
                binding.viewBpWeek.tvMinSys.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivMinSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivMinSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (sys < 90) {
                binding.viewBpWeek.tvMinSys.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivMinSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivMinSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }

        String max_sys = analysis.getString("maxSysPressure");
        BaseLOG.info(TAG, "maxSysPressure " + max_sys);
        if (max_sys != null) {
            // Parsed before the text is set, so a non-integer value throws before the view
            // changes.
            int sys = Integer.parseInt(max_sys); // 139 / 90

            binding.viewBpWeek.tvMaxSys.setText(max_sys);

            if (sys > 139) {
                binding.viewBpWeek.tvMaxSys.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivMaxSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivMaxSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (sys < 90) {
                binding.viewBpWeek.tvMaxSys.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivMaxSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivMaxSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }

        // Weekly minimum diastolic uses the same 89 and 60 limits as the average.
        String min_dia = analysis.getString("minDiaPressure");
        if (min_dia != null) {
            binding.viewBpWeek.tvMinDia.setText(min_dia);

            int dia = Integer.parseInt(min_dia); // 89 / 60

            if (dia > 89) {
                binding.viewBpWeek.tvMinDia.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivMinDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivMinDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (dia < 60) {
                binding.viewBpWeek.tvMinDia.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivMinDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivMinDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }

        // Weekly maximum diastolic is judged with the same limits as the minimum.
        String max_dia = analysis.getString("maxDiaPressure");
        BaseLOG.info(TAG, "minDiaPressure " + min_dia);
        if (max_dia != null) {

            binding.viewBpWeek.tvMaxDia.setText(max_dia);

            int dia = Integer.parseInt(max_dia); // 89 / 60
            if (dia > 89) {
                binding.viewBpWeek.tvMaxDia.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivMaxDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivMaxDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (dia < 60) {
                binding.viewBpWeek.tvMaxDia.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivMaxDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivMaxDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }

        // 昼间血压
        String day_avg_sys = analysis.getString("dayAvgSysPressure");
        if (day_avg_sys != null) {
            binding.viewBpWeek.llDayAvgSys.setVisibility(View.VISIBLE);
            binding.viewBpWeek.tvDayAvgSysEmpty.setVisibility(View.GONE);
            binding.viewBpWeek.tvDayAvgSys.setText(day_avg_sys);
            // llDayAvgEmpty is only driven by this field, so a week with a day diastolic average
            // but no systolic one still shows the empty block.
            binding.viewBpWeek.llDayAvgEmpty.setVisibility(View.GONE);
            int sys = Integer.parseInt(day_avg_sys);

            // The day systolic limit is inclusive: 135 is flagged, 134 is not, and unlike the
            // weekly averages there is an else that resets the colour.
            if (sys >= 135) {
                binding.viewBpWeek.tvDayAvgSys.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivDayAvgSysWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpWeek.tvDayAvgSys.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivDayAvgSysWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpWeek.llDayAvgSys.setVisibility(View.GONE);
            binding.viewBpWeek.tvDayAvgSysEmpty.setVisibility(View.VISIBLE);
            binding.viewBpWeek.llDayAvgEmpty.setVisibility(View.VISIBLE);
        }

        // No else here; a missing day diastolic average leaves the view as resetViews or the
        // layout left it.
        String day_avg_dia = analysis.getString("dayAvgDiaPressure");
        if (day_avg_dia != null) {
            binding.viewBpWeek.tvDayAvgDia.setText(day_avg_dia);
            int dia = Integer.parseInt(day_avg_dia);

            // Inclusive limit of 85: 85 is flagged, 84 is shown plain.
            if (dia >= 85) {
                binding.viewBpWeek.tvDayAvgDia.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivDayAvgDiaWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpWeek.tvDayAvgDia.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivDayAvgDiaWarning.setVisibility(View.GONE);
            }
        }

        // Day heart rate uses the same 60 and 100 limits as the weekly average, but its else
        // resets the colour and icon.
        String day_avg_hr = analysis.getString("dayAvgHeartRate");
        if (day_avg_hr != null) {
            binding.viewBpWeek.llDayAvgHeartRate.setVisibility(View.VISIBLE);
            binding.viewBpWeek.tvDayAvgHeartRateEmpty.setVisibility(View.GONE);
            binding.viewBpWeek.tvDayAvgHeartRate.setText(day_avg_hr);
            int hr = Integer.parseInt(day_avg_hr);

            if (hr < 60) {
                binding.viewBpWeek.tvDayAvgHeartRate.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivDayAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivDayAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (hr > 100) {
                binding.viewBpWeek.tvDayAvgHeartRate.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivDayAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivDayAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpWeek.tvDayAvgHeartRate.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivDayAvgHeartRateWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpWeek.llDayAvgHeartRate.setVisibility(View.GONE);
            binding.viewBpWeek.tvDayAvgHeartRateEmpty.setVisibility(View.VISIBLE);
        }


        // Day minimum systolic has its own row and placeholder pair, with the same inclusive 135
        // limit.
        String day_min_sys = analysis.getString("dayMinSysPressure");
        if (day_min_sys != null) {
            binding.viewBpWeek.llDayMinSys.setVisibility(View.VISIBLE);
            binding.viewBpWeek.tvDayMinSysEmpty.setVisibility(View.GONE);
            binding.viewBpWeek.tvDayMinSys.setText(day_min_sys);
            int sys = Integer.parseInt(day_min_sys);

            if (sys >= 135) {
                binding.viewBpWeek.tvDayMinSys.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivDayMinSysWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpWeek.tvDayMinSys.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivDayMinSysWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpWeek.llDayMinSys.setVisibility(View.GONE);
            binding.viewBpWeek.tvDayMinSysEmpty.setVisibility(View.VISIBLE);
        }

        // Day maximum systolic shares the inclusive 135 limit and has no placeholder of its own.
        String day_max_sys = analysis.getString("dayMaxSysPressure");
        if (day_max_sys != null) {
            binding.viewBpWeek.tvDayMaxSys.setText(day_max_sys);
            int sys = Integer.parseInt(day_max_sys);

            if (sys >= 135) {
                binding.viewBpWeek.tvDayMaxSys.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivDayMaxSysWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpWeek.tvDayMaxSys.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivDayMaxSysWarning.setVisibility(View.GONE);
            }
        }

        // Day minimum diastolic uses the inclusive 85 limit and toggles its own row and
        // placeholder.
        String day_min_dia = analysis.getString("dayMinDiaPressure");
        if (day_min_dia != null) {
            binding.viewBpWeek.llDayMinDia.setVisibility(View.VISIBLE);
            binding.viewBpWeek.tvDayMinDiaEmpty.setVisibility(View.GONE);
            binding.viewBpWeek.tvDayMinDia.setText(day_min_dia);

            int dia = Integer.parseInt(day_min_dia);

            if (dia >= 85) {
                binding.viewBpWeek.tvDayMinDia.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivDayMinDiaWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpWeek.tvDayMinDia.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivDayMinDiaWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpWeek.llDayMinDia.setVisibility(View.GONE);
            binding.viewBpWeek.tvDayMinDiaEmpty.setVisibility(View.VISIBLE);
        }

        // Day maximum diastolic shares the 85 limit and has no placeholder handling.
        String day_max_dia = analysis.getString("dayMaxDiaPressure");
        if (day_max_dia != null) {
            binding.viewBpWeek.tvDayMaxDia.setText(day_max_dia);
            int dia = Integer.parseInt(day_max_dia);

            if (dia >= 85) {
                binding.viewBpWeek.tvDayMaxDia.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivDayMaxDiaWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpWeek.tvDayMaxDia.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivDayMaxDiaWarning.setVisibility(View.GONE);
            }
        }

        // 夜间血压
        String night_avg_sys = analysis.getString("nightAvgSysPressure");
        if (night_avg_sys != null) {
            binding.viewBpWeek.llNightAvgSys.setVisibility(View.VISIBLE);
            binding.viewBpWeek.tvNightAvgSysEmpty.setVisibility(View.GONE);
            binding.viewBpWeek.tvNightAvgSys.setText(night_avg_sys);
            binding.viewBpWeek.llNightAvgEmpty.setVisibility(View.GONE);

            int sys = Integer.parseInt(night_avg_sys);

            // Night limits are lower than the day ones: systolic 120 or more is flagged, so 120 is
            // marked and 119 is not.
            if (sys >= 120) {
                binding.viewBpWeek.tvNightAvgSys.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivNightAvgSysWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpWeek.tvNightAvgSys.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivNightAvgSysWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpWeek.llNightAvgSys.setVisibility(View.GONE);
            binding.viewBpWeek.tvNightAvgSysEmpty.setVisibility(View.VISIBLE);
            binding.viewBpWeek.llNightAvgEmpty.setVisibility(View.VISIBLE);
        }

        // Night diastolic average is flagged from 70 upward.
        String night_avg_dia = analysis.getString("nightAvgDiaPressure");
        if (night_avg_dia != null) {
            binding.viewBpWeek.tvNightAvgDia.setText(night_avg_dia);
            int dia = Integer.parseInt(night_avg_dia);

            if (dia >= 70) {
                binding.viewBpWeek.tvNightAvgDia.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivNightAvgDiaWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpWeek.tvNightAvgDia.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivNightAvgDiaWarning.setVisibility(View.GONE);
            }
        }

        // Night heart rate uses the same 60 and 100 limits as the day one.
        String night_avg_hr = analysis.getString("nightAvgHeartRate");
        if (night_avg_hr != null) {
            binding.viewBpWeek.llNightAvgHeartRate.setVisibility(View.VISIBLE);
            binding.viewBpWeek.tvNightAvgHeartRateEmpty.setVisibility(View.GONE);
            binding.viewBpWeek.tvNightAvgHeartRate.setText(night_avg_hr);
            int hr = Integer.parseInt(night_avg_hr);

            if (hr < 60) {
                binding.viewBpWeek.tvNightAvgHeartRate.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivNightAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivNightAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (hr > 100) {
                binding.viewBpWeek.tvNightAvgHeartRate.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivNightAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivNightAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpWeek.tvNightAvgHeartRate.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivNightAvgHeartRateWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpWeek.llNightAvgHeartRate.setVisibility(View.GONE);
            binding.viewBpWeek.tvNightAvgHeartRateEmpty.setVisibility(View.VISIBLE);
        }


        // Night minimum systolic toggles its own row and placeholder and uses the inclusive 120
        // limit.
        String night_min_sys = analysis.getString("nightMinSysPressure");
        if (night_min_sys != null) {
            binding.viewBpWeek.llNightMinSys.setVisibility(View.VISIBLE);
            binding.viewBpWeek.tvNightMinSysEmpty.setVisibility(View.GONE);
            binding.viewBpWeek.tvNightMinSys.setText(night_min_sys);
            int sys = Integer.parseInt(night_min_sys);

            if (sys >= 120) {
                binding.viewBpWeek.tvNightMinSys.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivNightMinSysWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpWeek.tvNightMinSys.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivNightMinSysWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpWeek.llNightMinSys.setVisibility(View.GONE);
            binding.viewBpWeek.tvNightMinSysEmpty.setVisibility(View.VISIBLE);
        }

        // Night maximum systolic uses the 120 limit and has no placeholder handling.
        String night_max_sys = analysis.getString("nightMaxSysPressure");
        if (night_max_sys != null) {
            binding.viewBpWeek.tvNightMaxSys.setText(night_max_sys);
            int sys = Integer.parseInt(night_max_sys);

            if (sys >= 120) {
                binding.viewBpWeek.tvNightMaxSys.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivNightMaxSysWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpWeek.tvNightMaxSys.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivNightMaxSysWarning.setVisibility(View.GONE);
            }
        }

        // Night minimum diastolic toggles its own row and placeholder with the inclusive 70 limit.
        String night_min_dia = analysis.getString("nightMinDiaPressure");
        if (night_min_dia != null) {
            binding.viewBpWeek.llNightMinDia.setVisibility(View.VISIBLE);
            binding.viewBpWeek.tvNightMinDiaEmpty.setVisibility(View.GONE);
            binding.viewBpWeek.tvNightMinDia.setText(night_min_dia);
            int dia = Integer.parseInt(night_min_dia);

            if (dia >= 70) {
                binding.viewBpWeek.tvNightMinDia.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivNightMinDiaWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpWeek.tvNightMinDia.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivNightMinDiaWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpWeek.llNightMinDia.setVisibility(View.GONE);
            binding.viewBpWeek.tvNightMinDiaEmpty.setVisibility(View.VISIBLE);
        }

        // Night maximum diastolic uses the 70 limit with no placeholder handling.
        String night_max_dia = analysis.getString("nightMaxDiaPressure");
        if (night_max_dia != null) {
            binding.viewBpWeek.tvNightMaxDia.setText(night_max_dia);
            int dia = Integer.parseInt(night_max_dia);

            if (dia >= 70) {
                binding.viewBpWeek.tvNightMaxDia.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivNightMaxDiaWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpWeek.tvNightMaxDia.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivNightMaxDiaWarning.setVisibility(View.GONE);
            }
        }

        // 收缩压变异率
        String sys_rhythm = analysis.getString("sysRhythm");
        if (sys_rhythm != null) {
            binding.viewBpWeek.tvSysRhythm.setText(sys_rhythm);
            binding.viewBpWeek.tvSysRhythmUnit.setVisibility(View.VISIBLE);

            float v = Float.parseFloat(sys_rhythm);

            // Flags values outside 10 to 20 with the matching arrow; 10 and 20 themselves are
            // shown plain.
            if (v < 10) {
                binding.viewBpWeek.tvSysRhythm.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivSysRhythmWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivSysRhythmWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (v > 20) {
                binding.viewBpWeek.tvSysRhythm.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivSysRhythmWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivSysRhythmWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpWeek.tvSysRhythm.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivSysRhythmWarning.setVisibility(View.GONE);
            }
        } else {
            // Unlike the load ratio and CV blocks, a missing value is set back to the placeholder
            // here rather than left to resetViews.
            binding.viewBpWeek.tvSysRhythm.setText("--");
            binding.viewBpWeek.tvSysRhythm.setTextColor(getColor3(ColorRes.black));
            binding.viewBpWeek.tvSysRhythmUnit.setVisibility(View.GONE);
            binding.viewBpWeek.ivSysRhythmWarning.setVisibility(View.GONE);
        }

        // 舒张压变异率
        String dia_rhythm = analysis.getString("diaRhythm");
        // Diastolic rhythm uses the same 10 to 20 band and the same missing-value handling as the
        // systolic one.
        if (dia_rhythm != null) {
            binding.viewBpWeek.tvDiaRhythm.setText(dia_rhythm);
            binding.viewBpWeek.tvDiaRhythmUnit.setVisibility(View.VISIBLE);

            float v = Float.parseFloat(dia_rhythm);

            if (v < 10) {
                binding.viewBpWeek.tvDiaRhythm.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivDiaRhythmWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivDiaRhythmWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (v > 20) {
                binding.viewBpWeek.tvDiaRhythm.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivDiaRhythmWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivDiaRhythmWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpWeek.tvDiaRhythm.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivDiaRhythmWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpWeek.tvDiaRhythm.setText("--");
            binding.viewBpWeek.tvDiaRhythm.setTextColor(getColor3(ColorRes.black));
            binding.viewBpWeek.ivDiaRhythmWarning.setVisibility(View.GONE);
            binding.viewBpWeek.tvDiaRhythmUnit.setVisibility(View.GONE);
        }

        // 晨起最低收缩压
        String morning_min_sys = analysis.getString("morningMinSysPressure");
        if (morning_min_sys != null) {
            binding.viewBpWeek.tvMorningMinSys.setText(morning_min_sys);
            binding.viewBpWeek.llMorningMinSys.setVisibility(View.VISIBLE);
            binding.viewBpWeek.tvMorningMinSysEmpty.setVisibility(View.GONE);
            binding.viewBpWeek.llMorningEmpty.setVisibility(View.GONE);

            int value = Integer.parseInt(morning_min_sys);
            // Flagged below 90 with the down arrow or above 135 with the up arrow; 90 and 135 stay
            // plain.
            if (value < 90) {
                binding.viewBpWeek.tvMorningMinSys.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivMorningMinSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivMorningMinSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (value > 135) {
                binding.viewBpWeek.tvMorningMinSys.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivMorningMinSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivMorningMinSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpWeek.tvMorningMinSys.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivMorningMinSysWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpWeek.llMorningMinSys.setVisibility(View.GONE);
            binding.viewBpWeek.tvMorningMinSysEmpty.setVisibility(View.VISIBLE);
            binding.viewBpWeek.llMorningEmpty.setVisibility(View.VISIBLE);
        }

        // 晨起最高收缩压
        String morning_max_sys = analysis.getString("morningMaxSysPressure");
        // Morning maximum systolic uses the same 90 and 135 band with no placeholder handling.
        if (morning_max_sys != null) {
            binding.viewBpWeek.tvMorningMaxSys.setText(morning_max_sys);

            int value = Integer.parseInt(morning_max_sys);
            if (value < 90) {
                binding.viewBpWeek.tvMorningMaxSys.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivMorningMaxSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivMorningMaxSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (value > 135) {
                binding.viewBpWeek.tvMorningMaxSys.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivMorningMaxSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivMorningMaxSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpWeek.tvMorningMaxSys.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivMorningMaxSysWarning.setVisibility(View.GONE);
            }
        }

        // 晨起最低舒张压
        String morning_min_dia = analysis.getString("morningMinDiaPressure");
        // Morning minimum diastolic has its own row and placeholder and uses the 60 to 85 band,
        // exclusive at both ends.
        if (morning_min_dia != null) {
            binding.viewBpWeek.llMorningMinDia.setVisibility(View.VISIBLE);
            binding.viewBpWeek.tvMorningMinDiaEmpty.setVisibility(View.GONE);
            binding.viewBpWeek.tvMorningMinDia.setText(morning_min_dia);

            int value = Integer.parseInt(morning_min_dia);
            if (value < 60) {
                binding.viewBpWeek.tvMorningMinDia.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivMorningMinDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivMorningMinDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (value > 85) {
                binding.viewBpWeek.tvMorningMinDia.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivMorningMinDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivMorningMinDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpWeek.tvMorningMinDia.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivMorningMinDiaWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpWeek.llMorningMinDia.setVisibility(View.GONE);
            binding.viewBpWeek.tvMorningMinDiaEmpty.setVisibility(View.VISIBLE);
        }

        // 晨起最高舒张压
        String morning_max_dia = analysis.getString("morningMaxDiaPressure");
        // Morning maximum diastolic uses the same 60 to 85 band.
        if (morning_max_dia != null) {
            binding.viewBpWeek.tvMorningMaxDia.setText(morning_max_dia);

            int value = Integer.parseInt(morning_max_dia);
            if (value < 60) {
                binding.viewBpWeek.tvMorningMaxDia.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivMorningMaxDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivMorningMaxDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (value > 85) {
                binding.viewBpWeek.tvMorningMaxDia.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivMorningMaxDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivMorningMaxDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpWeek.tvMorningMaxDia.setTextColor(getColor3(ColorRes.black));
                binding.viewBpWeek.ivMorningMaxDiaWarning.setVisibility(View.GONE);
            }
        }

        // 收缩压负荷比
        String sys_load_ratio = analysis.getString("sysLoadRatio");
        if (sys_load_ratio != null) {
            binding.viewBpWeek.tvSysLoadRatio.setText(sys_load_ratio);
            binding.viewBpWeek.tvSysLoadRatioUnit.setVisibility(View.VISIBLE);

            float v = Float.parseFloat(sys_load_ratio);
            // Strictly above 20 is flagged, so "20" or "20.0" stays plain and "20.1" is marked.
            if (v > 20) {
                binding.viewBpWeek.tvSysLoadRatio.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivSysLoadRatioWarning.setVisibility(View.VISIBLE);
            }
        }

        // 舒张压负荷比
        String dia_load_ratio = analysis.getString("diaLoadRatio");
        // Diastolic load ratio follows the same rule, flagged above 20.
        if (dia_load_ratio != null) {
            binding.viewBpWeek.tvDiaLoadRatio.setText(dia_load_ratio);
            binding.viewBpWeek.tvDiaLoadRatioUnit.setVisibility(View.VISIBLE);

            float v = Float.parseFloat(dia_load_ratio);
            if (v > 20) {
                binding.viewBpWeek.tvDiaLoadRatio.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivDiaLoadRatioWarning.setVisibility(View.VISIBLE);
            }
        }

        // 白天
        // 日间收缩压负荷比
        String day_sys_load_ratio = analysis.getString("daySysLoadRatio");
        // Day systolic load ratio, flagged above 20 with no reset branch.
        if (day_sys_load_ratio != null) {
            binding.viewBpWeek.tvDaySysLoadRatio.setText(day_sys_load_ratio);
            binding.viewBpWeek.tvDaySysLoadRatioUnit.setVisibility(View.VISIBLE);

            float v = Float.parseFloat(day_sys_load_ratio);
            if (v > 20) {
                binding.viewBpWeek.tvDaySysLoadRatio.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivDaySysLoadRatioWarning.setVisibility(View.VISIBLE);
            }
        }

        // 日间舒张压负荷比
        String day_dia_load_ratio = analysis.getString("dayDiaLoadRatio");
        // Day diastolic load ratio, same above-20 rule.
        if (day_dia_load_ratio != null) {
            binding.viewBpWeek.tvDayDiaLoadRatio.setText(day_dia_load_ratio);
            binding.viewBpWeek.tvDayDiaLoadRatioUnit.setVisibility(View.VISIBLE);

            float v = Float.parseFloat(day_dia_load_ratio);
            if (v > 20) {
                binding.viewBpWeek.tvDayDiaLoadRatio.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivDayDiaLoadRatioWarning.setVisibility(View.VISIBLE);
            }
        }

        // 夜间收缩压负荷比
        String night_sys_load_ratio = analysis.getString("nightSysLoadRatio");
        // Night systolic load ratio, same above-20 rule.
        if (night_sys_load_ratio != null) {
            binding.viewBpWeek.tvNightSysLoadRatio.setText(night_sys_load_ratio);
            binding.viewBpWeek.tvNightSysLoadRatioUnit.setVisibility(View.VISIBLE);

            float v = Float.parseFloat(night_sys_load_ratio);
            if (v > 20) {
                binding.viewBpWeek.tvNightSysLoadRatio.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivNightSysLoadRatioWarning.setVisibility(View.VISIBLE);
            }
        }

        // 夜间舒张压负荷比
        String night_dia_load_ratio = analysis.getString("nightDiaLoadRatio");
        // Night diastolic load ratio, same above-20 rule.
        if (night_dia_load_ratio != null) {
            binding.viewBpWeek.tvNightDiaLoadRatio.setText(night_dia_load_ratio);
            binding.viewBpWeek.tvNightDiaLoadRatioUnit.setVisibility(View.VISIBLE);

            float v = Float.parseFloat(night_dia_load_ratio);
            if (v > 20) {
                binding.viewBpWeek.tvNightDiaLoadRatio.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivNightDiaLoadRatioWarning.setVisibility(View.VISIBLE);
            }
        }

        // 平均动脉血压
        String map_value = analysis.getString("mapValue");
        if (map_value != null) {
            binding.viewBpWeek.tvMapValue.setText(map_value);
            binding.viewBpWeek.tvMapValueUnit.setVisibility(View.VISIBLE);

            float v = Float.parseFloat(map_value);
            if (v < 70) {
                binding.viewBpWeek.tvMapValue.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivMapValueWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivMapValueWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (v > 105) {
                binding.viewBpWeek.tvMapValue.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivMapValueWarning.setVisibility(View.VISIBLE);
                binding.viewBpWeek.ivMapValueWarning.setImageResource(DrawableRes2.ic_warning_up2);
            }
        }

        // 收缩压变异系数
        String sys_cv = analysis.getString("sysCv");
        // Each variation coefficient has its own inclusive limit and only ever turns the warning
        // on.
        if (sys_cv != null) {
            binding.viewBpWeek.tvSysCv.setText(sys_cv);
            binding.viewBpWeek.tvSysCvUnit.setVisibility(View.VISIBLE);

            float v = Float.parseFloat(sys_cv);
            // The float is widened to double for the check; a string of exactly "15.1" parses to a
            // float a little above the double 15.1, so it is flagged.
            if (v >= 15.1) {
                binding.viewBpWeek.tvSysCv.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivSysCvWarning.setVisibility(View.VISIBLE);
            }
        }

        // The remaining coefficients are read up front and each is checked below against its own
        // limit.
        String dia_cv = analysis.getString("diaCv");
        String nightSysCv = analysis.getString("nightSysCv");
        String dayDiaCv = analysis.getString("dayDiaCv");
        String daySysCv = analysis.getString("daySysCv");

        if (dia_cv != null) {
            binding.viewBpWeek.tvDiaCv.setText(dia_cv);
            binding.viewBpWeek.tvDiaCvUnit.setVisibility(View.VISIBLE);

            float v = Float.parseFloat(dia_cv);
            // Diastolic coefficient limit 13.6, inclusive.
            if (v >= 13.6) {
                binding.viewBpWeek.tvDiaCv.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivDiaCvWarning.setVisibility(View.VISIBLE);
            }
        }

        if (daySysCv != null) {
            binding.viewBpWeek.tvDaySysCv.setText(daySysCv);
            binding.viewBpWeek.tvDaySysCvUnit.setVisibility(View.VISIBLE);

            float v = Float.parseFloat(daySysCv);
            // Day systolic coefficient limit 13.3, inclusive.
            if (v >= 13.3) {
                binding.viewBpWeek.tvDaySysCv.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivDaySysCvWarning.setVisibility(View.VISIBLE);
            }
        }

        if (dayDiaCv != null) {
            binding.viewBpWeek.tvDayDiaCv.setText(dayDiaCv);
            binding.viewBpWeek.tvDayDiaCvUnit.setVisibility(View.VISIBLE);

            float v = Float.parseFloat(dayDiaCv);
            // Day diastolic coefficient limit 12.6, inclusive.
            if (v >= 12.6) {
                binding.viewBpWeek.tvDayDiaCv.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivDayDiaCvWarning.setVisibility(View.VISIBLE);
            }
        }

        if (nightSysCv != null) {
            binding.viewBpWeek.tvNightSysCv.setText(nightSysCv);
            binding.viewBpWeek.tvNightSysCvUnit.setVisibility(View.VISIBLE);

            float v = Float.parseFloat(nightSysCv);
            // Night systolic coefficient limit 12.5, inclusive.
            if (v >= 12.5) {
                binding.viewBpWeek.tvNightSysCv.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivNightSysCvWarning.setVisibility(View.VISIBLE);
            }
        }

        String night_dia_cv = analysis.getString("nightDiaCv");
        if (night_dia_cv != null) {
            binding.viewBpWeek.tvNightDiaCv.setText(night_dia_cv);
            binding.viewBpWeek.tvNightDiaCvUnit.setVisibility(View.VISIBLE);

            float v = Float.parseFloat(night_dia_cv);
            // Night diastolic coefficient limit 9.7, inclusive.
            if (v >= 9.7) {
                binding.viewBpWeek.tvNightDiaCv.setTextColor(getColor3(ColorRes.circle_color_1));
                binding.viewBpWeek.ivNightDiaCvWarning.setVisibility(View.VISIBLE);
            }
        }



        // 血压评估
        String total_records = analysis.getString("totalRecords");
        // The same total feeds both the card's record count and the pie centre text.
        if (total_records != null) {
            binding.viewBpWeek.tvTotalRecords.setText(total_records);
            // parseInt throws on a non-integer total, so the server must send a whole number here.
            updateCenterText(Integer.parseInt(total_records));
        }

        // The loop below needs this array to be present; an empty array leaves the pie as
        // resetViews left it.
        JSONArray gradeStatistics = analysis.getJSONArray("gradeStatistics");
        if (!gradeStatistics.isEmpty()) {
            List entryList = new ArrayList();
            List colorList = new ArrayList();

            // Each statistic gives a count, a grade and a percentage string; the percentage is
            // shown as text, while the slice size comes from the count.
            for (int i = 0; i < gradeStatistics.size(); i++) {
                JSONObject jsonObject = (JSONObject) gradeStatistics.get(i);
                // getInteger returns an Integer that is unboxed into int here, so every statistic
                // needs a count.
                int count = jsonObject.getInteger("count");
                String grade = jsonObject.getString("grade");
                String percentage = jsonObject.getString("percentage");
                // Only the six grade labels listed here are handled; any other label matches no
                // case and is skipped, so it adds no row and no slice.
                switch (grade) {
                    case "偏低":
                        binding.viewBpWeek.llGradeLow.setVisibility(View.VISIBLE);
                        binding.viewBpWeek.tvGradeLowCount.setText(String.valueOf(count));
                        binding.viewBpWeek.tvGradeLowPercent.setText(percentage);
                        // The slice value is the raw count; with percent values on, counts 3 and 1
                        // fill 75 and 25 percent of the ring.
                        PieEntry entry = new PieEntry(count, "");
                        entryList.add(entry);
                        colorList.add(getContext().getColor(ColorRes.pie_color_low));
                        break;
                    case "轻度":
                        binding.viewBpWeek.llGradeMild.setVisibility(View.VISIBLE);
                        binding.viewBpWeek.tvGradeMildCount.setText(String.valueOf(count));
                        binding.viewBpWeek.tvGradeMildPercent.setText(percentage);
                        PieEntry mildEntry = new PieEntry(count, "");
                        entryList.add(mildEntry);
                        colorList.add(getContext().getColor(ColorRes.pie_color_mild));
                        break;
                    case "中度":
                        binding.viewBpWeek.llGradeModerate.setVisibility(View.VISIBLE);
                        binding.viewBpWeek.tvGradeModerateCount.setText(String.valueOf(count));
                        binding.viewBpWeek.tvGradeModeratePercent.setText(percentage);
                        PieEntry moderateEntry = new PieEntry(count, "");
                        entryList.add(moderateEntry);
                        colorList.add(getContext().getColor(ColorRes.pie_color_moderate));
                        break;
                    case "重度":
                        binding.viewBpWeek.llGradeSevere.setVisibility(View.VISIBLE);
                        binding.viewBpWeek.tvGradeSevereCount.setText(String.valueOf(count));
                        binding.viewBpWeek.tvGradeSeverePercent.setText(percentage);
                        PieEntry severeEntry = new PieEntry(count, "");
                        entryList.add(severeEntry);
                        colorList.add(getContext().getColor(ColorRes.pie_color_severe));
                        break;
                    case "正常高值":
                        binding.viewBpWeek.llGradeNormalHigh.setVisibility(View.VISIBLE);
                        binding.viewBpWeek.tvGradeNormalHighCount.setText(String.valueOf(count));
                        binding.viewBpWeek.tvGradeNormalHighPercent.setText(percentage);
                        PieEntry normalHighEntry = new PieEntry(count, "");
                        entryList.add(normalHighEntry);
                        colorList.add(getContext().getColor(ColorRes.pie_color_normal_high));
                        break;
                    case "正常":
                        binding.viewBpWeek.llGradeNormal.setVisibility(View.VISIBLE);
                        binding.viewBpWeek.tvGradeNormalCount.setText(String.valueOf(count));
                        binding.viewBpWeek.tvGradeNormalPercent.setText(percentage);
                        PieEntry normalEntry = new PieEntry(count, "");
                        entryList.add(normalEntry);
                        colorList.add(getContext().getColor(ColorRes.pie_color_normal));
                        break;
                }
            }
            // Entries and colours are added in the same order inside each case, so slice i always
            // gets colour i.
            pieDataSet.setEntries(entryList);
            pieDataSet.setColors(colorList);
            // notifyDataSetChanged makes the chart recompute from the new entries before it is
            // redrawn.
            pieChart.notifyDataSetChanged();
            pieChart.invalidate();
        }

        // 收缩压、舒张压、心率各自最后一行的数据点
        CustomEntry[] res = new CustomEntry[3];
        // res keeps one entry per series, systolic, diastolic and heart rate, taken from the last
        // row only, for the summary readout.
        for (int i = 0; i < rows.size(); i++) {
            JSONObject jsonObject = (JSONObject) rows.get(i);
            String checkTime = jsonObject.getString("checkTime");
            // LocalDate.parse expects an ISO date such as yyyy-MM-dd, so checkTime must hold only
            // the date.
            LocalDate date = LocalDate.parse(checkTime);
            // Monday is 1 and Sunday is 7, which is the x range the chart and touch code use.
            int day = date.getDayOfWeek().getValue();

            String avgBloodSys = jsonObject.getString("avgBloodSys");
            String avgBloodDia = jsonObject.getString("avgBloodDia");
            String avgHeartRate = jsonObject.getString("avgHeartRate");

            String maxBloodSys = jsonObject.getString("maxBloodSys");
            String maxBloodDia = jsonObject.getString("maxBloodDia");
            String maxHeartRate = jsonObject.getString("maxHeartRate");

            String minBloodSys = jsonObject.getString("minBloodSys");
            String minBloodDia = jsonObject.getString("minBloodDia");
            String minHeartRate = jsonObject.getString("minHeartRate");
            String num = jsonObject.getString("num");


            if (avgBloodSys != null) {
                // x is the weekday and y the daily average; the bounds are handed to CustomEntry
                // along with the value.
                CustomEntry showSystolicEntry = new CustomEntry(day, Integer.parseInt(avgBloodSys), minValue, maxValue);
                systolicEntries.add(showSystolicEntry);
                // A series missing in the last row leaves its slot null, which
                // updateSummaryFromEntries shows as a placeholder.
                if (i == rows.size() - 1) {
                    res[0] = showSystolicEntry;
                }
            }

            if (avgBloodDia != null) {
                CustomEntry showDiastolicEntry = new CustomEntry(day, Integer.parseInt(avgBloodDia), minValue, maxValue);
                diastolicEntries.add(showDiastolicEntry);
                if (i == rows.size() - 1) {
                    res[1] = showDiastolicEntry;
                }
            }

            if (avgHeartRate != null) {
                CustomEntry showHeartRateEntry = new CustomEntry(day, Integer.parseInt(avgHeartRate), minValue, maxValue);
                heartRateEntries.add(showHeartRateEntry);
                if (i == rows.size() - 1) {
                    res[2] = showHeartRateEntry;
                }

            }


        }
        // getIntValue gives 0 for a missing key, so the days-finished count then reads 0.
        int totalDay = analysis.getIntValue("totalDay");
        binding.tvDaysFinished.setText(String.valueOf(totalDay)); // 已完成的天数
        // Only a full seven-day week recolours the count and its unit; other values keep the black
        // that resetViews set.
        if (totalDay == 7) {
            binding.tvDaysFinished.setTextColor(getContext().getColor(ColorRes.text_color_7));
            binding.tvDayUnit.setTextColor(getContext().getColor(ColorRes.text_color_7));
        }
        // The readout starts on the last row's day before the user touches the chart.
        updateSummaryFromEntries(res);

        // When there are systolic points, the renderer is given the x of the last one; its return
        // value is not used here.
        if (systolicDataSet.getEntryCount() > 0) {
            Entry entry = systolicDataSet.getEntryForIndex(systolicDataSet.getEntryCount() - 1);
            renderer.findNearestEntries(entry.getX());
        }

        // The lists changed behind the data sets, so the chart must recompute and redraw.
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate(); // 手动刷新
    }  // end applyData

    /**
     * Builds the scatter chart once per view: behaviour flags, axes, the custom renderer and three
     * empty series whose lists applyData later fills.
     */
    public void setupChart() {
        scatterChart.setDrawGridBackground(false);
        scatterChart.getDescription().setEnabled(false);
        scatterChart.setTouchEnabled(true);
        scatterChart.setDragEnabled(true);
        scatterChart.setPinchZoom(true);
        scatterChart.setHighlightPerDragEnabled(true);
        // Scaling is off while dragging stays on, so a drag moves the highlight and the touch
        // readout.
        scatterChart.setScaleEnabled(false);
        scatterChart.setDoubleTapToZoomEnabled(false);


        Legend legend = scatterChart.getLegend();
        legend.setEnabled(false);

        // The weekday x axis is set up by the shared chart helper.
        MPChartUtil.configureWeekAxis(getContext(), scatterChart);

        setupChartAxes();


        // The renderer must be set before data arrives so it draws the points and the average
        // lines added in applyData.
        renderer = new CustomScatterChartRender(getContext(), scatterChart);
        renderer.setMaxDistance(0.1f);
        scatterChart.setRenderer(renderer);


        // The lists are created here and reused for every week; resetViews clears them rather than
        // replacing them.
        systolicEntries = new ArrayList();
        diastolicEntries = new ArrayList();
        heartRateEntries = new ArrayList();

        // 分别创建数据集并设置颜色
        systolicDataSet = new ScatterDataSet(systolicEntries, "");
        diastolicDataSet = new ScatterDataSet(diastolicEntries, "");
        heartRateDataSet = new ScatterDataSet(heartRateEntries, "");

        styleDataSet(systolicDataSet, getContext().getColor(ColorRes.circle_color_1));
        styleDataSet(diastolicDataSet, getContext().getColor(ColorRes.circle_color_2));
        styleDataSet(heartRateDataSet, getContext().getColor(ColorRes.circle_color_3));

        // Data set order is systolic, diastolic, heart rate, the same order used for res in
        // applyData.
        ScatterData scatterData = new ScatterData(systolicDataSet, diastolicDataSet, heartRateDataSet);
        // Value labels are off for the whole data object as well as each set.
        scatterData.setDrawValues(false);
        scatterChart.setData(scatterData);

        scatterChart.invalidate();
    }

    /**
     * Shows the date of the weekday under the finger, clamped to Monday through Sunday.
     */
    public void updateDateLabel(double selectedXPosition) {
        // Clamp X position to 1-7 for the day of week
        double clampedX = selectedXPosition;
        if (selectedXPosition < 1) {
            clampedX = 1f;
        } else if (selectedXPosition > 7) {
            clampedX = 7f;
        }

        // The cast truncates, so a finger at x 3.8 shows Wednesday, not Thursday.
        int dayOfWeek = (int) clampedX;
        // with(DayOfWeek) stays within selectedDate's Monday-to-Sunday week.
        LocalDate date = selectedDate.with(DayOfWeek.of(dayOfWeek));
        String dateText = date.format(DateFormater.chineseMonthDayShort);
        binding.tvSelectedDate.setText(dateText);
    }

    /**
     * Draws the week range, picks Thursday for the date label, and decides whether the next-week
     * button and the planned day count apply to a finished week.
     */
    public void updateWeekHeader(LocalDate date) {
        // DayOfWeek 4 is Thursday, so before any data loads the date label shows that week's
        // Thursday.
        LocalDate thursday = date.with(DayOfWeek.of(4));
        String dateText = thursday.format(DateFormater.chineseMonthDayShort);
        binding.tvSelectedDate.setText(dateText);

        // 根据日期更新本周1-7
        LocalDate start = date.with(DayOfWeek.MONDAY);
        LocalDate end = date.with(DayOfWeek.SUNDAY);
        // The range text runs from Monday to Sunday of the given date's week.
        binding.viewSelectWeek.tvCurWeek.setText(String.format("%s-%s", start.format(DateFormater.chineseDateShort), end.format(DateFormater.chineseDateShort)));
        // 本周及之后不展示右按钮
        LocalDate sunday = selectedDate.with(DayOfWeek.SUNDAY);
        // This check reads the selectedDate field, not the parameter; every caller passes that
        // field, so both are the same week.
        if (sunday.isBefore(LocalDate.now())) { // 本周已经过完了
            // Only a week whose Sunday is already past can be moved forward from, so the current
            // and later weeks hide the next button.
            binding.viewSelectWeek.btnNextWeek.setVisibility(View.VISIBLE);
            binding.tvAllDays.setText(String.valueOf(7));
        } else { // 本周没有结束, 或者之后，不可以往 本周及以后周看
            binding.viewSelectWeek.btnNextWeek.setVisibility(View.INVISIBLE);
            // For the current week the target counts days so far: on a Wednesday this shows 3.
            binding.tvAllDays.setText(String.valueOf(LocalDate.now().getDayOfWeek().getValue()));
        }
    }

    /**
     * Refreshes the readout for a chart x: clamps it to 1 to 7, shows that day's date, then the
     * values stored for that day.
     */
    public void updateDayInfo(float x) {
        // 限制 x 值在有效范围内
        x = x < 1f ? 1f : x > 7f ? 7f : x;

        // 更新日期标签
        binding.tvSelectedDate.setText(selectedDate.with(DayOfWeek.of((int) x)).format(DateFormater.chineseMonthDayShort));

        // 查找对应的数据点
        Entry systolicEntry = findEntry((int) x, systolicEntries);
        // The x is truncated to a whole weekday before lookup, so 5.9 reads Friday's points.
        Entry diastolicEntry = findEntry((int) x, diastolicEntries);
        Entry heartRateEntry = findEntry((int) x, heartRateEntries);

        // 更新血压数据
        if (systolicEntry != null && diastolicEntry != null) {
            // Both pressures must exist for the day to show "sys/dia"; if either is missing the
            // pair falls back to placeholders.
            binding.llBp.setGravity(Gravity.BOTTOM);
            binding.tvBpSelected.setText(((int) systolicEntry.getY()) + "/" + ((int) diastolicEntry.getY()));
        } else {
            binding.llBp.setGravity(Gravity.CENTER);
            binding.tvBpSelected.setText("--/--");
        }

        // 更新心率数据
        if (heartRateEntry != null) {
            // Heart rate is shown on its own, so a day with heart rate but no pressure still shows
            // its rate.
            binding.llHr.setGravity(Gravity.BOTTOM);
            binding.tvHrSelected.setText("" + (int) heartRateEntry.getY());
        } else {
            binding.llHr.setGravity(Gravity.CENTER);
            binding.tvHrSelected.setText("--");
        }
    }


    /**
     * Linear search for the first entry whose x equals the weekday; returns null for a null or
     * empty list or when no entry matches.
     */
    public Entry findEntry(int x, List entries) {
        if (entries == null || entries.isEmpty()) return null;
        for (int i = 0; i < entries.size(); i++) {
            // The int is widened to float for the compare, which matches exactly because entries
            // are built with whole weekday x values.
            if (x == ((Entry) entries.get(i)).getX()) {
                return (Entry) entries.get(i);
            }
        }
        return null;
    }

    /**
     * Fills the readout from the last row's entries; each series may be null on its own, and a
     * null array shows all placeholders.
     */
    public void updateSummaryFromEntries(CustomEntry[] entries) {
        if (entries != null) {
            CustomEntry systolicEntry = entries[0];
            CustomEntry diastolicEntry = entries[1];
            CustomEntry heartRateEntry = entries[2];

            if (systolicEntry != null && diastolicEntry != null) {
                binding.llBp.setGravity(Gravity.BOTTOM);
                // The date label moves to the last row's day only when both pressures are present.
                binding.tvSelectedDate.setText(selectedDate.with(DayOfWeek.of((int) systolicEntry.getX())).format(DateFormater.chineseMonthDayShort));
                // getOriginalY is read here for the displayed numbers, cast to int.
                binding.tvBpSelected.setText((int) systolicEntry.getOriginalY() + "/" + (int) diastolicEntry.getOriginalY());
            } else {
                binding.llBp.setGravity(Gravity.CENTER);
                // 没有血压数据
                binding.tvBpSelected.setText("--/--");
            }

            if (heartRateEntry != null) {
                binding.llHr.setGravity(Gravity.BOTTOM);
                binding.tvHrSelected.setText("" + (int) heartRateEntry.getOriginalY());
            } else {
                // 没有心率数据
                binding.llHr.setGravity(Gravity.CENTER);
                binding.tvHrSelected.setText("--");
            }
        } else {
            // Same placeholders and centred gravity that resetViews uses.
            binding.tvBpSelected.setText("--/--");
            binding.tvHrSelected.setText("--");
            binding.llBp.setGravity(Gravity.CENTER);
            binding.llHr.setGravity(Gravity.CENTER);
        }
    }
}
