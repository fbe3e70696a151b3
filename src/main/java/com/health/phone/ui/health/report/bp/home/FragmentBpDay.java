/*
 * Shows one day of blood-pressure readings in three ways: a scatter chart over the minutes of the
 * day, a ring chart of grade counts, and a card of summary figures that turn a warning colour when
 * they fall outside fixed limits. onCreateView runs initializeView, which finds the charts,
 * configures them and requests the selected day. Changing the day with the arrows or the calendar
 * dialog clears the screen with resetUi and calls requestData. The network reply arrives in
 * response, which shows a no-data view for an empty result and otherwise passes the analysis
 * object and row list to showReport, which posts applyReportData to run later. The entry lists,
 * the data sets built over them, the renderer and the date are shared fields, so setupScatterChart
 * and setupPieChart must run before resetUi or applyReportData touches them.
 */
package com.health.phone.ui.health.report.bp.home;

import app.resources.ColorRes;
import app.resources.DrawableRes2;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import app.databinding.FragmentBpDayBinding;

import callback.ResponseCallback;

import target.state.TargetStateHolder;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.health.phone.base.preference.BasePreference;
import com.health.phone.base.utils.BaseFloatUtil;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseScreenUtil;
import com.health.phone.base.utils.BaseStringUtil;
import com.health.phone.net.NetAction;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.bp.BpExplanationActivity;
import com.health.phone.ui.health.report.bp.list.BpDayDetailActivity;
import com.health.phone.ui.health.report.bp.render.CustomScatterChartRender;
import com.health.phone.ui.health.report.calendar.CustomDialogCalendar;
import com.health.phone.ui.health.report.entry.CustomEntry;
import com.health.phone.ui.health.report.util.MPChartUtil;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for the date bar, grade label, detail row and card toggle, and as the
 * ResponseCallback that NetAction reports the day's data back to.
 */
public class FragmentBpDay extends Fragment implements View.OnClickListener, ResponseCallback {
    /**
     * Prefix for every log line written by this class.
     */
    private final static java.lang.String tag = FragmentBpDay.class.getSimpleName();

    /**
     * Set in onAttach from the host context. initViews reads its target state for a debug log, so
     * onAttach must have run before the view is built, which the fragment lifecycle guarantees.
     */
    private TargetStateHolder listener;

    /**
     * Found in initViews and set to null in onDestroy. The task that showReport posts checks it
     * for null, so a reply that arrives after destruction is dropped instead of drawn.
     */
    private ScatterChart scatterChart;
    /**
     * Created in initViews before the first requestData. Shown by each request and dismissed at
     * the top of response for every reply, whatever its result code.
     */
    private DialogLoading loadingDialog;
    private FragmentBpDayBinding binding;
    /**
     * The day on screen. It is null until setDate or initViews sets it, and initViews falls back
     * to today. The arrows and the calendar replace it, and openDetailActivity passes it on.
     */
    private LocalDate date;

    /**
     * 收缩压
     */
    private ArrayList sysEntries;

    /**
     * 舒张压
     */
    private ArrayList diaEntries;

    /**
     * 心率
     */
    private ArrayList heartRateEntries;

    /**
     * 饼图
     */
    private PieChart pieChart;
    /**
     * Built empty in setupPieChart. applyReportData replaces its entries and colours, and resetUi
     * clears it.
     */
    private PieDataSet pieDataSet;
    /**
     * The renderer installed on the scatter chart. It holds the three average limit lines and the
     * highlighted minute, and resetUi clears it through reset().
     */
    private CustomScatterChartRender chartRenderer;
    /**
     * minValue and maxValue set the right axis range in configureYAxis and are also passed to
     * every CustomEntry, so changing either one moves the axis and the entries together.
     */
    private final float minValue = 30;
    private final float maxValue = 210;
    /**
     * Kept only so that showCalendarDialog can refuse to open a second dialog while one is
     * showing.
     */
    private CustomDialogCalendar calendarDialog;

    /**
     * Created in setupScatterChart over the three entry lists. The last entry of sysDataSet
     * chooses the starting highlight after each load.
     */
    private ScatterDataSet diaDataSet;
    private ScatterDataSet heartRateDataSet;
    private ScatterDataSet sysDataSet;

    /**
     * Fills the summary card, ring chart, scatter entries and readout from one reply. Each figure
     * is read as a string. A missing figure leaves its views as resetUi or the layout left them,
     * and a present figure is shown and compared with fixed limits. Pressures and heart rates go
     * through Integer.parseInt, so a value such as "120.5" throws NumberFormatException. Rhythm,
     * load, MAP and CV values go through Float.parseFloat. Rows are appended to the entry lists,
     * so the lists must have been cleared first, or the earlier day's points stay on the chart.
     */
    private void applyReportData(JSONObject analysis, JSONArray rows) {
        String avgSysPressure = analysis.getString("avgSysPressure");
        if (avgSysPressure != null) {
            binding.viewBpDay.tvAvgSys.setText(avgSysPressure);

            // A non-zero average adds the first limit line at that value. Example: "140" draws a
            // line at 140 and, being above 139, turns red with the up icon. "139" matches neither
            // branch and keeps its earlier colour. "0" draws no line but is still shown and, being
            // below 90, is flagged low.
            int newSys=Integer.parseInt(avgSysPressure);
            if(newSys!=0){
                chartRenderer.addFirstLimitLine(newSys);
            }


            // Only the two out-of-range branches exist for these 24-hour figures. A value from 90
            // to 139 depends on resetUi having already set black text and hidden the icon.
            if(newSys>139){
                binding.viewBpDay.tvAvgSys.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivAvgSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivAvgSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            }else if(newSys<90){
                binding.viewBpDay.tvAvgSys.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivAvgSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivAvgSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }


        String avgDiaPressure = analysis.getString("avgDiaPressure");
        if (avgDiaPressure != null) {
            binding.viewBpDay.tvAvgDia.setText(avgDiaPressure);
            // The diastolic average feeds the second limit line under the same non-zero rule, with
            // limits above 89 and below 60. Example: "90" is flagged high and "59" is flagged low.
            int newDia=Integer.parseInt(avgDiaPressure);
            if(newDia!=0){
                chartRenderer.addSecondLimitLine(newDia);
            }

            if(newDia>89){
                binding.viewBpDay.tvAvgDia.setTextColor(colorOf(ColorRes.circle_color_1));

                binding.viewBpDay.ivAvgDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivAvgDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            }else if(newDia<60){
                binding.viewBpDay.tvAvgDia.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivAvgDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivAvgDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }


        String avgHeartRate = analysis.getString("avgHeartRate");
        if (avgHeartRate != null) {
            binding.viewBpDay.tvAvgHeartRate.setText(avgHeartRate);
            // The heart-rate average feeds the third limit line. Above 100 shows the up icon and
            // below 60 shows the down icon. For example, 101 is high and 60 is not flagged.
            int newHr=Integer.parseInt(avgHeartRate);
            if(newHr!=0){
                chartRenderer.addThirdLimitLine(newHr);
            }

            if(newHr>100){
                binding.viewBpDay.tvAvgHeartRate.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_up2);
            }else if(newHr<60){
                binding.viewBpDay.tvAvgHeartRate.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }

        String minSysPressure = analysis.getString("minSysPressure");
        if (minSysPressure != null) {
            binding.viewBpDay.tvMinSys.setText(minSysPressure);
            // The lowest systolic reading uses the same limits as the average, 90 and 139, with no
            // branch for values in range.
            int newSys=Integer.parseInt(minSysPressure);
            if(newSys>139){
                binding.viewBpDay.tvMinSys.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivMinSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivMinSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            }else if(newSys<90){
                binding.viewBpDay.tvMinSys.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivMinSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivMinSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }

        String maxSysPressure = analysis.getString("maxSysPressure");
        BaseLOG.error(tag,"maxSysPressure "+ maxSysPressure);
        if (maxSysPressure != null) {
            // The highest systolic reading is parsed before its text is set, so a non-integer
            // value throws before the view changes. The limits are again above 139 and below 90.
            int newSys=Integer.parseInt(maxSysPressure);
            binding.viewBpDay.tvMaxSys.setText(maxSysPressure);
            if(newSys>139){

                binding.viewBpDay.tvMaxSys.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivMaxSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivMaxSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            }else if(newSys<90){
                binding.viewBpDay.tvMaxSys.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivMaxSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivMaxSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }


        String minDiaPressure = analysis.getString("minDiaPressure");
        if (minDiaPressure != null) {
            binding.viewBpDay.tvMinDia.setText(minDiaPressure);

            // The lowest diastolic reading uses the 60 and 89 limits of the diastolic average.
            int newDia=Integer.parseInt(minDiaPressure);

            if(newDia>89){
                binding.viewBpDay.tvMinDia.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivMinDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivMinDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            }else if(newDia<60){
                binding.viewBpDay.tvMinDia.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivMinDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivMinDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }


        String maxDiaPressure = analysis.getString("maxDiaPressure");
        BaseLOG.error(tag,"minDiaPressure "+ minDiaPressure);
        if (maxDiaPressure != null) {

            binding.viewBpDay.tvMaxDia.setText(maxDiaPressure);

            // The highest diastolic reading uses the same 60 and 89 limits, again with no in-range
            // branch.
            int newDia=Integer.parseInt(maxDiaPressure);

            if(newDia>89){
                binding.viewBpDay.tvMaxDia.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivMaxDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivMaxDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            }else if(newDia<60){
                binding.viewBpDay.tvMaxDia.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivMaxDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivMaxDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }

        String dayAvgSysPressure = analysis.getString("dayAvgSysPressure");
        // The daytime systolic average decides whether the whole daytime block appears. If
        // present, its row shows and both empty markers hide. If missing, the row hides and the
        // empty markers show. The daytime limit is inclusive: 135 is flagged and 134 is reset to
        // black with the icon hidden.
        if (dayAvgSysPressure != null) {
            binding.viewBpDay.llDayAvgSys.setVisibility(View.VISIBLE);
            binding.viewBpDay.tvDayAvgSysEmpty.setVisibility(View.GONE);

            binding.viewBpDay.tvDayAvgSys.setText(dayAvgSysPressure);
            binding.viewBpDay.llDayAvgEmpty.setVisibility(View.GONE);
            int newSys=Integer.parseInt(dayAvgSysPressure);
            if(newSys>=135){
                binding.viewBpDay.tvDayAvgSys.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivDayAvgSysWarning.setVisibility(View.VISIBLE);
            }else{
                binding.viewBpDay.tvDayAvgSys.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivDayAvgSysWarning.setVisibility(View.GONE);

            }

        }else{
            binding.viewBpDay.llDayAvgSys.setVisibility(View.GONE);
            binding.viewBpDay.tvDayAvgSysEmpty.setVisibility(View.VISIBLE);
            binding.viewBpDay.llDayAvgEmpty.setVisibility(View.VISIBLE);
        }

        String dayAvgDiaPressure = analysis.getString("dayAvgDiaPressure");
        // The daytime diastolic average has no else branch. When it is missing, its views keep
        // what resetUi set. It is flagged at 85 or above, so 85 is red and 84 is black.
        if (dayAvgDiaPressure != null) {
            binding.viewBpDay.tvDayAvgDia.setText(dayAvgDiaPressure);
            int newDia=Integer.parseInt(dayAvgDiaPressure);
            if(newDia>=85){
                binding.viewBpDay.tvDayAvgDia.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivDayAvgDiaWarning.setVisibility(View.VISIBLE);

            }else{
                binding.viewBpDay.tvDayAvgDia.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivDayAvgDiaWarning.setVisibility(View.GONE);
            }
        }


        String dayAvgHeartRate = analysis.getString("dayAvgHeartRate");
        // Daytime heart rate checks the low side first: below 60 shows the down icon, above 100
        // the up icon, and 60 to 100 inclusive resets to black. A missing value hides the row and
        // shows its empty text.
        if (dayAvgHeartRate != null) {
            binding.viewBpDay.llDayAvgHeartRate.setVisibility(View.VISIBLE);
            binding.viewBpDay.tvDayAvgHeartRateEmpty.setVisibility(View.GONE);

            binding.viewBpDay.tvDayAvgHeartRate.setText(dayAvgHeartRate);

            int newHr=Integer.parseInt(dayAvgHeartRate);

            if(newHr<60){
                binding.viewBpDay.tvDayAvgHeartRate.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivDayAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivDayAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }else if(newHr>100){
                binding.viewBpDay.tvDayAvgHeartRate.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivDayAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivDayAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_up2);
            }else{
                binding.viewBpDay.tvDayAvgHeartRate.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivDayAvgHeartRateWarning.setVisibility(View.GONE);
            }

        }else{
            binding.viewBpDay.llDayAvgHeartRate.setVisibility(View.GONE);
            binding.viewBpDay.tvDayAvgHeartRateEmpty.setVisibility(View.VISIBLE);
        }

        String dayMinSysPressure = analysis.getString("dayMinSysPressure");
        // The daytime minimum systolic controls the visibility of its own row and empty text. It
        // is flagged at 135 or above, the same limit as the daytime average.
        if (dayMinSysPressure != null) {
            binding.viewBpDay.llDayMinSys.setVisibility(View.VISIBLE);
            binding.viewBpDay.tvDayMinSysEmpty.setVisibility(View.GONE);
            binding.viewBpDay.tvDayMinSys.setText(dayMinSysPressure);

            int newSys=Integer.parseInt(dayMinSysPressure);

            if(newSys>=135){
                binding.viewBpDay.tvDayMinSys.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivDayMinSysWarning.setVisibility(View.VISIBLE);
            }else{
                binding.viewBpDay.tvDayMinSys.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivDayMinSysWarning.setVisibility(View.GONE);
            }
        }else{
            binding.viewBpDay.llDayMinSys.setVisibility(View.GONE);
            binding.viewBpDay.tvDayMinSysEmpty.setVisibility(View.VISIBLE);
        }


        String dayMaxSysPressure = analysis.getString("dayMaxSysPressure");
        // The daytime maximum systolic only colours when present. It uses the inclusive 135 limit
        // and otherwise resets to black.
        if (dayMaxSysPressure != null) {
            binding.viewBpDay.tvDayMaxSys.setText(dayMaxSysPressure);
            int newSys=Integer.parseInt(dayMaxSysPressure);
            if(newSys>=135){
                binding.viewBpDay.tvDayMaxSys.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivDayMaxSysWarning.setVisibility(View.VISIBLE);

            }else{
                binding.viewBpDay.tvDayMaxSys.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivDayMaxSysWarning.setVisibility(View.GONE);
            }

        }

        String dayMinDiaPressure = analysis.getString("dayMinDiaPressure");
        // The daytime minimum diastolic shows or hides its row like the systolic minimum. It is
        // flagged at 85 or above.
        if (dayMinDiaPressure != null) {
            binding.viewBpDay.llDayMinDia.setVisibility(View.VISIBLE);
            binding.viewBpDay.tvDayMinDiaEmpty.setVisibility(View.GONE);
            binding.viewBpDay.tvDayMinDia.setText(dayMinDiaPressure);
            int newDia=Integer.parseInt(dayMinDiaPressure);
            if(newDia>=85){
                binding.viewBpDay.tvDayMinDia.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivDayMinDiaWarning.setVisibility(View.VISIBLE);
            }else{
                binding.viewBpDay.tvDayMinDia.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivDayMinDiaWarning.setVisibility(View.GONE);
            }


        }else{
            binding.viewBpDay.llDayMinDia.setVisibility(View.GONE);
            binding.viewBpDay.tvDayMinDiaEmpty.setVisibility(View.VISIBLE);

        }

        String dayMaxDiaPressure = analysis.getString("dayMaxDiaPressure");
        // The daytime maximum diastolic has no empty branch. It is flagged at 85 or above,
        // otherwise black.
        if (dayMaxDiaPressure != null) {
            binding.viewBpDay.tvDayMaxDia.setText(dayMaxDiaPressure);
            int newDia=Integer.parseInt(dayMaxDiaPressure);
            if(newDia>=85){
                binding.viewBpDay.tvDayMaxDia.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivDayMaxDiaWarning.setVisibility(View.VISIBLE);
            }else{
                binding.viewBpDay.tvDayMaxDia.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivDayMaxDiaWarning.setVisibility(View.GONE);


            }

        }




        // 处理夜间数据
        String nightAvgSysPressure = analysis.getString("nightAvgSysPressure");
        // The night-time average decides whether the night block and its empty marker show. Night
        // limits are lower than daytime: systolic is flagged at 120 or above, so 119 is black and
        // 120 is red.
        if (nightAvgSysPressure != null) {
            binding.viewBpDay.llNightAvgSys.setVisibility(View.VISIBLE);
            binding.viewBpDay.llNightAvgEmpty.setVisibility(View.GONE);

            binding.viewBpDay.tvNightAvgSys.setText(nightAvgSysPressure);
            binding.viewBpDay.tvNightAvgSysEmpty.setVisibility(View.GONE);
            int newSys=Integer.parseInt(nightAvgSysPressure);
            if(newSys>=120){
                binding.viewBpDay.tvNightAvgSys.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivNightAvgSysWarning.setVisibility(View.VISIBLE);
            }else{
                binding.viewBpDay.tvNightAvgSys.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivNightAvgSysWarning.setVisibility(View.GONE);
            }
        }else{
            binding.viewBpDay.llNightAvgSys.setVisibility(View.GONE);
            binding.viewBpDay.llNightAvgEmpty.setVisibility(View.VISIBLE);
            binding.viewBpDay.tvNightAvgSysEmpty.setVisibility(View.VISIBLE);
        }

        String nightAvgDiaPressure = analysis.getString("nightAvgDiaPressure");
        // The night diastolic average is flagged at 70 or above, with no branch for a missing
        // value.
        if (nightAvgDiaPressure != null) {
            binding.viewBpDay.tvNightAvgDia.setText(nightAvgDiaPressure);
            int newDia=Integer.parseInt(nightAvgDiaPressure);
            if(newDia>=70){
                binding.viewBpDay.tvNightAvgDia.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivNightAvgDiaWarning.setVisibility(View.VISIBLE);
            }else{
                binding.viewBpDay.tvNightAvgDia.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivNightAvgDiaWarning.setVisibility(View.GONE);
            }
        }

        String nightAvgHeartRate = analysis.getString("nightAvgHeartRate");
        // Night heart rate uses the same 60 and 100 limits and branch order as daytime heart rate.
        if (nightAvgHeartRate != null) {
            binding.viewBpDay.llNightAvgHeartRate.setVisibility(View.VISIBLE);
            binding.viewBpDay.tvNightAvgHeartRateEmpty.setVisibility(View.GONE);
            binding.viewBpDay.tvNightAvgHeartRate.setText(nightAvgHeartRate);
            int newHr=Integer.parseInt(nightAvgHeartRate);
            if(newHr<60){
                binding.viewBpDay.tvNightAvgHeartRate.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivNightAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivNightAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }else if(newHr>100){
                binding.viewBpDay.tvNightAvgHeartRate.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivNightAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivNightAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_up2);
            }else{
                binding.viewBpDay.tvNightAvgHeartRate.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivNightAvgHeartRateWarning.setVisibility(View.GONE);
            }
        }else{
            binding.viewBpDay.llNightAvgHeartRate.setVisibility(View.GONE);
            binding.viewBpDay.tvNightAvgHeartRateEmpty.setVisibility(View.VISIBLE);
        }


        String nightMinSysPressure = analysis.getString("nightMinSysPressure");
        // The night minimum systolic shows or hides its own row and is flagged at 120 or above.
        if (nightMinSysPressure != null) {
            binding.viewBpDay.llNightMinSys.setVisibility(View.VISIBLE);
            binding.viewBpDay.tvNightMinSysEmpty.setVisibility(View.GONE);
            binding.viewBpDay.tvNightMinSys.setText(nightMinSysPressure);
            int newSys=Integer.parseInt(nightMinSysPressure);
            if(newSys>=120){
                binding.viewBpDay.tvNightMinSys.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivNightMinSysWarning.setVisibility(View.VISIBLE);
            }else{
                binding.viewBpDay.tvNightMinSys.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivNightMinSysWarning.setVisibility(View.GONE);
            }
        }else{
            binding.viewBpDay.llNightMinSys.setVisibility(View.GONE);
            binding.viewBpDay.tvNightMinSysEmpty.setVisibility(View.VISIBLE);
        }

        String nightMaxSysPressure = analysis.getString("nightMaxSysPressure");
        // The night maximum systolic is flagged at 120 or above and has no else branch.
        if (nightMaxSysPressure != null) {
            binding.viewBpDay.tvNightMaxSys.setText(nightMaxSysPressure);
            int newSys=Integer.parseInt(nightMaxSysPressure);
            if(newSys>=120){
                binding.viewBpDay.tvNightMaxSys.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivNightMaxSysWarning.setVisibility(View.VISIBLE);
            }else{
                binding.viewBpDay.tvNightMaxSys.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivNightMaxSysWarning.setVisibility(View.GONE);
            }
        }

        String nightMinDiaPressure = analysis.getString("nightMinDiaPressure");
        // The night minimum diastolic toggles its row and empty text and is flagged at 70 or
        // above.
        if (nightMinDiaPressure != null) {
            binding.viewBpDay.llNightMinDia.setVisibility(View.VISIBLE);
            binding.viewBpDay.tvNightMinDiaEmpty.setVisibility(View.GONE);

            binding.viewBpDay.tvNightMinDia.setText(nightMinDiaPressure);
            int newDia=Integer.parseInt(nightMinDiaPressure);
            if(newDia>=70){
                binding.viewBpDay.tvNightMinDia.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivNightMinDiaWarning.setVisibility(View.VISIBLE);
            }else{
                binding.viewBpDay.tvNightMinDia.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivNightMinDiaWarning.setVisibility(View.GONE);
            }
        }else{
            binding.viewBpDay.llNightMinDia.setVisibility(View.GONE);
            binding.viewBpDay.tvNightMinDiaEmpty.setVisibility(View.VISIBLE);
        }

        String nightMaxDiaPressure = analysis.getString("nightMaxDiaPressure");
        // The night maximum diastolic is flagged at 70 or above. When missing, its views keep
        // their earlier state.
        if (nightMaxDiaPressure != null) {
            binding.viewBpDay.tvNightMaxDia.setText(nightMaxDiaPressure);
            int newDia=Integer.parseInt(nightMaxDiaPressure);
            if(newDia>=70){
                binding.viewBpDay.tvNightMaxDia.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivNightMaxDiaWarning.setVisibility(View.VISIBLE);
            }else{
                binding.viewBpDay.tvNightMaxDia.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivNightMaxDiaWarning.setVisibility(View.GONE);
            }

        }

        // 处理收缩压节律
        String sysRhythm = analysis.getString("sysRhythm");
        // The rhythm value is a float, and its unit label shows only when a value is present.
        // Below 10 shows the down icon, above 20 the up icon, and 10 to 20 inclusive is black.
        // Example: "9.8" is low, "20.0" is in range and "20.1" is high.
        if (sysRhythm != null) {
            binding.viewBpDay.tvSysRhythm.setText(sysRhythm);
            binding.viewBpDay.tvSysRhythmUnit.setVisibility(View.VISIBLE);

            float newValue=Float.parseFloat(sysRhythm);
            if(newValue<10){
                binding.viewBpDay.tvSysRhythm.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivSysRhythmWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivSysRhythmWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }else if(newValue>20){
                binding.viewBpDay.tvSysRhythm.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivSysRhythmWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivSysRhythmWarning.setImageResource(DrawableRes2.ic_warning_up2);
            }else{
                binding.viewBpDay.tvSysRhythm.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivSysRhythmWarning.setVisibility(View.GONE);
            }
        } else {
            // A missing rhythm resets text, colour and icon here and hides the row, as resetUi
            // also does.
            binding.viewBpDay.tvSysRhythm.setText("--");
            binding.viewBpDay.tvSysRhythm.setTextColor(colorOf(ColorRes.black));
            binding.viewBpDay.tvSysRhythmUnit.setVisibility(View.GONE);
            binding.viewBpDay.ivSysRhythmWarning.setVisibility(View.GONE);
        }

        // 处理舒张压节律
        String diaRhythm = analysis.getString("diaRhythm");
        // The diastolic rhythm follows the same 10 and 20 limits and resets the same views when
        // missing.
        if (diaRhythm != null) {
            binding.viewBpDay.tvDiaRhythm.setText(diaRhythm);
            binding.viewBpDay.tvDiaRhythmUnit.setVisibility(View.VISIBLE);

            float newValue=Float.parseFloat(diaRhythm);
            if(newValue<10){
                binding.viewBpDay.tvDiaRhythm.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivDiaRhythmWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivDiaRhythmWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }else if(newValue>20){
                binding.viewBpDay.tvDiaRhythm.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivDiaRhythmWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivDiaRhythmWarning.setImageResource(DrawableRes2.ic_warning_up2);
            }else{
                binding.viewBpDay.tvDiaRhythm.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivDiaRhythmWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpDay.tvDiaRhythm.setText("--");
            binding.viewBpDay.tvDiaRhythm.setTextColor(colorOf(ColorRes.black));
            binding.viewBpDay.ivDiaRhythmWarning.setVisibility(View.GONE);
            binding.viewBpDay.tvDiaRhythmUnit.setVisibility(View.GONE);
        }

        // 处理清晨最小收缩压
        String morningMinSysPressure = analysis.getString("morningMinSysPressure");
        // The morning minimum systolic decides whether the morning block or its empty markers
        // show. The morning limits are below 90 and above 135, so 135 itself is black here, while
        // the daytime figures flag it.
        if (morningMinSysPressure != null) {
            binding.viewBpDay.tvMorningMinSys.setText(morningMinSysPressure);
            binding.viewBpDay.llMorningMinSys.setVisibility(View.VISIBLE);
            binding.viewBpDay.llMorningEmpty.setVisibility(View.GONE);
            binding.viewBpDay.tvMorningMinSysEmpty.setVisibility(View.GONE);

            int newSys=Integer.parseInt(morningMinSysPressure);
            if(newSys<90){
                binding.viewBpDay.tvMorningMinSys.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivMorningMinSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivMorningMinSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }else if(newSys>135){
                binding.viewBpDay.tvMorningMinSys.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivMorningMinSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivMorningMinSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            }else{
                binding.viewBpDay.tvMorningMinSys.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivMorningMinSysWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpDay.llMorningMinSys.setVisibility(View.GONE);
            binding.viewBpDay.llMorningEmpty.setVisibility(View.VISIBLE);
            binding.viewBpDay.tvMorningMinSysEmpty.setVisibility(View.VISIBLE);
        }
        // 处理清晨最大收缩压
        String morningMaxSysPressure = analysis.getString("morningMaxSysPressure");
        // The morning maximum systolic uses the same exclusive 90 and 135 limits. When it is
        // missing, nothing is changed.
        if (morningMaxSysPressure != null) {
            binding.viewBpDay.tvMorningMaxSys.setText(morningMaxSysPressure);

            int newSys=Integer.parseInt(morningMaxSysPressure);
            if(newSys<90){
                binding.viewBpDay.tvMorningMaxSys.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivMorningMaxSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivMorningMaxSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }else if(newSys>135){
                binding.viewBpDay.tvMorningMaxSys.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivMorningMaxSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivMorningMaxSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            }else{
                binding.viewBpDay.tvMorningMaxSys.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivMorningMaxSysWarning.setVisibility(View.GONE);
            }


        }

        // 处理清晨最小舒张压
        String morningMinDiaPressure = analysis.getString("morningMinDiaPressure");
        // The morning minimum diastolic toggles its own row. It is flagged below 60 or above 85,
        // so 85 stays black.
        if (morningMinDiaPressure != null) {
            binding.viewBpDay.llMorningMinDia.setVisibility(View.VISIBLE);
            binding.viewBpDay.tvMorningMinDiaEmpty.setVisibility(View.GONE);

            binding.viewBpDay.tvMorningMinDia.setText(morningMinDiaPressure);
            int newDia=Integer.parseInt(morningMinDiaPressure);
            if(newDia<60){
                binding.viewBpDay.tvMorningMinDia.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivMorningMinDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivMorningMinDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }else if(newDia>85){
                binding.viewBpDay.tvMorningMinDia.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivMorningMinDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivMorningMinDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            }else{
                binding.viewBpDay.tvMorningMinDia.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivMorningMinDiaWarning.setVisibility(View.GONE);
            }
        }else{
            binding.viewBpDay.llMorningMinDia.setVisibility(View.GONE);
            binding.viewBpDay.tvMorningMinDiaEmpty.setVisibility(View.VISIBLE);
        }

        // 处理清晨最大舒张压
        String morningMaxDiaPressure = analysis.getString("morningMaxDiaPressure");
        // The morning maximum diastolic uses the same 60 and 85 limits and has no empty branch.
        if (morningMaxDiaPressure != null) {
            binding.viewBpDay.tvMorningMaxDia.setText(morningMaxDiaPressure);
            int newDia=Integer.parseInt(morningMaxDiaPressure);
            if(newDia<60){
                binding.viewBpDay.tvMorningMaxDia.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivMorningMaxDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivMorningMaxDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }else if(newDia>85){
                binding.viewBpDay.tvMorningMaxDia.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivMorningMaxDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivMorningMaxDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            }else{
                binding.viewBpDay.tvMorningMaxDia.setTextColor(colorOf(ColorRes.black));
                binding.viewBpDay.ivMorningMaxDiaWarning.setVisibility(View.GONE);
            }


        }

        String sysLoadRatio = analysis.getString("sysLoadRatio");
        // Load ratios are flagged only on the high side, above 20: "20" stays uncoloured and
        // "20.5" turns red. There is no in-range branch, so the black colour and hidden icon come
        // from resetUi.
        if (sysLoadRatio != null) {
            binding.viewBpDay.tvSysLoadRatio.setText(sysLoadRatio);

            binding.viewBpDay.tvSysLoadRatioUnit.setVisibility(View.VISIBLE);
            float newVal=Float.parseFloat(sysLoadRatio);
            if(newVal>20){
                binding.viewBpDay.tvSysLoadRatio.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivSysLoadRatioWarning.setVisibility(View.VISIBLE);

            }
        }

        String diaLoadRatio = analysis.getString("diaLoadRatio");
        // The 24-hour diastolic load uses the same single limit above 20.
        if (diaLoadRatio != null) {
            binding.viewBpDay.tvDiaLoadRatio.setText(diaLoadRatio);
            binding.viewBpDay.tvDiaLoadRatioUnit.setVisibility(View.VISIBLE);

            float newVal=Float.parseFloat(diaLoadRatio);
            if(newVal>20){
                binding.viewBpDay.tvDiaLoadRatio.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivDiaLoadRatioWarning.setVisibility(View.VISIBLE);

            }
        }

        String daySysLoadRatio = analysis.getString("daySysLoadRatio");
        // The daytime systolic and diastolic loads below use the same rule: show the value and
        // unit, and flag only above 20.
        if (daySysLoadRatio != null) {
            binding.viewBpDay.tvDaySysLoadRatio.setText(daySysLoadRatio);
            binding.viewBpDay.tvDaySysLoadRatioUnit.setVisibility(View.VISIBLE);
            float newVal=Float.parseFloat(daySysLoadRatio);

            if(newVal>20){
                binding.viewBpDay.tvDaySysLoadRatio.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivDaySysLoadRatioWarning.setVisibility(View.VISIBLE);

            }
        }

        String dayDiaLoadRatio = analysis.getString("dayDiaLoadRatio");
        if (dayDiaLoadRatio != null) {
            binding.viewBpDay.tvDayDiaLoadRatio.setText(dayDiaLoadRatio);
            binding.viewBpDay.tvDayDiaLoadRatioUnit.setVisibility(View.VISIBLE);
            float newVal=Float.parseFloat(dayDiaLoadRatio);
            if(newVal>20){
                binding.viewBpDay.tvDayDiaLoadRatio.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivDayDiaLoadRatioWarning.setVisibility(View.VISIBLE);

            }

        }

        String nightSysLoadRatio = analysis.getString("nightSysLoadRatio");
        // The night-time loads repeat the rule: any value above 20 is coloured and shows the
        // warning icon.
        if (nightSysLoadRatio != null) {
            binding.viewBpDay.tvNightSysLoadRatio.setText(nightSysLoadRatio);

            binding.viewBpDay.tvNightSysLoadRatioUnit.setVisibility(View.VISIBLE);
            float newVal=Float.parseFloat(nightSysLoadRatio);
            if(newVal>20){
                binding.viewBpDay.tvNightSysLoadRatio.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivNightSysLoadRatioWarning.setVisibility(View.VISIBLE);

            }

        }

        String nightDiaLoadRatio = analysis.getString("nightDiaLoadRatio");
        if (nightDiaLoadRatio != null) {
            binding.viewBpDay.tvNightDiaLoadRatio.setText(nightDiaLoadRatio);
            binding.viewBpDay.tvNightDiaLoadRatioUnit.setVisibility(View.VISIBLE);
            float newVal=Float.parseFloat(nightDiaLoadRatio);
            if(newVal>20){
                binding.viewBpDay.tvNightDiaLoadRatio.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivNightDiaLoadRatioWarning.setVisibility(View.VISIBLE);

            }

        }

        String mapValue = analysis.getString("mapValue");
        // Mean arterial pressure is flagged on both sides, below 70 with the down icon and above
        // 105 with the up icon. Values from 70 to 105 have no branch and rely on resetUi for their
        // default look.
        if (mapValue != null) {
            binding.viewBpDay.tvMapValue.setText(mapValue);
            binding.viewBpDay.tvMapValueUnit.setVisibility(View.VISIBLE);


            if(Float.parseFloat(mapValue)<70){
                binding.viewBpDay.tvMapValue.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivMapValueWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivMapValueWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }else if(Float.parseFloat(mapValue)>105){
                binding.viewBpDay.tvMapValue.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivMapValueWarning.setVisibility(View.VISIBLE);
                binding.viewBpDay.ivMapValueWarning.setImageResource(DrawableRes2.ic_warning_up2);
            }
        }

        String sysCv = analysis.getString("sysCv");
        // CV limits are inclusive and compare a float with a double literal. The parsed float is
        // widened to double first, so a value written exactly at the limit compares by its float
        // rounding. 24-hour systolic is flagged at 15.1 and diastolic at 13.6.
        if (sysCv != null) {
            binding.viewBpDay.tvSysCv.setText(sysCv);
            binding.viewBpDay.tvSysCvUnit.setVisibility(View.VISIBLE);
            if(Float.parseFloat(sysCv)>=15.1){
                binding.viewBpDay.tvSysCv.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivSysCvWarning.setVisibility(View.VISIBLE);
            }
        }

        String diaCv = analysis.getString("diaCv");
        if (diaCv != null) {
            binding.viewBpDay.tvDiaCv.setText(diaCv);
            binding.viewBpDay.tvDiaCvUnit.setVisibility(View.VISIBLE);
            if(Float.parseFloat(diaCv)>=13.6){
                binding.viewBpDay.tvDiaCv.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivDiaCvWarning.setVisibility(View.VISIBLE);
            }
        }

        // 处理白天收缩压CV
        String daySysCv = analysis.getString("daySysCv");
        // The daytime CV limits are lower than the 24-hour ones: 13.3 for systolic and, below,
        // 12.6 for diastolic.
        if (daySysCv != null) {
            binding.viewBpDay.tvDaySysCv.setText(daySysCv);
            binding.viewBpDay.tvDaySysCvUnit.setVisibility(View.VISIBLE);
            if(Float.parseFloat(daySysCv)>=13.3){
                binding.viewBpDay.tvDaySysCv.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivDaySysCvWarning.setVisibility(View.VISIBLE);

            }

        }

        // 处理白天舒张压CV
        String dayDiaCv = analysis.getString("dayDiaCv");
        if (dayDiaCv != null) {
            binding.viewBpDay.tvDayDiaCv.setText(dayDiaCv);
            binding.viewBpDay.tvDayDiaCvUnit.setVisibility(View.VISIBLE);
            if(Float.parseFloat(dayDiaCv)>=12.6){
                binding.viewBpDay.tvDayDiaCv.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivDayDiaCvWarning.setVisibility(View.VISIBLE);
            }

        }

        // 处理夜间收缩压CV
        String nightSysCv = analysis.getString("nightSysCv");
        // Night CV limits: 12.5 for systolic and, below, 9.7 for diastolic. They are inclusive
        // like the others.
        if (nightSysCv != null) {
            binding.viewBpDay.tvNightSysCv.setText(nightSysCv);
            binding.viewBpDay.tvNightSysCvUnit.setVisibility(View.VISIBLE);
            if(Float.parseFloat(nightSysCv)>=12.5){
                binding.viewBpDay.tvNightSysCv.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivNightSysCvWarning.setVisibility(View.VISIBLE);
            }

        }

        // 处理夜间舒张压CV
        String nightDiaCv = analysis.getString("nightDiaCv");
        if (nightDiaCv != null) {
            binding.viewBpDay.tvNightDiaCv.setText(nightDiaCv);
            binding.viewBpDay.tvNightDiaCvUnit.setVisibility(View.VISIBLE);
            if(Float.parseFloat(nightDiaCv)>=9.7){
                binding.viewBpDay.tvNightDiaCv.setTextColor(colorOf(ColorRes.circle_color_1));
                binding.viewBpDay.ivNightDiaCvWarning.setVisibility(View.VISIBLE);

            }

        }

        // 处理总记录数
        String totalRecords = analysis.getString("totalRecords");
        // The record count is shown on the card and as the ring centre text through
        // setCountCenterText. It must be an integer string.
        if (totalRecords != null) {
            binding.viewBpDay.tvTotalRecords.setText(totalRecords);
            setCountCenterText(Integer.parseInt(totalRecords));
        }

        // 处理等级统计
        JSONArray gradeStatistics = analysis.getJSONArray("gradeStatistics");
        // When statistics are missing or empty, the ring keeps whatever resetUi left, which is an
        // empty data set with a centre count of 0.
        if (gradeStatistics != null && !gradeStatistics.isEmpty()) {

            List<PieEntry>pieEntries=new ArrayList<PieEntry>();
            List<Integer> colors=new ArrayList<Integer>();
            for (int i = 0; i < gradeStatistics.size(); i++) {
                JSONObject grade = (JSONObject) gradeStatistics.get(i);
                // getInteger returns a boxed value that is unboxed into int here, so a grade
                // without a count throws NullPointerException.
                int count = grade.getInteger("count");
                String gradeText = grade.getString("grade");
                String percentageText = grade.getString("percentage");

                // Matches the exact grade text. A grade that matches no case gets no slice and no
                // row, and a null grade throws NullPointerException from the switch on a String.
                // Each case appends to pieEntries and colors together, so slice i always gets
                // colour i.
                switch (gradeText) {
                    case "偏低":
                        binding.viewBpDay.llGradeLow.setVisibility(View.VISIBLE);
                        binding.viewBpDay.tvGradeLowCount.setText(String.valueOf(count));
                        binding.viewBpDay.tvGradeLowPercent.setText(percentageText);

                        pieEntries.add(new PieEntry(count,""));
                        colors.add(getContext().getColor(ColorRes.pie_color_low));
                        break;
                    case "正常":
                        binding.viewBpDay.llGradeNormal.setVisibility(View.VISIBLE);
                        binding.viewBpDay.tvGradeNormalCount.setText(String.valueOf(count));
                        binding.viewBpDay.tvGradeNormalPercent.setText(percentageText);

                        pieEntries.add(new PieEntry(count,""));
                        colors.add(getContext().getColor(ColorRes.pie_color_normal));
                        break;
                    case "正常高值":
                        binding.viewBpDay.llGradeNormalHigh.setVisibility(View.VISIBLE);
                        binding.viewBpDay.tvGradeNormalHighCount.setText(String.valueOf(count));
                        binding.viewBpDay.tvGradeNormalHighPercent.setText(percentageText);

                        pieEntries.add(new PieEntry(count,""));
                        colors.add(getContext().getColor(ColorRes.pie_color_normal_high));
                        break;
                    case "轻度":
                        binding.viewBpDay.llGradeMild.setVisibility(View.VISIBLE);
                        binding.viewBpDay.tvGradeMildCount.setText(String.valueOf(count));
                        binding.viewBpDay.tvGradeMildPercent.setText(percentageText);

                        pieEntries.add(new PieEntry(count,""));
                        colors.add(getContext().getColor(ColorRes.pie_color_mild));
                        break;
                    case "中度":
                        binding.viewBpDay.llGradeModerate.setVisibility(View.VISIBLE);
                        binding.viewBpDay.tvGradeModerateCount.setText(String.valueOf(count));
                        binding.viewBpDay.tvGradeModeratePercent.setText(percentageText);

                        pieEntries.add(new PieEntry(count,""));
                        colors.add(getContext().getColor(ColorRes.pie_color_moderate));
                        break;
                    case "重度":
                        binding.viewBpDay.llGradeSevere.setVisibility(View.VISIBLE);
                        binding.viewBpDay.tvGradeSevereCount.setText(String.valueOf(count));
                        binding.viewBpDay.tvGradeSeverePercent.setText(percentageText);

                        pieEntries.add(new PieEntry(count,""));
                        colors.add(getContext().getColor(ColorRes.pie_color_severe));
                        break;
                }
            }

            // Replaces the whole slice list and colour list, then calls notifyDataSetChanged so
            // the chart recomputes from the new entries before invalidate redraws it.
            pieDataSet.setEntries(pieEntries);
            pieDataSet.setColors(colors);
            pieChart.notifyDataSetChanged();
            pieChart.invalidate();
        }

        // Holds the systolic, diastolic and heart-rate entries of the last row, at indexes 0, 1
        // and 2, the same order showEntryValues reads. Only the final loop pass fills it, so after
        // a load the readout shows the last reading of the day.
        CustomEntry[] customEntries = new CustomEntry[3];

        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = (JSONObject) rows.get(i);
            // x is whatever parseMinutesOfDay returns for checkTime, the same minute-of-day scale
            // that showCursorValue clamps to 0–1440. All three points of a row share this x.
            float minute = BaseFloatUtil.parseMinutesOfDay(row.getString("checkTime"));
            // getIntValue returns 0 for a missing field, so a row without a heart rate still adds
            // an entry with value 0.
            int sys = row.getIntValue("bloodSys");
            int dia = row.getIntValue("bloodDia");
            int heartRate = row.getIntValue("heartRate");


            // 收缩压
            sysEntries.add(new CustomEntry(minute, sys,minValue,maxValue));
            if(i==rows.size()-1){
                customEntries[0] = new CustomEntry(minute, sys,minValue,maxValue);
            }
            // 舒张压
            diaEntries.add(new CustomEntry(minute, dia,minValue,maxValue));
            if(i==rows.size()-1){
                customEntries[1] = new CustomEntry(minute, dia,minValue,maxValue);
            }

            // 心率
            heartRateEntries.add(new CustomEntry(minute, heartRate,minValue,maxValue));
            if(i==rows.size()-1){
                customEntries[2] = new CustomEntry(minute, heartRate,minValue,maxValue);
            }
        }


        // Fills the readout from the last row before any touch. If rows were empty the array would
        // hold only nulls and show the placeholders, but response never passes empty rows.
        showEntryValues(customEntries);
        // 设置清晨和夜间测量完成状态
        int morningNum = analysis.getIntValue("morningNum");
        // These counts default to 0 when absent. At least 1 marks the time window as completed in
        // text_color_7, and 0 shows black text and the not-completed string.
        int nightNum = analysis.getIntValue("nightNum");


        binding.tvCount6To10.setText(String.valueOf(morningNum));
        if (morningNum >= 1) {
            binding.tvCount6To10.setTextColor(getContext().getColor(ColorRes.text_color_7));
            binding.tvUnit6To10.setTextColor(getContext().getColor(ColorRes.text_color_7));
            binding.tvFinish6To10.setText(getString(StringResources.bp_completed));
        } else {
            binding.tvCount6To10.setTextColor(getContext().getColor(ColorRes.black));
            binding.tvUnit6To10.setTextColor(getContext().getColor(ColorRes.black));
            binding.tvFinish6To10.setText(getString(StringResources.bp_not_completed));
        }

        binding.tvCount20To23.setText(String.valueOf(nightNum));
        if (nightNum >= 1) {
            binding.tvCount20To23.setTextColor(getContext().getColor(ColorRes.text_color_7));
            binding.tvUnit20To23.setTextColor(getContext().getColor(ColorRes.text_color_7));
            binding.tvFinish20To23.setText(getString(StringResources.bp_completed));
        } else {
            binding.tvCount20To23.setTextColor(getContext().getColor(ColorRes.black));
            binding.tvUnit20To23.setTextColor(getContext().getColor(ColorRes.black));
            binding.tvFinish20To23.setText(getString(StringResources.bp_not_completed));
        }


        // Picks the last systolic entry to set the starting highlight. response has already
        // rejected empty rows, so getEntryCount() - 1 is at least 0. The entries returned by
        // highlightAt are not used here because the readout was filled above.
        Entry lastEntry = (Entry) sysDataSet.getEntryForIndex(sysDataSet.getEntryCount() - 1);
        chartRenderer.highlightAt(lastEntry.getX());

        // Entries were appended to the lists behind the data sets, so the chart must recompute its
        // data before invalidate redraws it.
        scatterChart.notifyDataSetChanged();
        scatterChart.invalidate();

    }

    /**
     * Installs a touch listener on the scatter chart that drives the cursor and readout while the
     * user drags.
     */
    private void setupTouchListener() {
        scatterChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 处理触摸事件并获取点击位置的数据
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 阻止父视图拦截触摸事件
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Converts the touch pixel into chart values with the right-axis transformer,
                    // the axis every data set depends on through styleDataSet. point.x is then a
                    // minute of the day.
                    MPPointD point = scatterChart.getTransformer(YAxis.AxisDependency.RIGHT).getValuesByTouchPoint(event.getX(), event.getY());
                    // The time label follows the finger even when highlightAt finds no entries
                    // near that minute.
                    showCursorValue((float) point.x);
                    // The renderer's result may be null. showEntryValues accepts that and shows
                    // the placeholders.
                    CustomEntry[] customEntries=  chartRenderer.highlightAt((float) point.x);
                    showEntryValues(customEntries);

                }
                // Returning false leaves the event to the chart's own handling, so its drag
                // behaviour still runs alongside this listener.
                return false;
            }
        });
    }

    /**
     * Prepares the date bar, chart references, click targets, target-section visibility and
     * loading dialog. It must run before setupScatterChart and setupPieChart, which use the charts
     * found here, and before requestData, which shows the dialog created here.
     */
    public void initViews(View root) {
        if (date == null) {
            date = LocalDate.now();
        }

        // The next-day arrow appears only for days before today. For example, a date set to
        // yesterday shows it, and today hides it.
        if (date.isBefore(LocalDate.now())) {
            binding.viewSelectDay.btnNextDay.setVisibility(View.VISIBLE);
        } else {
            binding.viewSelectDay.btnNextDay.setVisibility(View.GONE);
        }
        binding.viewSelectDay.tvCurDay.setText(date.format(DateFormater.chineseDateShort));
        // Puts the default time text on the readout until showEntryValues or showCursorValue
        // replaces it.
        binding.tvSelectedTime.setText(getString(StringResources.public_noon_time));

        scatterChart = root.findViewById(ResourceIds.chart);
        pieChart = root.findViewById(ResourceIds.pie_chart);

        binding.viewSelectDay.llSelectDay.setOnClickListener(this);
        binding.viewSelectDay.btnPrevDay.setOnClickListener(this);
        binding.viewSelectDay.btnNextDay.setOnClickListener(this);
        binding.viewBpDay.tvGrade.setOnClickListener(this);
        binding.viewBpDay.llDetail.setOnClickListener(this);
        binding.viewBpDay.llShowOrHide.setOnClickListener(this);


        // The target section is visible unless the per-user preference "measure_target_state" plus
        // the user id has been stored as false.
        long user_id = BasePreference.getLong2(getContext(), "user_id");
        boolean flag = BasePreference.getBoolean2(getContext(),"measure_target_state" + user_id, true);
        BaseLOG.debug(tag,"flag "+flag);
        BaseLOG.debug(tag,"state "+listener.getTargetState());

        binding.llMeasureTarget.setVisibility(flag?View.VISIBLE:View.GONE);

        loadingDialog = new DialogLoading(getContext(), StyleRes.CustomLoadingDialogDark);
    }

    /**
     * Moves forward one day and hides the arrow once the new date is today or later. Example: from
     * yesterday the date becomes today and the arrow disappears. The screen is cleared before the
     * new request.
     */
    public void showNextDay() {
        date = date.plusDays(1);
        if (!date.isBefore(LocalDate.now())) {
            binding.viewSelectDay.btnNextDay.setVisibility(View.GONE);
        }
        binding.viewSelectDay.tvCurDay.setText(date.format(DateFormater.chineseDateShort));
        resetUi();

        requestData(date);
    }

    /**
     * Moving back always leaves a later day to return to, so the next arrow is shown. resetUi runs
     * before the date changes because it does not read the date.
     */
    public void showPreviousDay() {
        binding.viewSelectDay.btnNextDay.setVisibility(View.VISIBLE);
        resetUi();

        date = date.minusDays(1);
        binding.viewSelectDay.tvCurDay.setText(date.format(DateFormater.chineseDateShort));
        requestData(date);


    }

    /**
     * Opens a calendar starting at the given date. It does nothing if a dialog is already showing
     * or the fragment has no context, and it builds a new dialog each time.
     */
    public void showCalendarDialog(LocalDate date) {
        if (calendarDialog != null && calendarDialog.isShowing()) {
            return;
        }

        if (getContext() != null) {
            calendarDialog = new CustomDialogCalendar(getContext(), date, StringResources.get_calendar_bp);
            calendarDialog.setOnDateSelectListener(new CustomDialogCalendar.OnDateSelectListener() {
                @Override
                public void onDateSelected(LocalDate selectedDate) {

                    // On selection the screen is cleared, the date replaced, the next arrow shown
                    // only for a day before today, the label updated and the day requested.
                    resetUi();

                    FragmentBpDay.this.date = selectedDate;

                    if (FragmentBpDay.this.date.isBefore(LocalDate.now())) {
                        binding.viewSelectDay.btnNextDay.setVisibility(View.VISIBLE);
                    } else {
                        binding.viewSelectDay.btnNextDay.setVisibility(View.GONE);
                    }
                    binding.viewSelectDay.tvCurDay.setText(FragmentBpDay.this.date.format(DateFormater.chineseDateShort));
                    requestData(FragmentBpDay.this.date);
                }
            });
            calendarDialog.show();
        }
    }

    /**
     * Only stores the date. Called before the view is created, it becomes the first day shown
     * because initViews keeps a non-null date. Called later, it changes nothing on screen until
     * the next request.
     */
    public void setDate(LocalDate date) {
        this.date = date;
    }

    /**
     * Styles each series the same way except for colour: 5 dp circles converted to pixels, values
     * hidden, and plotted against the right axis that the touch conversion also uses.
     */
    public void styleDataSet(ScatterDataSet dataSet, int color) {

        dataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        dataSet.setColor(color);
        dataSet.setScatterShapeSize(BaseScreenUtil.dpToPx(getContext(), 5));
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSet.setDrawValues(false);
    }

    /**
     * BOTTOM is used when readings are shown and CENTER for placeholders. It applies to both the
     * blood-pressure and heart-rate readout groups.
     */
    public void setTextGravity(int gravity) {
        binding.llBp.setGravity(gravity);
        binding.llHr.setGravity(gravity);
    }

    /**
     * Builds two-part ring centre text. Example: count 12 gives "12" plus a line break at 1.375
     * times size in bold black, followed by the unit string at 0.75 times size in normal grey.
     */
    public void setCountCenterText(int count) {
        SpannableStringBuilder spannableText = new SpannableStringBuilder();
        // 第一部分：数字
        String countStr = count + "\n";
        SpannableString countSpan = new SpannableString(countStr);
        countSpan.setSpan(new RelativeSizeSpan(1.375f), 0, countSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, countSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, countSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 第二部分：单位文字
        SpannableString unitSpan = new SpannableString(getString(StringResources.public_count));
        unitSpan.setSpan(new RelativeSizeSpan(0.75f), 0, unitSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        unitSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, unitSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        unitSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, unitSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableText.append(countSpan);
        spannableText.append(unitSpan);
        pieChart.setCenterText(spannableText);
    }

    /**
     * The left axis draws only its line, with no labels. The right axis carries the dashed grid
     * and the labels. Its range runs from 30 to 210.1 with granularity 30 and 7 labels, which
     * gives 30, 60, 90, 120, 150, 180 and 210. Labels are formatted with no decimals in the
     * default locale.
     */
    public void configureYAxis() {
        AxisBase yAxis = scatterChart.getAxisLeft();
        yAxis.setAxisLineWidth(1.0f);
        yAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        yAxis.setDrawLabels(false);

        YAxis y2 = scatterChart.getAxisRight();
        y2.setDrawGridLines(true);
        y2.setGridLineWidth(1.0f);
        y2.setGridColor(getContext().getColor(ColorRes.line_color_1));
        y2.enableGridDashedLine(BaseScreenUtil.dpToPx(getContext(), 2), BaseScreenUtil.dpToPx(getContext(), 2), 0f);
        y2.setEnabled(true);
        y2.setDrawAxisLine(true);
        y2.setAxisLineWidth(1.0f);
        y2.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        y2.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        y2.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format(Locale.getDefault(), "%.0f", value);
            }
        });
        y2.setAxisMinimum(minValue);
        y2.setAxisMaximum(maxValue+0.1f);
        y2.setGranularity(30f);
        y2.setGranularityEnabled(true);
        y2.setLabelCount(7);
        y2.setTextSize(14f);
        y2.setTextColor(getContext().getColor(ColorRes.text_color_3));


    }

    /**
     * Opens the detail list for the current day, passing the LocalDate as a Serializable extra
     * under the key "date".
     */
    public void openDetailActivity() {
        Intent it = new Intent(getContext(), BpDayDetailActivity.class);
        it.putExtra("date", date);
        startActivity(it);
    }

    public void openExplanationActivity() {
        Intent intent = new Intent(getContext(), BpExplanationActivity.class);
        startActivity(intent);
    }

    /**
     * Flips the card body between visible and gone. The label and arrow icon are set to match the
     * new state: the show text with a down arrow when hidden, and the hide text with an up arrow
     * when visible.
     */
    public void toggleCard() {
        if (binding.viewBpDay.llCardContent.getVisibility() == View.VISIBLE) {
            binding.viewBpDay.llCardContent.setVisibility(View.GONE);
            binding.viewBpDay.tvShowOrHide.setText(getString(StringResources.show_card));
            binding.viewBpDay.ivShowOrHide.setImageDrawable(getContext().getResources().getDrawable(DrawableRes2.ic_down_2));
        } else {
            binding.viewBpDay.llCardContent.setVisibility(View.VISIBLE);
            binding.viewBpDay.tvShowOrHide.setText(getString(StringResources.hide_card));
            binding.viewBpDay.ivShowOrHide.setImageDrawable(getContext().getDrawable(DrawableRes2.ic_up_2));
        }
    }


    /**
     * Reads a three-slot array in the order systolic, diastolic, heart rate, as filled by
     * applyReportData or returned by highlightAt. Pressure is shown only when both pressures
     * exist, and only then is the time label updated from the systolic x. Example: original values
     * 128.0 and 82.0 show "128/82" with BOTTOM gravity. A null array or a missing slot shows
     * dashes with CENTER gravity.
     */
    public void showEntryValues(CustomEntry[]customEntries){
        if(customEntries!=null){
            CustomEntry selectedSysEntry = customEntries[0];
            CustomEntry selectedDiaEntry = customEntries[1];
            CustomEntry selectedHeartRateEntry = customEntries[2];

            if (selectedSysEntry != null && selectedDiaEntry != null) {
                binding.tvSelectedTime.setText(BaseStringUtil.formatMinutes(selectedSysEntry.getX()));

                binding.tvBpSelected.setText(((int) selectedSysEntry.getOriginalY()) + "/" + (int) selectedDiaEntry.getOriginalY());
                binding.llBp.setGravity(Gravity.BOTTOM);
            } else {
                binding.tvBpSelected.setText("--/--");
                binding.llBp.setGravity(Gravity.CENTER);

            }

            if (selectedHeartRateEntry != null) {
                binding.tvHrSelected.setText((int) selectedHeartRateEntry.getOriginalY() + "");
                binding.llHr.setGravity(Gravity.BOTTOM);
            } else {
                binding.tvHrSelected.setText("--");
                binding.llHr.setGravity(Gravity.CENTER);
            }


        }else{
            binding.tvBpSelected.setText("--/--");
            binding.tvHrSelected.setText("--");
            binding.llBp.setGravity(Gravity.CENTER);
            binding.llHr.setGravity(Gravity.CENTER);
        }

    }
    /**
     * Clamps the cursor minute into the 0–1440 range before formatting. Example: a drag past the
     * left edge giving -12 shows minute 0, and 1500 shows 1440.
     */
    public void showCursorValue(float x){
        if(x<0){
            x=0;
        }else if(x>1440){
            x=1440;
        }

        binding.tvSelectedTime.setText(BaseStringUtil.formatMinutes(x));


    }

    /**
     * The host context must implement TargetStateHolder. Any other host makes this throw a
     * ClassCastException with its own message, which stops the attach.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            listener  = (TargetStateHolder) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement FragmentToActivityListener");
        }
    }


    /**
     * Sends each click to its action by view id. Ids not listed here are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.ll_select_day) {
            showCalendarDialog(date);
        } else if (v.getId() == ResourceIds.btn_prev_day) {
            showPreviousDay();
        } else if (v.getId() == ResourceIds.btn_next_day) {
            showNextDay();
        }else if(v.getId() == ResourceIds.tv_grade){
            openExplanationActivity();
        }else if(v.getId()==ResourceIds.ll_detail){
            openDetailActivity();
        }else if(v.getId()==ResourceIds.ll_show_or_hide){
            toggleCard();
        }
    }

    /**
     * Builds the binding and calls initializeView before returning, so the charts are configured
     * and the first request is sent during view creation.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentBpDayBinding.inflate(getLayoutInflater());
        View root = binding.getRoot();
        initializeView(root);
        return binding.getRoot();
    }


    /**
     * Clears the scatter chart and sets its field to null, so a report task still waiting in the
     * Handler returns early instead of drawing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (scatterChart != null) {
            scatterChart.destroyDrawingCache();
            scatterChart.clear();
            scatterChart = null;
        }


    }

    /**
     * Dismisses the loading dialog for every reply. Only a 200 reply for the by-minute request is
     * processed, and any other id or code leaves the screen unchanged. A reply without an analysis
     * object, or with missing or empty rows, hides the chart and shows the no-data view. Any other
     * reply shows the chart and passes both parts to showReport.
     */
    @Override
    public void response(int resCode, String msg, Object o, int urlId, int connectedId) {
        BaseLOG.error(tag,"resCode:" + resCode + " msg:" + msg + " data:" + o + " urlId:" + urlId + " connectedId:" + connectedId);
        loadingDialog.dismiss();
        if (urlId == StringResources.get_bp_by_minute &&  resCode == 200) {

            JSONObject report = JSON.parseObject(o.toString()).getJSONObject("analysis");
            JSONArray rows = JSON.parseObject(o.toString()).getJSONArray("rows");
            if (report == null || rows == null || rows.isEmpty()) {
                setTextGravity(Gravity.CENTER);
                binding.chart.setVisibility(View.GONE);
                binding.viewNoData.getRoot().setVisibility(View.VISIBLE);
                return;
            } else {
                setTextGravity(Gravity.BOTTOM);
                binding.chart.setVisibility(View.VISIBLE);
                binding.viewNoData.getRoot().setVisibility(View.GONE);
            }

            showReport(report, rows);

        }
    }

    /**
     * Order matters here. initViews finds the charts, the two setup methods build the renderer,
     * lists and data sets that the touch listener, resetUi and applyReportData use, and only then
     * is the first day requested.
     */
    public void initializeView(View root) {
        initViews(root);

        setupScatterChart();
        setupTouchListener();
        setupPieChart();

        requestData(date);
    }

    /**
     * Returns every view that applyReportData can change to its empty look, and empties the entry
     * lists, limit lines, highlight and ring data. Many out-of-range branches in applyReportData
     * have no matching in-range branch, so they depend on this running before each new day's data
     * arrives. The ring's centre text ends as the 0 count from setCountCenterText.
     */
    public void resetUi() {

        sysEntries.clear();
        diaEntries.clear();
        heartRateEntries.clear();

        pieChart.setCenterText("");
        pieChart.invalidate();

        chartRenderer.reset();

        setTextGravity(Gravity.CENTER);
        binding.chart.setVisibility(View.GONE);
        binding.viewNoData.getRoot().setVisibility(View.VISIBLE);

        binding.tvSelectedTime.setText(getString(StringResources.public_noon_time));
        binding.tvBpSelected.setText("--/--");
        binding.tvHrSelected.setText("--");

        // 关键指标 - 恢复到初始状态
        binding.viewBpDay.tvAvgSys.setText("--");
        binding.viewBpDay.tvAvgSys.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.tvAvgDia.setText("--");
        binding.viewBpDay.tvAvgDia.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.tvAvgHeartRate.setText("--");
        binding.viewBpDay.tvAvgHeartRate.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.tvMinSys.setText("--");
        binding.viewBpDay.tvMinSys.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.tvMaxSys.setText("--");
        binding.viewBpDay.tvMaxSys.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.tvMinDia.setText("--");
        binding.viewBpDay.tvMinDia.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.tvMaxDia.setText("--");
        binding.viewBpDay.tvMaxDia.setTextColor(colorOf(ColorRes.black));

        // 隐藏警告图标
        binding.viewBpDay.ivAvgSysWarning.setVisibility(View.GONE);
        binding.viewBpDay.ivAvgDiaWarning.setVisibility(View.GONE);
        binding.viewBpDay.ivAvgHeartRateWarning.setVisibility(View.GONE);
        binding.viewBpDay.ivMinSysWarning.setVisibility(View.GONE);
        binding.viewBpDay.ivMaxSysWarning.setVisibility(View.GONE);
        binding.viewBpDay.ivMinDiaWarning.setVisibility(View.GONE);
        binding.viewBpDay.ivMaxDiaWarning.setVisibility(View.GONE);

        // 白天、夜间、清晨数据
        binding.viewBpDay.llDayAvgSys.setVisibility(View.GONE);
        binding.viewBpDay.tvDayAvgSysEmpty.setVisibility(View.VISIBLE);
        binding.viewBpDay.llDayAvgEmpty.setVisibility(View.VISIBLE);
        binding.viewBpDay.llDayAvgHeartRate.setVisibility(View.GONE);
        binding.viewBpDay.tvDayAvgHeartRateEmpty.setVisibility(View.VISIBLE);
        binding.viewBpDay.llDayMinSys.setVisibility(View.GONE);
        binding.viewBpDay.tvDayMinSysEmpty.setVisibility(View.VISIBLE);
        binding.viewBpDay.llDayMinDia.setVisibility(View.GONE);
        binding.viewBpDay.tvDayMinDiaEmpty.setVisibility(View.VISIBLE);
        binding.viewBpDay.llNightAvgSys.setVisibility(View.GONE);
        binding.viewBpDay.llNightAvgEmpty.setVisibility(View.VISIBLE);
        binding.viewBpDay.tvNightAvgSysEmpty.setVisibility(View.VISIBLE);
        binding.viewBpDay.llNightAvgHeartRate.setVisibility(View.GONE);
        binding.viewBpDay.tvNightAvgHeartRateEmpty.setVisibility(View.VISIBLE);
        binding.viewBpDay.llNightMinSys.setVisibility(View.GONE);
        binding.viewBpDay.tvNightMinSysEmpty.setVisibility(View.VISIBLE);
        binding.viewBpDay.llNightMinDia.setVisibility(View.GONE);
        binding.viewBpDay.tvNightMinDiaEmpty.setVisibility(View.VISIBLE);
        binding.viewBpDay.llMorningMinSys.setVisibility(View.GONE);
        binding.viewBpDay.llMorningEmpty.setVisibility(View.VISIBLE);
        binding.viewBpDay.tvMorningMinSysEmpty.setVisibility(View.VISIBLE);
        binding.viewBpDay.llMorningMinDia.setVisibility(View.GONE);
        binding.viewBpDay.tvMorningMinDiaEmpty.setVisibility(View.VISIBLE);

        // 节律
        binding.viewBpDay.tvSysRhythm.setText("--");
        binding.viewBpDay.tvSysRhythm.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.tvSysRhythmUnit.setVisibility(View.GONE);
        binding.viewBpDay.ivSysRhythmWarning.setVisibility(View.GONE);
        binding.viewBpDay.tvDiaRhythm.setText("--");
        binding.viewBpDay.tvDiaRhythm.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.tvDiaRhythmUnit.setVisibility(View.GONE);
        binding.viewBpDay.ivDiaRhythmWarning.setVisibility(View.GONE);

        // Load值和CV值 - 恢复到初始状态
        binding.viewBpDay.tvSysLoadRatio.setText("--");
        binding.viewBpDay.tvSysLoadRatio.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.ivSysLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpDay.tvSysLoadRatioUnit.setVisibility(View.GONE);

        binding.viewBpDay.tvDiaLoadRatio.setText("--");
        binding.viewBpDay.tvDiaLoadRatio.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.ivDiaLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpDay.tvDiaLoadRatioUnit.setVisibility(View.GONE);

        binding.viewBpDay.tvDaySysLoadRatio.setText("--");
        binding.viewBpDay.tvDaySysLoadRatio.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.ivDaySysLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpDay.tvDaySysLoadRatioUnit.setVisibility(View.GONE);

        binding.viewBpDay.tvDayDiaLoadRatio.setText("--");
        binding.viewBpDay.tvDayDiaLoadRatio.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.ivDayDiaLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpDay.tvDayDiaLoadRatioUnit.setVisibility(View.GONE);

        binding.viewBpDay.tvNightSysLoadRatio.setText("--");
        binding.viewBpDay.tvNightSysLoadRatio.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.ivNightSysLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpDay.tvNightSysLoadRatioUnit.setVisibility(View.GONE);

        binding.viewBpDay.tvNightDiaLoadRatio.setText("--");
        binding.viewBpDay.tvNightDiaLoadRatio.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.ivNightDiaLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpDay.tvNightDiaLoadRatioUnit.setVisibility(View.GONE);

        binding.viewBpDay.tvMapValue.setText("--");
        binding.viewBpDay.tvMapValue.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.ivMapValueWarning.setVisibility(View.GONE);
        binding.viewBpDay.tvMapValueUnit.setVisibility(View.GONE);

        // 血压变异系数
        binding.viewBpDay.tvSysCv.setText("--");
        binding.viewBpDay.tvSysCv.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.ivSysCvWarning.setVisibility(View.GONE);
        binding.viewBpDay.tvSysCvUnit.setVisibility(View.GONE);

        binding.viewBpDay.tvDiaCv.setText("--");
        binding.viewBpDay.tvDiaCv.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.ivDiaCvWarning.setVisibility(View.GONE);
        binding.viewBpDay.tvDiaCvUnit.setVisibility(View.GONE);

        binding.viewBpDay.tvDaySysCv.setText("--");
        binding.viewBpDay.tvDaySysCv.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.ivDaySysCvWarning.setVisibility(View.GONE);
        binding.viewBpDay.tvDaySysCvUnit.setVisibility(View.GONE);

        binding.viewBpDay.tvDayDiaCv.setText("--");
        binding.viewBpDay.tvDayDiaCv.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.ivDayDiaCvWarning.setVisibility(View.GONE);
        binding.viewBpDay.tvDayDiaCvUnit.setVisibility(View.GONE);

        binding.viewBpDay.tvNightSysCv.setText("--");
        binding.viewBpDay.tvNightSysCv.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.ivNightSysCvWarning.setVisibility(View.GONE);
        binding.viewBpDay.tvNightSysCvUnit.setVisibility(View.GONE);

        binding.viewBpDay.tvNightDiaCv.setText("--");
        binding.viewBpDay.tvNightDiaCv.setTextColor(colorOf(ColorRes.black));
        binding.viewBpDay.ivNightDiaCvWarning.setVisibility(View.GONE);
        binding.viewBpDay.tvNightDiaCvUnit.setVisibility(View.GONE);

        // 饼图和等级统计 - 恢复到初始状态
        pieDataSet.clear();
        pieChart.notifyDataSetChanged();
        setCountCenterText(0);
        binding.viewBpDay.llGradeLow.setVisibility(View.GONE);
        binding.viewBpDay.llGradeNormal.setVisibility(View.GONE);
        binding.viewBpDay.llGradeNormalHigh.setVisibility(View.GONE);
        binding.viewBpDay.llGradeMild.setVisibility(View.GONE);
        binding.viewBpDay.llGradeModerate.setVisibility(View.GONE);
        binding.viewBpDay.llGradeSevere.setVisibility(View.GONE);

        // 总记录数
        binding.viewBpDay.tvTotalRecords.setText("0");

        // 清晨和夜间测量数据
        binding.tvCount6To10.setText("0");
        binding.tvCount6To10.setTextColor(Color.BLACK);
        binding.tvUnit6To10.setTextColor(Color.BLACK);

        binding.tvFinish6To10.setText(getString(StringResources.bp_not_completed));

        binding.tvCount20To23.setText("0");
        binding.tvCount20To23.setTextColor(Color.BLACK);
        binding.tvUnit20To23.setTextColor(Color.BLACK);
        binding.tvFinish20To23.setText(getString(StringResources.bp_not_completed));
    }


    /**
     * Resolves a colour resource through the fragment's context, so it needs the fragment to be
     * attached.
     */
    public int colorOf(int res) {
        return getContext().getResources().getColor(res);
    }

    /**
     * Shows the loading dialog and asks for readings from the selected day up to the following
     * day, both formatted as ISO dates. The reply arrives in response through this callback.
     */
    public void requestData(LocalDate date) {
        loadingDialog.show();
        NetAction.getBloodPressureByMinute(date.format(DateFormater.isoDate), date.plusDays(1).format(DateFormater.isoDate), this);
    }

    /**
     * Defers applyReportData to a later message on the current thread's looper. The handler is
     * created on the thread that calls this, so that thread needs a Looper. If the chart has been
     * destroyed or the fragment detached by the time the message runs, the report is dropped.
     */
    public void showReport(JSONObject analysis, JSONArray rows) {
        new Handler().post(()->{
            if (scatterChart == null || getContext() == null) {
                return;
            }
            applyReportData(analysis, rows);
        });    }

    /**
     * Configures a chart that drags but does not scale or pinch, installs the custom renderer that
     * holds limit lines and highlights within a 20-unit distance, and builds the three data sets
     * over the shared entry lists. applyReportData and resetUi later change those lists. Values
     * are never drawn on points, because setDrawValues is turned off for the whole ScatterData.
     */
    public void setupScatterChart() {
        scatterChart.setDrawGridBackground(false);
        scatterChart.getDescription().setEnabled(false);
        scatterChart.setTouchEnabled(true);
        scatterChart.setDragEnabled(true);
        scatterChart.setPinchZoom(false);

        scatterChart.setHighlightPerDragEnabled(true);
        scatterChart.setScaleEnabled(false);


        scatterChart.getLegend().setEnabled(false);

        MPChartUtil.configureDayAxis(getContext(), scatterChart);

        configureYAxis();

        chartRenderer = new CustomScatterChartRender(getContext(), scatterChart);
        chartRenderer.setMaxDistance(20f);
        scatterChart.setRenderer(chartRenderer);

        sysEntries = new ArrayList<CustomEntry>();
        diaEntries = new ArrayList<CustomEntry>();
        heartRateEntries = new ArrayList<CustomEntry>();

        sysDataSet = new ScatterDataSet(sysEntries, "");
        diaDataSet = new ScatterDataSet(diaEntries, "");
        heartRateDataSet = new ScatterDataSet(heartRateEntries, "");


        styleDataSet(sysDataSet, getContext().getColor(ColorRes.circle_color_1));
        styleDataSet(diaDataSet, getContext().getColor(ColorRes.circle_color_2));
        styleDataSet(heartRateDataSet, getContext().getColor(ColorRes.circle_color_3));

        heartRateDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getPointLabel(Entry entry) {
                float yValue=entry.getY();

                float axisMinY = scatterChart.getAxisLeft().getAxisMaximum();
                float newYValue=Math.max(yValue, axisMinY);

                return String.valueOf(newYValue);
            }
        });
        // 使用原始数据创建ScatterData对象
        IScatterDataSet[] sets = new IScatterDataSet[]{sysDataSet, diaDataSet, heartRateDataSet};
        ScatterData scatterData = new ScatterData(sets);
                // 关闭所有数据集值的显示
        scatterData.setDrawValues(false);
        scatterChart.setData(scatterData);
        scatterChart.invalidate();
    }

    /**
     * Sets up a ring chart with no labels, legend, tap highlight or rotation. The hole covers 80
     * percent of the radius to leave room for the centre count, and slices are spaced 2 apart and
     * never shifted outward. The data set starts empty and is filled by applyReportData. Slices
     * are drawn from the 180-degree rotation angle.
     */
    public void setupPieChart() {
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);

        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setRotationEnabled(false);

        // 隐藏饼图区域标签
        pieChart.setDrawEntryLabels(false);

        // 隐藏图例
        pieChart.getLegend().setEnabled(false);

        // 设置中心空心部分
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setHoleRadius(80f);

        // 设置中心文字
        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextSize(16f);
        pieChart.setCenterTextTypeface(Typeface.DEFAULT);

        // 创建数据集
        pieDataSet = new PieDataSet(null, "");
        pieDataSet.setDrawValues(false); // 隐藏数值
        pieDataSet.setSliceSpace(2f); // 设置区块间隔
        pieDataSet.setSelectionShift(0f); // 不突出显示

        PieData pieData = new PieData(pieDataSet);
        pieChart.setData(pieData);

        pieChart.setRotationAngle(180f);
        pieChart.invalidate();
    }


}
