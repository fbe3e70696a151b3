/*
 * Shows one day's blood oxygen readings as a line chart of saturation against minutes of the day,
 * a ring chart of grade counts, and summary figures. onCreateView calls setupView, which picks
 * today if no date was set, configures both charts and requests that day's data. The network reply
 * comes back through response, which switches between the chart panel and the no-data text and
 * hands the JSON to fillData on the main thread. The previous and next buttons and the calendar
 * dialog each call resetViews, move selectedDate, refresh the header and reload. Dragging on the
 * line chart turns the touch x into minutes, and the entry the renderer returns for that x is
 * shown in the readout above.
 */
package com.health.phone.ui.health.report.bo.home;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import app.databinding.BoDayBinding;

import callback.ResponseCallback;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointD;
import com.health.phone.base.utils.BaseFloatUtil;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseScreenUtil;
import com.health.phone.base.utils.BaseStringUtil;
import com.health.phone.net.NetAction;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.bo.list.BoDayDetailActivity;
import com.health.phone.ui.health.report.calendar.CustomDialogCalendar;
import com.health.phone.ui.health.report.entry.CustomEntry;
import com.health.phone.ui.health.report.render.PublicLineChartRender;
import com.health.phone.ui.health.report.util.MPChartUtil;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentBoDay extends Fragment implements View.OnClickListener, ResponseCallback {
    private final static String TAG = "FragmentBoDay";
    /**
     * Set in onCreateView; every view update below reads it, so no method here may run before
     * that.
     */
    private BoDayBinding binding;

    private LineChart lineChart;
    private PieChart pieChart;
    private DialogLoading loadingDialog;
    private LineDataSet lineDataSet;
    private PublicLineChartRender renderer;
    /**
     * Raw list of CustomEntry points for the shown day: fillData appends to it, updateLineData
     * hands it to lineDataSet, and resetViews empties it before each reload.
     */
    private List entries;
    private LocalDate selectedDate;
    private CustomDialogCalendar calendarDialog;
    /**
     * Right-axis bounds read once in setupLineChart and passed into every CustomEntry.
     */
    private float axisMin, axisMax;
    private PieDataSet pieDataSet;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the fragment's own inflater and no parent; the root is returned for the
        // framework to attach.
        binding = BoDayBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        // setupView also fires the first data request, so loading begins while the view is being
        // created.
        setupView(view);
        return view;
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.ll_select_day) {
            showCalendarDialog(selectedDate);
        } else if (view.getId() == ResourceIds.btn_prev_day) {
            showPreviousDay();
        } else if (view.getId() == ResourceIds.btn_next_day) {
            showNextDay();
        } else if (view.getId() == ResourceIds.ll_detail) {
            openDayDetail(selectedDate);
        }
    }

    @Override
    public void response(int resCode, String msg, Object data, int urlId, int connectedId) {
        BaseLOG.e(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + data + " urlId:" + urlId + " connectedId:" + connectedId);
        // Only the detail request is handled. The loading dialog closes whatever resCode is, but a
        // non-200 reply changes nothing else on screen.
        if (urlId == StringResources.get_bo_detail) {
            loadingDialog.dismiss();
            if (resCode == 200) {
                // data is parsed from its string form, and the reply must hold an analysis object
                // and a rows array.
                JSONObject analysis = JSON.parseObject(data.toString()).getJSONObject("analysis");
                JSONArray rows = JSON.parseObject(data.toString()).getJSONArray("rows");
                // Non-empty rows show the chart panel and move the readout to the bottom; empty
                // rows show the no-data text and skip fillData, so fillData never sees an empty
                // rows array.
                if (!rows.isEmpty()) {
                    binding.llBo.setGravity(Gravity.BOTTOM);
                    binding.viewBoDay.llBoRoot.setVisibility(View.VISIBLE);
                    binding.tvNoData.setVisibility(View.GONE);
                    renderOnMainThread(analysis, rows);
                } else {
                    binding.llBo.setGravity(Gravity.CENTER);
                    binding.viewBoDay.llBoRoot.setVisibility(View.GONE);
                    binding.tvNoData.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Order matters: findViews creates the chart references and the loading dialog that the setup
     * calls and loadData use, and the charts must be configured before any reply reaches fillData.
     */
    public void setupView(View view) {
        findViews(view);
        setupLineChart();
        initChartTouch();
        setupPieChart();
        loadData(selectedDate);
    }

    public void findViews(View view) {
        // Keeps a date given earlier through setSelectedDate; otherwise the first day shown is
        // today.
        if (selectedDate == null) {
            selectedDate = LocalDate.now();
        }
        updateDateHeader(selectedDate);

        binding.viewSelectDay.llSelectDay.setOnClickListener(this);
        binding.viewSelectDay.btnPrevDay.setOnClickListener(this);
        binding.viewSelectDay.btnNextDay.setOnClickListener(this);

        binding.viewBoDay.llDetail.setOnClickListener(this);

        lineChart = view.findViewById(ResourceIds.chart);
        pieChart = view.findViewById(ResourceIds.pieChart);
        // Created here, before loadData calls show on it.
        loadingDialog = new DialogLoading(getContext(), StyleRes.CustomLoadingDialogDark);
    }

    public void setupLineChart() {
        Description description = lineChart.getDescription();
        description.setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawGridBackground(false);

        lineChart.getLegend().setEnabled(false);

        MPChartUtil.configureDayAxis(getContext(), lineChart);

        // Must run before the next two reads so they pick up the fixed 85 and 100.1 bounds that
        // configureAxes sets.
        configureAxes();

        axisMin = lineChart.getAxisRight().getAxisMinimum(); // 获取最小值
        axisMax = lineChart.getAxisRight().getAxisMaximum(); // 获取最大值

        renderer = new PublicLineChartRender(getContext(), lineChart);
        renderer.setPointType(1);
        renderer.setGradientColors(getContext().getColor(ColorRes.bg_color_15), getContext().getColor(ColorRes.bg_color_16));
        renderer.setHighlightThreshold(20);
        lineChart.setRenderer(renderer);

        // 创建数据集
        entries = new ArrayList<>();
        lineDataSet = new LineDataSet(entries, ""); // 数据集名称
        lineDataSet.setMode(LineDataSet.Mode.LINEAR); // 设置折线
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(2f); // 设置折线宽度
        lineDataSet.setColor(getContext().getColor(ColorRes.line_color_5)); // 设置折线颜色

        // Bound to the right axis so the points use its 85 to 100.1 range; initChartTouch converts
        // touches with the same axis's transformer.
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT); // 设置数据集的依赖轴
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        // The chart's own highlighting is off; the highlighted point is chosen through
        // renderer.highlightEntry instead.
        lineDataSet.setHighlightEnabled(false);

        lineDataSet.setDrawFilled(true);

        LineData lineData = new LineData(lineDataSet);
        lineChart.setData(lineData);
        lineChart.invalidate(); // 刷新图表
    }

    public void configureAxes() {
        // The left axis draws only a plain line with no labels or grid; the right axis carries the
        // dashed grid and the value labels.
        AxisBase leftAxis = lineChart.getAxisLeft();
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);

        // 配置右侧一条虚线
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridLineWidth(1f);
        rightAxis.setGridColor(getContext().getColor(ColorRes.line_color_1));

        // 准备虚线参数
        rightAxis.enableGridDashedLine(BaseScreenUtil.dp2px(getContext(), 2f), BaseScreenUtil.dp2px(getContext(), 2f), 0f); // 2dp线 2dp间隔

        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setAxisLineWidth(1f);
        rightAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1)); // 同上


        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART); // 标签在图表外部

        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format(Locale.getDefault(), "%.0f", value);
            }
        });

        // Fixed range, so readings below 85 fall outside the visible part of the chart.
        rightAxis.setAxisMinimum(85f);
        rightAxis.setAxisMaximum(100.1f);
        rightAxis.setGranularity(15f);
        rightAxis.setGranularityEnabled(true);

        // A forced count spreads 4 labels evenly over 85 to 100.1, at about 85, 90.03, 95.07 and
        // 100.1, which the formatter above prints as 85, 90, 95 and 100.
        rightAxis.setLabelCount(4, true); // 4是期望值，true表示强制
        rightAxis.setTextSize(14f); // 设置字体大小为 14sp
        rightAxis.setTextColor(getContext().getColor(ColorRes.text_color_3));
    }

    public void setupPieChart() {
        // Values are shown as shares of the total; for example, counts of 30 and 10 draw slices of
        // 75% and 25%.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setRotationEnabled(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.getLegend().setEnabled(false);

        // 设置环形效果
        pieChart.setDrawHoleEnabled(true); // 启用环形
        pieChart.setHoleColor(Color.WHITE); // 设置环形中心颜色
        pieChart.setHoleRadius(80f); // 设置环形半径

        // 中间文字
        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextSize(16f);
        pieChart.setCenterTextTypeface(Typeface.DEFAULT);

        // Starts with no entries; fillData fills it from gradeStatistics and sets one color for
        // each slice.
        pieDataSet = new PieDataSet(null, "");
        pieDataSet.setDrawValues(false);
        pieDataSet.setSliceSpace(2f);
        pieDataSet.setSelectionShift(0.0f);

        PieData data = new PieData(pieDataSet);

        pieChart.setData(data);

        // Slices begin at the left side of the ring.
        pieChart.setRotationAngle(180);

        pieChart.invalidate();
    }

    /**
     * Shows the loading dialog, then passes the day and the day after it, both ISO formatted, as
     * the start and end of the request; the dialog closes in response.
     */
    public void loadData(LocalDate selectedDate) {
        loadingDialog.show();
        String dateStr = selectedDate.format(DateFormater.isoDate);
        String nextDayStr = selectedDate.plusDays(1).format(DateFormater.isoDate);
        NetAction.getBloodOxygenDetail(dateStr, nextDayStr, this);
    }

    public void renderOnMainThread(JSONObject analysis, JSONArray rows) {
        // The reply may arrive off the main thread, so drawing is posted there; the context check
        // skips drawing if the fragment has been detached by the time the post runs.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getContext() != null) fillData(analysis, rows);
        });
    }

    private void fillData(JSONObject analysis, JSONArray rows) {
        float avgOxygen = analysis.getFloat("avgOxygen");
        // The cast cuts off the fraction, so an average of 96.8 shows as 96.
        binding.viewBoDay.tvBoAvg.setText((int) avgOxygen + "");
        // The highlight limit is set only for averages that fall on the 85 to 100.1 axis.
        if (avgOxygen >= 85) renderer.setHighlightLimit(avgOxygen); // 平均值低于85时不设置

        String oxygenRange = analysis.getString("oxygenRange");
        if (oxygenRange != null) {
            binding.viewBoDay.tvBoRange.setText(oxygenRange);
        }

        // A missing duration shows "--" and hides its unit label.
        String noOxygenTime = analysis.getString("noOxygenTime");
        if (noOxygenTime != null) {
            binding.viewBoDay.tvNoOxygenUnit.setVisibility(View.VISIBLE);
            binding.viewBoDay.tvPoorOxygenDuration.setText(noOxygenTime);
        } else {
            binding.viewBoDay.tvPoorOxygenDuration.setText("--");
            binding.viewBoDay.tvNoOxygenUnit.setVisibility(View.GONE);
        }

        // The unit arrives as a Chinese word for minutes or hours and is swapped for the matching
        // localized string; any other value leaves the unit text unchanged.
        String noOxygenUnit = analysis.getString("noOxygenUnit");
        if (noOxygenUnit != null) {
            if (noOxygenUnit.equals("分钟")) {
                binding.viewBoDay.tvNoOxygenUnit.setText(getString(StringResources.public_minute));
            } else if (noOxygenUnit.equals("小时")) {
                binding.viewBoDay.tvNoOxygenUnit.setText(getString(StringResources.public_hour));
            }
        }

        String oxygenCv = analysis.getString("oxygenCV");
        if (oxygenCv != null) {
            binding.viewBoDay.tvBoCv.setText(oxygenCv);
        } else {
            binding.viewBoDay.tvBoCv.setText("--");
        }

        // getIntValue gives 0 when the key is missing, so the count and the ring's center then
        // show 0.
        int totalRecords = analysis.getIntValue("totalRecords");
        binding.viewBoDay.tvMeasureCount.setText(String.valueOf(totalRecords));
        showTotalCount(totalRecords);

        // Only the two known grades add slices and show their rows, which resetViews hides again;
        // any other grade is skipped. If the list is empty or absent, the ring keeps its earlier
        // slices.
        JSONArray gradeStatistics = analysis.getJSONArray("gradeStatistics");
        if (gradeStatistics != null && !gradeStatistics.isEmpty()) {
            List<PieEntry> pieEntries = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            for (int i = 0; i < gradeStatistics.size(); i++) {
                JSONObject data = (JSONObject) gradeStatistics.get(i);
                int count = data.getInteger("count");
                String percentage = data.getString("percentage");
                String grade = data.getString("grade");
                switch (grade) {
                    case "正常":
                        binding.viewBoDay.llBoNormal.setVisibility(View.VISIBLE);
                        binding.viewBoDay.tvNormalCount.setText(String.valueOf(count));
                        binding.viewBoDay.tvNormalPercent.setText(percentage);
                        pieEntries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_normal));
                        break;
                    case "偏低":
                        binding.viewBoDay.llBoLow.setVisibility(View.VISIBLE);
                        binding.viewBoDay.tvLowCount.setText(String.valueOf(count));
                        binding.viewBoDay.tvLowPercent.setText(percentage);
                        pieEntries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_low));
                        break;
                }
            }
            pieDataSet.setEntries(pieEntries);
            pieDataSet.setColors(colors);
            pieChart.notifyDataSetChanged();
            pieChart.invalidate();
        }

        List<Entry> newEntries = new ArrayList<>();
        // Each row becomes one point whose x is the minute of the day from checkTime and whose y
        // is the saturation; each CustomEntry also receives the axis bounds.
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = (JSONObject) rows.get(i);
            String checkTime = row.getString("checkTime");
            float minutes = BaseFloatUtil.parseMinutesOfDay(checkTime);
            int bloodOxygenSaturation = row.getIntValue("bloodOxygenSaturation");
            // 添加到临时列表
            newEntries.add(new CustomEntry(minutes, bloodOxygenSaturation, axisMin, axisMax));
            entries.add(new CustomEntry(minutes, bloodOxygenSaturation, axisMin, axisMax));
        }
        // 使用最后一项数据更新高亮信息
        CustomEntry lastEntry = (CustomEntry) entries.get(entries.size() - 1);
        // The readout starts on the last row's reading until the user drags.
        updateHighlight(lastEntry);
        updateLineData(entries);
    }

    /**
     * Puts the screen into the no-data state while a new day loads; response switches the panel
     * back on when rows arrive. The ring's slices and the summary texts are left as they were.
     */
    public void resetViews() {
        // 清除折线图数据和状态
        lineDataSet.clear(); // 清空数据集
        renderer.resetHighlight();
        entries.clear();

        // 重置UI控件
        binding.llBo.setGravity(Gravity.CENTER);
        binding.viewBoDay.llBoRoot.setVisibility(View.GONE);
        binding.tvNoData.setVisibility(View.VISIBLE);
        binding.tvBoSelected.setText("--");

        // 重置饼图
        binding.viewBoDay.llBoLow.setVisibility(View.GONE);
        binding.viewBoDay.llBoNormal.setVisibility(View.GONE);
    }

    public void updateDateHeader(LocalDate date) {
        // The time label goes back to the fixed placeholder until a reading is highlighted.
        binding.tvCurTime.setText("12:00");
        binding.viewSelectDay.tvCurDay.setText(date.format(DateFormater.chineseDateShort));
        // The next-day button is hidden for today and any later date, so the buttons cannot move
        // past today; for yesterday it stays visible.
        binding.viewSelectDay.btnNextDay.setVisibility(date.isBefore(LocalDate.now()) ? View.VISIBLE : View.GONE);
    }

    public void showPreviousDay() {
        // The old points are cleared before the date moves, so fillData does not append the new
        // day to the old one.
        resetViews();
        selectedDate = selectedDate.minusDays(1);
        updateDateHeader(selectedDate);
        loadData(selectedDate);
    }

    public void showNextDay() {
        resetViews();
        selectedDate = selectedDate.plusDays(1);
        updateDateHeader(selectedDate);
        loadData(selectedDate);
    }

    public void showCalendarDialog(LocalDate localDate) {
        // Ignores the tap while a dialog is still open, and does nothing if the fragment has no
        // context.
        if (calendarDialog != null && calendarDialog.isShowing()) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        // A new dialog is built each time; choosing a date goes through the same reset, header and
        // reload steps as the day buttons.
        calendarDialog = new CustomDialogCalendar(getContext(), localDate, StringResources.get_calendar_bo);
        calendarDialog.setOnDateSelectListener(new CustomDialogCalendar.OnDateSelectListener() {
            @Override
            public void onDateSelected(LocalDate date) {
                resetViews();
                selectedDate = date;
                updateDateHeader(selectedDate);
                loadData(selectedDate);
            }
        });
        calendarDialog.show();
    }

    private void initChartTouch() {
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only drag moves update the readout; a single tap leaves it unchanged.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Keeps scrolling parents from taking over the drag while the finger moves
                        // across the chart.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // 获取触摸点的X坐标并转换为数值
                        MPPointD pos = lineChart.getTransformer(YAxis.AxisDependency.RIGHT)
                                .getValuesByTouchPoint(event.getX(), event.getY());
                        float xValue = (float) pos.x;
                        // If the renderer returns an entry, updateHighlight replaces this label
                        // with that entry's own time; if it returns null, the clamped touch time
                        // stays and the value shows "--".
                        updateTimeLabel((float) pos.x);
                        CustomEntry highlightEntry = renderer.highlightEntry(xValue);
                        updateHighlight(highlightEntry);
                        break;
                    default:
                        break;
                }
                return false; // 返回 false 以允许 LineChart 处理事件
            }
        });
    }

    public void updateTimeLabel(float minutes) {
        // 限制minutes范围在0-1440之间
        if (minutes < 0) {
            minutes = 0;
        } else if (minutes > 1440f) {
            minutes = 1440f;
        }

        binding.tvCurTime.setText(BaseStringUtil.formatMinutes(minutes));
    }

    public void updateHighlight(CustomEntry entry) {
        if (entry != null) {
            // 更新时间标签
            binding.tvCurTime.setText(BaseStringUtil.formatMinutes(entry.getX()));
            // 更新血氧值，取整
            binding.tvBoSelected.setText(String.valueOf((int)entry.getOriginalY()));
            binding.llBo.setGravity(Gravity.BOTTOM);
        } else {
            binding.tvBoSelected.setText("--");
            // With no entry the readout goes back to the centered "--" state used when there is no
            // data.
            binding.llBo.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Needs a non-empty list, because the last entry's x sets the renderer's highlight; fillData
     * meets this.
     */
    public void updateLineData(List entries) {
        lineDataSet.setEntries(entries);
        lineDataSet.setDrawFilled(true);
        renderer.highlightEntry(((Entry) entries.get(entries.size()-1)).getX());

        // The data set, the chart data and then the chart are each notified before invalidate, so
        // the new entries are redrawn.
        lineDataSet.notifyDataSetChanged(); // 通知数据集内容已更新
        lineChart.getLineData().notifyDataChanged(); // 通知图表数据已更改
        lineChart.notifyDataSetChanged();
        lineChart.invalidate(); // 刷新图表
    }

    /**
     * Builds the ring's center text with two lines: the count at 1.375 times size, bold and black,
     * then the localized count word at 0.75 times size in grey. For example, 12 gives a large "12"
     * above the word.
     */
    public void showTotalCount(int totalCount) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        SpannableString totalText = new SpannableString(totalCount + "\n");
        totalText.setSpan(new RelativeSizeSpan(1.375f), 0, totalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, totalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalText.setSpan(new StyleSpan(Typeface.BOLD), 0, totalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString countText = new SpannableString(getString(StringResources.public_count));
        countText.setSpan(new RelativeSizeSpan(0.75f), 0, countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setSpan(new StyleSpan(Typeface.NORMAL), 0, countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.append(totalText);
        spannable.append(countText);
        pieChart.setCenterText(spannable);
    }

    /**
     * Only sets the field. Called before the view is created, it picks the first day shown; called
     * later, it neither reloads nor updates the header.
     */
    public void setSelectedDate(LocalDate date) {
        selectedDate = date;
    }

    public void openDayDetail(LocalDate date) {
        Intent intent = new Intent(getContext(), BoDayDetailActivity.class);
        // LocalDate is Serializable, so the date travels as a Serializable extra under the key
        // "date".
        intent.putExtra("date", date);
        startActivity(intent);
    }
}
