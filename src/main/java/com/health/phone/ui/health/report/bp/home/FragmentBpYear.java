/*
 * Shows one calendar year of blood-pressure and heart-rate results for the signed-in user.
 * requestData asks NetAction for the year, response() checks the reply, and applyReport fills
 * three views from it: a monthly scatter chart, a grade pie chart, and a long card of summary
 * values that turn circle_color_1 and gain warning icons outside fixed thresholds. initView sets
 * things up in a fixed order: bindViews picks the date and finds the charts, then setupChart and
 * setupPieChart build the data sets that applyReport later fills, and only then is the first
 * request sent. Changing year by either arrow or by the year dialog runs resetViews before
 * requestData, so the shared entry lists, the renderer and the card fields start blank. The entry
 * lists, the renderer, date and monthItems are fields shared by the network path, the chart touch
 * listener and the detail-screen launch.
 */
package com.health.phone.ui.health.report.bp.home;

import app.databinding.FragmentBpYearBinding;
import app.resources.ColorRes;
import app.resources.DrawableRes2;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import callback.ResponseCallback;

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
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.health.phone.base.preference.BasePreference;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseScreenUtil;
import com.health.phone.net.NetAction;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.bp.BpExplanationActivity;
import com.health.phone.ui.health.report.bp.data.BpMonthItem;
import com.health.phone.ui.health.report.bp.list.BpYearDetailActivity;
import com.health.phone.ui.health.report.bp.render.CustomScatterChartRender;
import com.health.phone.ui.health.report.calendar.DialogYear;
import com.health.phone.ui.health.report.entry.CustomEntry;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the header and card controls and as the network callback, so
 * response() receives every reply started by requestData, whatever its urlId.
 */
public class FragmentBpYear extends Fragment implements View.OnClickListener, ResponseCallback {
    private static final String TAG = "FragmentBpYear";

    private String[] weekLabels = new String[7];
    private String[] gradeLabels = new String[5];
    /**
     * Found by id in bindViews and configured in setupPieChart. Its single data set pieDataSet
     * starts empty there, and applyReport refills it with one slice per recognised grade.
     */
    private PieChart pieChart;
    private PieDataSet pieDataSet;
    private ScatterChart chart;
    /**
     * The three entry lists are created once in setupChart and handed to the matching scatter data
     * sets. applyReport adds to these same objects and resetViews clears them in place, so none of
     * them is ever replaced after setupChart.
     */
    private ArrayList sysEntries;
    private ArrayList diaEntries;
    private ArrayList heartRateEntries;
    private ScatterDataSet sysDataSet;
    private ScatterDataSet diaDataSet;
    private ScatterDataSet heartRateDataSet;
    /**
     * Custom renderer installed in setupChart. applyReport adds the average reference lines and
     * the first highlight to it, the touch listener asks it for the entries under the finger, and
     * resetViews calls its reset when the year changes.
     */
    private CustomScatterChartRender renderer;
    private FragmentBpYearBinding binding;
    /**
     * Kept so that showYearPicker can refuse to open a second dialog while one is already showing.
     */
    private DialogYear yearDialog;
    /**
     * Selected date. Only its year sets the request range, but its month and day are carried along
     * whenever the year changes, and updateValueLabels swaps in a chart month to format the
     * selected-month label. setDate fills it, or bindViews sets it to today if it is still null.
     */
    private LocalDate date;
    /**
     * requestData shows it and response dismisses it at the top, for any reply regardless of
     * urlId.
     */
    private DialogLoading loadingDialog;
    /**
     * applyReport passes minY and maxY with every CustomEntry it builds. They match the right-axis
     * range set in setupYAxis, which starts at 30 and tops out just above 210.
     */
    private float minY = 30;
    private float maxY = 210;
    /**
     * Null until the first report arrives. applyReport replaces it with a new list on each report
     * and inserts every row at index 0, so it holds the rows in the reverse of the reply's order.
     * The detail click passes it on only when it is non-null.
     */
    private List<BpMonthItem> monthItems;

    /**
     * Fills the card values, the pie chart and the scatter chart from one reply. analysis holds
     * yearly summary figures under fixed keys, and aggregates holds one row per month. It runs
     * through showReportDelayed only after response has found both present and the rows non-empty.
     * Most blocks set the text and, when the value is out of range, a highlight colour and a
     * warning icon. The blocks with no normal branch depend on resetViews having restored black
     * text and hidden icons before this year's data arrived.
     */
    private void applyReport(JSONObject analysis, JSONArray aggregates) {
        // Each summary value is read as a string, and null means the key is absent, so that field
        // keeps its reset text. Integer.parseInt needs a whole-number string, so a value such as
        // "120.5" would throw NumberFormatException here and stop the rest of the report.
        String avgSysPressure = analysis.getString("avgSysPressure");
        if (avgSysPressure != null) {
            binding.viewBpYear.tvAvgSys.setText(avgSysPressure);
            int value = Integer.parseInt(avgSysPressure);
            // A zero average adds no reference line. Any other value draws the first horizontal
            // line at that height, so 128 puts a line at y = 128 on the right axis scale.
            if (value != 0) {
                renderer.addFirstLimitLine(value);
            }
            // The average systolic band is 90 through 139. A value of 140 shows the up icon and 89
            // shows the down icon, both with circle_color_1 text, while 90 or 139 leaves the black
            // reset state untouched.
            if (value > 139) {
                binding.viewBpYear.tvAvgSys.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivAvgSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivAvgSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (value < 90) {
                binding.viewBpYear.tvAvgSys.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivAvgSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivAvgSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }
        String avgDiaPressure = analysis.getString("avgDiaPressure");
        if (avgDiaPressure != null) {
            binding.viewBpYear.tvAvgDia.setText(avgDiaPressure);
            int value = Integer.parseInt(avgDiaPressure);
            // The second reference line marks the average diastolic value and, like the first, is
            // skipped when the value is zero.
            if (value != 0) {
                renderer.addSecondLimitLine(value);
            }
            // The diastolic band is 60 through 89, with both ends exclusive of a warning: 90 warns
            // up, 59 warns down, and 60 or 89 stay plain.
            if (value > 89) {
                binding.viewBpYear.tvAvgDia.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivAvgDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivAvgDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (value < 60) {
                binding.viewBpYear.tvAvgDia.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivAvgDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivAvgDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }
        String avgHeartRate = analysis.getString("avgHeartRate");
        if (avgHeartRate != null) {
            binding.viewBpYear.tvAvgHeartRate.setText(avgHeartRate);
            int value = Integer.parseInt(avgHeartRate);
            // The third reference line marks the average heart rate, again only when it is
            // non-zero.
            if (value != 0) {
                renderer.addThirdLimitLine(value);
            }
            // Heart rate warns strictly above 100 and strictly below 60, so 100 and 60 themselves
            // stay unmarked.
            if (value > 100) {
                binding.viewBpYear.tvAvgHeartRate.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (value < 60) {
                binding.viewBpYear.tvAvgHeartRate.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }
        // The minimum and maximum systolic use the same 90 to 139 band as the average but add no
        // line to the chart.
        String minSysPressure = analysis.getString("minSysPressure");
        if (minSysPressure != null) {
            binding.viewBpYear.tvMinSys.setText(minSysPressure);
            int value = Integer.parseInt(minSysPressure);
            if (value > 139) {
                binding.viewBpYear.tvMinSys.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivMinSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivMinSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (value < 90) {
                binding.viewBpYear.tvMinSys.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivMinSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivMinSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }
        String maxSysPressure = analysis.getString("maxSysPressure");
        BaseLOG.e(TAG, "maxSysPressure " + maxSysPressure);
        if (maxSysPressure != null) {
            int value = Integer.parseInt(maxSysPressure);
            binding.viewBpYear.tvMaxSys.setText(maxSysPressure);
            if (value > 139) {
                binding.viewBpYear.tvMaxSys.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivMaxSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivMaxSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (value < 90) {
                binding.viewBpYear.tvMaxSys.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivMaxSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivMaxSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }
        // The minimum and maximum diastolic reuse the 60 to 89 band of the diastolic average.
        String minDiaPressure = analysis.getString("minDiaPressure");
        if (minDiaPressure != null) {
            binding.viewBpYear.tvMinDia.setText(minDiaPressure);
            int value = Integer.parseInt(minDiaPressure);
            if (value > 89) {
                binding.viewBpYear.tvMinDia.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivMinDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivMinDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (value < 60) {
                binding.viewBpYear.tvMinDia.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivMinDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivMinDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }
        String maxDiaPressure = analysis.getString("maxDiaPressure");
        BaseLOG.e(TAG, "minDiaPressure " + minDiaPressure);
        if (maxDiaPressure != null) {
            binding.viewBpYear.tvMaxDia.setText(maxDiaPressure);
            int value = Integer.parseInt(maxDiaPressure);
            if (value > 89) {
                binding.viewBpYear.tvMaxDia.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivMaxDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivMaxDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else if (value < 60) {
                binding.viewBpYear.tvMaxDia.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivMaxDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivMaxDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            }
        }

        // From here through the morning maximum diastolic, most blocks also set black text and
        // hide the icon in their normal branch, so they clear an earlier year's warning themselves
        // rather than relying on resetViews.
        String dayAvgSysPressure = analysis.getString("dayAvgSysPressure");
        //白天平均收缩压
        if (dayAvgSysPressure != null) {
            // A present day average shows its row and hides both its own placeholder and
            // llDayAvgEmpty, and a missing one does the reverse. Of the day keys, only this
            // systolic one toggles llDayAvgEmpty.
            binding.viewBpYear.llDayAvgSys.setVisibility(View.VISIBLE);
            binding.viewBpYear.tvDayAvgSysEmpty.setVisibility(View.GONE);
            binding.viewBpYear.tvDayAvgSys.setText(dayAvgSysPressure);
            binding.viewBpYear.llDayAvgEmpty.setVisibility(View.GONE);
            int value = Integer.parseInt(dayAvgSysPressure);
            // This threshold is inclusive, unlike the strict comparisons above: 135 already warns
            // and 134 does not. This code never sets an image on this icon, so only its visibility
            // changes.
            if (value >= 135) {
                binding.viewBpYear.tvDayAvgSys.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivDayAvgSysWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpYear.tvDayAvgSys.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivDayAvgSysWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpYear.llDayAvgSys.setVisibility(View.GONE);
            binding.viewBpYear.tvDayAvgSysEmpty.setVisibility(View.VISIBLE);
            binding.viewBpYear.llDayAvgEmpty.setVisibility(View.VISIBLE);
        }

        String dayAvgDiaPressure = analysis.getString("dayAvgDiaPressure");
        //白天平均舒张压
        if (dayAvgDiaPressure != null) {
            binding.viewBpYear.tvDayAvgDia.setText(dayAvgDiaPressure);
            int value = Integer.parseInt(dayAvgDiaPressure);
            // The day diastolic average warns from 85 upward, with 85 itself included.
            if (value >= 85) {
                binding.viewBpYear.tvDayAvgDia.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivDayAvgDiaWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpYear.tvDayAvgDia.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivDayAvgDiaWarning.setVisibility(View.GONE);
            }
        }

        String dayAvgHeartRate = analysis.getString("dayAvgHeartRate");
        //白天平均心率
        if (dayAvgHeartRate != null) {
            binding.viewBpYear.llDayAvgHeartRate.setVisibility(View.VISIBLE);
            binding.viewBpYear.tvDayAvgHeartRateEmpty.setVisibility(View.GONE);
            binding.viewBpYear.tvDayAvgHeartRate.setText(dayAvgHeartRate);
            int value = Integer.parseInt(dayAvgHeartRate);
            // The day heart rate uses the strict 60 to 100 band: 59 gets the down icon, 101 the up
            // icon, and anything between is reset to black with the icon hidden. A missing value
            // hides the row and shows its placeholder.
            if (value < 60) {
                binding.viewBpYear.tvDayAvgHeartRate.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivDayAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivDayAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (value > 100) {
                binding.viewBpYear.tvDayAvgHeartRate.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivDayAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivDayAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpYear.tvDayAvgHeartRate.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivDayAvgHeartRateWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpYear.llDayAvgHeartRate.setVisibility(View.GONE);
            binding.viewBpYear.tvDayAvgHeartRateEmpty.setVisibility(View.VISIBLE);
        }

        // The day minimum and maximum systolic share the inclusive 135 threshold of the day
        // average. Only the minimum toggles the row and placeholder pair, and the maximum just
        // writes into that row.
        String dayMinSysPressure = analysis.getString("dayMinSysPressure");
        //收缩压最小值
        if (dayMinSysPressure != null) {
            binding.viewBpYear.llDayMinSys.setVisibility(View.VISIBLE);
            binding.viewBpYear.tvDayMinSysEmpty.setVisibility(View.GONE);
            binding.viewBpYear.tvDayMinSys.setText(dayMinSysPressure);
            int value = Integer.parseInt(dayMinSysPressure);
            if (value >= 135) {
                binding.viewBpYear.tvDayMinSys.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivDayMinSysWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpYear.tvDayMinSys.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivDayMinSysWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpYear.llDayMinSys.setVisibility(View.GONE);
            binding.viewBpYear.tvDayMinSysEmpty.setVisibility(View.VISIBLE);
        }

        String dayMaxSysPressure = analysis.getString("dayMaxSysPressure");
        //收缩压最大值
        if (dayMaxSysPressure != null) {
            binding.viewBpYear.tvDayMaxSys.setText(dayMaxSysPressure);
            int value = Integer.parseInt(dayMaxSysPressure);
            if (value >= 135) {
                binding.viewBpYear.tvDayMaxSys.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivDayMaxSysWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpYear.tvDayMaxSys.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivDayMaxSysWarning.setVisibility(View.GONE);
            }
        }

        // The day minimum and maximum diastolic warn from 85 upward, 85 included. Only the minimum
        // controls the row and its placeholder.
        String dayMinDiaPressure = analysis.getString("dayMinDiaPressure");
        //舒张压最小值
        if (dayMinDiaPressure != null) {
            binding.viewBpYear.llDayMinDia.setVisibility(View.VISIBLE);
            binding.viewBpYear.tvDayMinDiaEmpty.setVisibility(View.GONE);
            binding.viewBpYear.tvDayMinDia.setText(dayMinDiaPressure);
            int value = Integer.parseInt(dayMinDiaPressure);
            if (value >= 85) {
                binding.viewBpYear.tvDayMinDia.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivDayMinDiaWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpYear.tvDayMinDia.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivDayMinDiaWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpYear.llDayMinDia.setVisibility(View.GONE);
            binding.viewBpYear.tvDayMinDiaEmpty.setVisibility(View.VISIBLE);
        }

        String dayMaxDiaPressure = analysis.getString("dayMaxDiaPressure");
        //舒张压最大值
        if (dayMaxDiaPressure != null) {
            binding.viewBpYear.tvDayMaxDia.setText(dayMaxDiaPressure);
            int value = Integer.parseInt(dayMaxDiaPressure);
            if (value >= 85) {
                binding.viewBpYear.tvDayMaxDia.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivDayMaxDiaWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpYear.tvDayMaxDia.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivDayMaxDiaWarning.setVisibility(View.GONE);
            }
        }

        // Night values use lower inclusive thresholds than day values: 120 for systolic and 70 for
        // diastolic. Of the night keys, only this average systolic one toggles llNightAvgEmpty.
        String nightAvgSysPressure = analysis.getString("nightAvgSysPressure");
        //夜间平均收缩压
        if (nightAvgSysPressure != null) {
            binding.viewBpYear.llNightAvgSys.setVisibility(View.VISIBLE);
            binding.viewBpYear.tvNightAvgSysEmpty.setVisibility(View.GONE);
            binding.viewBpYear.tvNightAvgSys.setText(nightAvgSysPressure);
            binding.viewBpYear.llNightAvgEmpty.setVisibility(View.GONE);
            int value = Integer.parseInt(nightAvgSysPressure);
            if (value >= 120) {
                binding.viewBpYear.tvNightAvgSys.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivNightAvgSysWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpYear.tvNightAvgSys.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivNightAvgSysWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpYear.llNightAvgSys.setVisibility(View.GONE);
            binding.viewBpYear.tvNightAvgSysEmpty.setVisibility(View.VISIBLE);
            binding.viewBpYear.llNightAvgEmpty.setVisibility(View.VISIBLE);
        }

        // The night diastolic average warns at 70 or more and otherwise resets its own colour and
        // icon.
        String nightAvgDiaPressure = analysis.getString("nightAvgDiaPressure");
        //夜间平均舒张压
        if (nightAvgDiaPressure != null) {
            binding.viewBpYear.tvNightAvgDia.setText(nightAvgDiaPressure);
            int value = Integer.parseInt(nightAvgDiaPressure);
            if (value >= 70) {
                binding.viewBpYear.tvNightAvgDia.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivNightAvgDiaWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpYear.tvNightAvgDia.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivNightAvgDiaWarning.setVisibility(View.GONE);
            }
        }

        // The night heart rate follows the same strict 60 to 100 band and icon choice as the day
        // heart rate.
        String nightAvgHeartRate = analysis.getString("nightAvgHeartRate");
        //夜间平均心率
        if (nightAvgHeartRate != null) {
            binding.viewBpYear.llNightAvgHeartRate.setVisibility(View.VISIBLE);
            binding.viewBpYear.tvNightAvgHeartRateEmpty.setVisibility(View.GONE);
            binding.viewBpYear.tvNightAvgHeartRate.setText(nightAvgHeartRate);
            int value = Integer.parseInt(nightAvgHeartRate);
            if (value < 60) {
                binding.viewBpYear.tvNightAvgHeartRate.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivNightAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivNightAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (value > 100) {
                binding.viewBpYear.tvNightAvgHeartRate.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivNightAvgHeartRateWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivNightAvgHeartRateWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpYear.tvNightAvgHeartRate.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivNightAvgHeartRateWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpYear.llNightAvgHeartRate.setVisibility(View.GONE);
            binding.viewBpYear.tvNightAvgHeartRateEmpty.setVisibility(View.VISIBLE);
        }

        // The night minimum and maximum systolic warn at 120 or more. The minimum alone shows or
        // hides the shared row and its placeholder.
        String nightMinSysPressure = analysis.getString("nightMinSysPressure");
        //收缩压最小值
        if (nightMinSysPressure != null) {
            binding.viewBpYear.llNightMinSys.setVisibility(View.VISIBLE);
            binding.viewBpYear.tvNightMinSysEmpty.setVisibility(View.GONE);
            binding.viewBpYear.tvNightMinSys.setText(nightMinSysPressure);
            int value = Integer.parseInt(nightMinSysPressure);
            if (value >= 120) {
                binding.viewBpYear.tvNightMinSys.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivNightMinSysWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpYear.tvNightMinSys.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivNightMinSysWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpYear.llNightMinSys.setVisibility(View.GONE);
            binding.viewBpYear.tvNightMinSysEmpty.setVisibility(View.VISIBLE);
        }

        String nightMaxSysPressure = analysis.getString("nightMaxSysPressure");
        //收缩压最大值
        if (nightMaxSysPressure != null) {
            binding.viewBpYear.tvNightMaxSys.setText(nightMaxSysPressure);
            int value = Integer.parseInt(nightMaxSysPressure);
            if (value >= 120) {
                binding.viewBpYear.tvNightMaxSys.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivNightMaxSysWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpYear.tvNightMaxSys.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivNightMaxSysWarning.setVisibility(View.GONE);
            }
        }

        // The night minimum and maximum diastolic warn at 70 or more, and again only the minimum
        // drives the row's visibility.
        String nightMinDiaPressure = analysis.getString("nightMinDiaPressure");
        //舒张压最小值
        if (nightMinDiaPressure != null) {
            binding.viewBpYear.llNightMinDia.setVisibility(View.VISIBLE);
            binding.viewBpYear.tvNightMinDiaEmpty.setVisibility(View.GONE);
            binding.viewBpYear.tvNightMinDia.setText(nightMinDiaPressure);
            int value = Integer.parseInt(nightMinDiaPressure);
            if (value >= 70) {
                binding.viewBpYear.tvNightMinDia.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivNightMinDiaWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpYear.tvNightMinDia.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivNightMinDiaWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpYear.llNightMinDia.setVisibility(View.GONE);
            binding.viewBpYear.tvNightMinDiaEmpty.setVisibility(View.VISIBLE);
        }

        String nightMaxDiaPressure = analysis.getString("nightMaxDiaPressure");
        //舒张压最大值
        if (nightMaxDiaPressure != null) {
            binding.viewBpYear.tvNightMaxDia.setText(nightMaxDiaPressure);
            int value = Integer.parseInt(nightMaxDiaPressure);
            if (value >= 70) {
                binding.viewBpYear.tvNightMaxDia.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivNightMaxDiaWarning.setVisibility(View.VISIBLE);
            } else {
                binding.viewBpYear.tvNightMaxDia.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivNightMaxDiaWarning.setVisibility(View.GONE);
            }
        }

        // Rhythm is parsed as a float and has a normal band of 10 through 20. So 9.9 warns down,
        // 20.5 warns up, and 10 or 20 stay black. A missing value writes "--" and hides the unit
        // and the icon, so this block resets itself whether or not the key is present.
        String sysRhythm = analysis.getString("sysRhythm");
        //收缩压节律
        if (sysRhythm != null) {
            binding.viewBpYear.tvSysRhythm.setText(sysRhythm);
            binding.viewBpYear.tvSysRhythmUnit.setVisibility(View.VISIBLE);
            float value = Float.parseFloat(sysRhythm);
            if (value < 10) {
                binding.viewBpYear.tvSysRhythm.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivSysRhythmWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivSysRhythmWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (value > 20) {
                binding.viewBpYear.tvSysRhythm.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivSysRhythmWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivSysRhythmWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpYear.tvSysRhythm.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivSysRhythmWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpYear.tvSysRhythm.setText("--");
            binding.viewBpYear.tvSysRhythm.setTextColor(getColorValue(ColorRes.black));
            binding.viewBpYear.tvSysRhythmUnit.setVisibility(View.GONE);
            binding.viewBpYear.ivSysRhythmWarning.setVisibility(View.GONE);
        }

        // The diastolic rhythm uses the same float band and the same self-resetting handling as
        // the systolic rhythm.
        String diaRhythm = analysis.getString("diaRhythm");
        //舒张压节律
        if (diaRhythm != null) {
            binding.viewBpYear.tvDiaRhythm.setText(diaRhythm);
            binding.viewBpYear.tvDiaRhythmUnit.setVisibility(View.VISIBLE);
            float value = Float.parseFloat(diaRhythm);
            if (value < 10) {
                binding.viewBpYear.tvDiaRhythm.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivDiaRhythmWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivDiaRhythmWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (value > 20) {
                binding.viewBpYear.tvDiaRhythm.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivDiaRhythmWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivDiaRhythmWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpYear.tvDiaRhythm.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivDiaRhythmWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpYear.tvDiaRhythm.setText("--");
            binding.viewBpYear.tvDiaRhythm.setTextColor(getColorValue(ColorRes.black));
            binding.viewBpYear.ivDiaRhythmWarning.setVisibility(View.GONE);
            binding.viewBpYear.tvDiaRhythmUnit.setVisibility(View.GONE);
        }

        // The morning systolic band is 90 through 135 with strict comparisons, so 89 warns down
        // and 136 warns up. Only the minimum key shows or hides llMorningEmpty and the morning
        // row.
        String morningMinSysPressure = analysis.getString("morningMinSysPressure");
        //收缩压清晨最小值
        if (morningMinSysPressure != null) {
            binding.viewBpYear.tvMorningMinSys.setText(morningMinSysPressure);
            binding.viewBpYear.llMorningMinSys.setVisibility(View.VISIBLE);
            binding.viewBpYear.tvMorningMinSysEmpty.setVisibility(View.GONE);
            binding.viewBpYear.llMorningEmpty.setVisibility(View.GONE);
            int value = Integer.parseInt(morningMinSysPressure);
            if (value < 90) {
                binding.viewBpYear.tvMorningMinSys.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivMorningMinSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivMorningMinSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (value > 135) {
                binding.viewBpYear.tvMorningMinSys.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivMorningMinSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivMorningMinSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpYear.tvMorningMinSys.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivMorningMinSysWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpYear.llMorningMinSys.setVisibility(View.GONE);
            binding.viewBpYear.tvMorningMinSysEmpty.setVisibility(View.VISIBLE);
            binding.viewBpYear.llMorningEmpty.setVisibility(View.VISIBLE);
        }


        // The morning maximum systolic writes into the row that the minimum controls and uses the
        // same 90 to 135 band.
        String morningMaxSysPressure = analysis.getString("morningMaxSysPressure");
        //收缩压清晨最大值
        if (morningMaxSysPressure != null) {
            binding.viewBpYear.tvMorningMaxSys.setText(morningMaxSysPressure);
            int value = Integer.parseInt(morningMaxSysPressure);
            if (value < 90) {
                binding.viewBpYear.tvMorningMaxSys.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivMorningMaxSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivMorningMaxSysWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (value > 135) {
                binding.viewBpYear.tvMorningMaxSys.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivMorningMaxSysWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivMorningMaxSysWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpYear.tvMorningMaxSys.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivMorningMaxSysWarning.setVisibility(View.GONE);
            }
        }

        // The morning diastolic band is 60 through 85: 59 warns down and 86 warns up. Only the
        // minimum toggles the row and its placeholder.
        String morningMinDiaPressure = analysis.getString("morningMinDiaPressure");
        //舒张压清晨最小值
        if (morningMinDiaPressure != null) {
            binding.viewBpYear.llMorningMinDia.setVisibility(View.VISIBLE);
            binding.viewBpYear.tvMorningMinDiaEmpty.setVisibility(View.GONE);
            binding.viewBpYear.tvMorningMinDia.setText(morningMinDiaPressure);
            int value = Integer.parseInt(morningMinDiaPressure);
            if (value < 60) {
                binding.viewBpYear.tvMorningMinDia.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivMorningMinDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivMorningMinDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (value > 85) {
                binding.viewBpYear.tvMorningMinDia.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivMorningMinDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivMorningMinDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpYear.tvMorningMinDia.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivMorningMinDiaWarning.setVisibility(View.GONE);
            }
        } else {
            binding.viewBpYear.llMorningMinDia.setVisibility(View.GONE);
            binding.viewBpYear.tvMorningMinDiaEmpty.setVisibility(View.VISIBLE);
        }

        String morningMaxDiaPressure = analysis.getString("morningMaxDiaPressure");
        //舒张压清晨最大值
        if (morningMaxDiaPressure != null) {
            binding.viewBpYear.tvMorningMaxDia.setText(morningMaxDiaPressure);
            int value = Integer.parseInt(morningMaxDiaPressure);
            if (value < 60) {
                binding.viewBpYear.tvMorningMaxDia.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivMorningMaxDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivMorningMaxDiaWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (value > 85) {
                binding.viewBpYear.tvMorningMaxDia.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivMorningMaxDiaWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivMorningMaxDiaWarning.setImageResource(DrawableRes2.ic_warning_up2);
            } else {
                binding.viewBpYear.tvMorningMaxDia.setTextColor(getColorValue(ColorRes.black));
                binding.viewBpYear.ivMorningMaxDiaWarning.setVisibility(View.GONE);
            }
        }

        // Load ratios warn only upward and only strictly above 20, so 20.0 stays unmarked. The
        // unit appears once a value is present, and with no normal branch the black text and
        // hidden icon come from resetViews. The same holds for all six load-ratio blocks below.
        String sysLoadRatio = analysis.getString("sysLoadRatio");
        //收缩压负荷比例
        if (sysLoadRatio != null) {
            binding.viewBpYear.tvSysLoadRatio.setText(sysLoadRatio);
            binding.viewBpYear.tvSysLoadRatioUnit.setVisibility(View.VISIBLE);
            float value = Float.parseFloat(sysLoadRatio);
            if (value > 20) {
                binding.viewBpYear.tvSysLoadRatio.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivSysLoadRatioWarning.setVisibility(View.VISIBLE);
            }
        }
        String diaLoadRatio = analysis.getString("diaLoadRatio");
        //舒张压负荷比例
        if (diaLoadRatio != null) {
            binding.viewBpYear.tvDiaLoadRatio.setText(diaLoadRatio);
            binding.viewBpYear.tvDiaLoadRatioUnit.setVisibility(View.VISIBLE);
            float value = Float.parseFloat(diaLoadRatio);
            if (value > 20) {
                binding.viewBpYear.tvDiaLoadRatio.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivDiaLoadRatioWarning.setVisibility(View.VISIBLE);
            }
        }

        String daySysLoadRatio = analysis.getString("daySysLoadRatio");
        //白天收缩压负荷比例
        if (daySysLoadRatio != null) {
            binding.viewBpYear.tvDaySysLoadRatio.setText(daySysLoadRatio);
            binding.viewBpYear.tvDaySysLoadRatioUnit.setVisibility(View.VISIBLE);
            float value = Float.parseFloat(daySysLoadRatio);
            if (value > 20) {
                binding.viewBpYear.tvDaySysLoadRatio.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivDaySysLoadRatioWarning.setVisibility(View.VISIBLE);
            }
        }
        String dayDiaLoadRatio = analysis.getString("dayDiaLoadRatio");
        //白天舒张压负荷比例
        if (dayDiaLoadRatio != null) {
            binding.viewBpYear.tvDayDiaLoadRatio.setText(dayDiaLoadRatio);
            binding.viewBpYear.tvDayDiaLoadRatioUnit.setVisibility(View.VISIBLE);
            float value = Float.parseFloat(dayDiaLoadRatio);
            if (value > 20) {
                binding.viewBpYear.tvDayDiaLoadRatio.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivDayDiaLoadRatioWarning.setVisibility(View.VISIBLE);
            }
        }

        String nightSysLoadRatio = analysis.getString("nightSysLoadRatio");
        //夜间收缩压负荷比例
        if (nightSysLoadRatio != null) {
            binding.viewBpYear.tvNightSysLoadRatio.setText(nightSysLoadRatio);
            binding.viewBpYear.tvNightSysLoadRatioUnit.setVisibility(View.VISIBLE);
            float value = Float.parseFloat(nightSysLoadRatio);
            if (value > 20) {
                binding.viewBpYear.tvNightSysLoadRatio.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivNightSysLoadRatioWarning.setVisibility(View.VISIBLE);
            }
        }
        String nightDiaLoadRatio = analysis.getString("nightDiaLoadRatio");
        //夜间舒张压负荷比例
        if (nightDiaLoadRatio != null) {
            binding.viewBpYear.tvNightDiaLoadRatio.setText(nightDiaLoadRatio);
            binding.viewBpYear.tvNightDiaLoadRatioUnit.setVisibility(View.VISIBLE);
            float value = Float.parseFloat(nightDiaLoadRatio);
            if (value > 20) {
                binding.viewBpYear.tvNightDiaLoadRatio.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivNightDiaLoadRatioWarning.setVisibility(View.VISIBLE);
            }
        }

        // Mean arterial pressure warns down below 70 and up above 105. Values from 70 to 105 keep
        // the reset state, because this block has no else branch.
        String mapValue = analysis.getString("mapValue");
        //平均动脉压
        if (mapValue != null) {
            binding.viewBpYear.tvMapValue.setText(mapValue);
            binding.viewBpYear.tvMapValueUnit.setVisibility(View.VISIBLE);
            float value = Float.parseFloat(mapValue);
            if (value < 70) {
                binding.viewBpYear.tvMapValue.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivMapValueWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivMapValueWarning.setImageResource(DrawableRes2.ic_warning_down2);
            } else if (value > 105) {
                binding.viewBpYear.tvMapValue.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivMapValueWarning.setVisibility(View.VISIBLE);
                binding.viewBpYear.ivMapValueWarning.setImageResource(DrawableRes2.ic_warning_up2);
            }
        }

        // Each coefficient of variation warns upward at or above its own threshold: systolic 15.1,
        // diastolic 13.6, day 13.3 and 12.6, night 12.5 and 9.7. The parsed float is widened to
        // double before it is compared with the literal, so "15.1" becomes about 15.1000004 and
        // counts as reaching 15.1.
        String sysCv = analysis.getString("sysCv");
        //收缩压变异系数
        if (sysCv != null) {
            binding.viewBpYear.tvSysCv.setText(sysCv);
            binding.viewBpYear.tvSysCvUnit.setVisibility(View.VISIBLE);
            float value = Float.parseFloat(sysCv);
            if (value >= 15.1) {
                binding.viewBpYear.tvSysCv.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivSysCvWarning.setVisibility(View.VISIBLE);
            }
        }
        String diaCv = analysis.getString("diaCv");
        //舒张压变异系数
        if (diaCv != null) {
            binding.viewBpYear.tvDiaCv.setText(diaCv);
            binding.viewBpYear.tvDiaCvUnit.setVisibility(View.VISIBLE);
            float value = Float.parseFloat(diaCv);
            if (value >= 13.6) {
                binding.viewBpYear.tvDiaCv.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivDiaCvWarning.setVisibility(View.VISIBLE);
            }
        }

        String daySysCv = analysis.getString("daySysCv");
        //白天收缩压变异系数
        if (daySysCv != null) {
            binding.viewBpYear.tvDaySysCv.setText(daySysCv);
            binding.viewBpYear.tvDaySysCvUnit.setVisibility(View.VISIBLE);
            float value = Float.parseFloat(daySysCv);
            if (value >= 13.3) {
                binding.viewBpYear.tvDaySysCv.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivDaySysCvWarning.setVisibility(View.VISIBLE);
            }
        }
        String dayDiaCv = analysis.getString("dayDiaCv");
        //白天舒张压变异系数
        if (dayDiaCv != null) {
            binding.viewBpYear.tvDayDiaCv.setText(dayDiaCv);
            binding.viewBpYear.tvDayDiaCvUnit.setVisibility(View.VISIBLE);
            float value = Float.parseFloat(dayDiaCv);
            if (value >= 12.6) {
                binding.viewBpYear.tvDayDiaCv.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivDayDiaCvWarning.setVisibility(View.VISIBLE);
            }
        }

        String nightSysCv = analysis.getString("nightSysCv");
        //夜间收缩压变异系数
        if (nightSysCv != null) {
            binding.viewBpYear.tvNightSysCv.setText(nightSysCv);
            binding.viewBpYear.tvNightSysCvUnit.setVisibility(View.VISIBLE);
            float value = Float.parseFloat(nightSysCv);
            if (value >= 12.5) {
                binding.viewBpYear.tvNightSysCv.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivNightSysCvWarning.setVisibility(View.VISIBLE);
            }
        }
        String diaLNightCv = analysis.getString("nightDiaCv");
        //夜间舒张压变异系数
        if (diaLNightCv != null) {
            binding.viewBpYear.tvNightDiaCv.setText(diaLNightCv);
            binding.viewBpYear.tvNightDiaCvUnit.setVisibility(View.VISIBLE);
            float value = Float.parseFloat(diaLNightCv);
            if (value >= 9.7) {
                binding.viewBpYear.tvNightDiaCv.setTextColor(getColorValue(ColorRes.circle_color_1));
                binding.viewBpYear.ivNightDiaCvWarning.setVisibility(View.VISIBLE);
            }
        }

        // The total record count goes both into the card and, through showTotalCount, into the pie
        // chart's centre text. parseInt must succeed on it as well.
        String totalRecords = analysis.getString("totalRecords");
        //总数
        if (totalRecords != null) {
            binding.viewBpYear.tvTotalRecords.setText(totalRecords);
            showTotalCount(Integer.parseInt(totalRecords));
        }
        // analysis must contain gradeStatistics, because a missing key yields null and isEmpty
        // would then throw. Each element carries count, grade and percentage, and the grade string
        // picks one of six rows and slice colours.
        JSONArray gradeStatistics = analysis.getJSONArray("gradeStatistics");
        if (!gradeStatistics.isEmpty()) {
            // entries and colors are appended together in the same case, so slice i always gets
            // colour i. A grade string that matches no case adds to neither list and keeps them
            // aligned.
            List<PieEntry> entries = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            for (int i = 0; i < gradeStatistics.size(); i++) {
                JSONObject jsonObject = (JSONObject) gradeStatistics.get(i);
                // getInteger returns a boxed Integer that is unboxed into int, so a missing count
                // throws NullPointerException. A null grade would throw the same way in the string
                // switch.
                int count = jsonObject.getInteger("count");
                String grade = jsonObject.getString("grade");
                String percentage = jsonObject.getString("percentage");
                switch (grade) {
                    case "偏低":
                        binding.viewBpYear.llGradeLow.setVisibility(View.VISIBLE);
                        binding.viewBpYear.tvGradeLowCount.setText(String.valueOf(count));
                        binding.viewBpYear.tvGradeLowPercent.setText(percentage);
                        // Slice labels are empty because setupPieChart turns off entry labels and
                        // values. The slice size comes from count, while percentage appears only
                        // as row text.
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_low));
                        break;
                    case "正常":
                        binding.viewBpYear.llGradeNormal.setVisibility(View.VISIBLE);
                        binding.viewBpYear.tvGradeNormalCount.setText(String.valueOf(count));
                        binding.viewBpYear.tvGradeNormalPercent.setText(percentage);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_normal));
                        break;
                    case "正常高值":
                        binding.viewBpYear.llGradeNormalHigh.setVisibility(View.VISIBLE);
                        binding.viewBpYear.tvGradeNormalHighCount.setText(String.valueOf(count));
                        binding.viewBpYear.tvGradeNormalHighPercent.setText(percentage);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_normal_high));
                        break;
                    case "轻度":
                        binding.viewBpYear.llGradeMild.setVisibility(View.VISIBLE);
                        binding.viewBpYear.tvGradeMildCount.setText(String.valueOf(count));
                        binding.viewBpYear.tvGradeMildPercent.setText(percentage);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_mild));
                        break;
                    case "中度":
                        binding.viewBpYear.llGradeModerate.setVisibility(View.VISIBLE);
                        binding.viewBpYear.tvGradeModerateCount.setText(String.valueOf(count));
                        binding.viewBpYear.tvGradeModeratePercent.setText(percentage);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_moderate));
                        break;
                    case "重度":
                        binding.viewBpYear.llGradeSevere.setVisibility(View.VISIBLE);
                        binding.viewBpYear.tvGradeSevereCount.setText(String.valueOf(count));
                        binding.viewBpYear.tvGradeSeverePercent.setText(percentage);
                        entries.add(new PieEntry(count, ""));
                        colors.add(getContext().getColor(ColorRes.pie_color_severe));
                        break;
                }
            }
            // notifyDataSetChanged runs before invalidate so that the pie takes in the new slice
            // list before it redraws.
            pieDataSet.setEntries(entries);
            pieDataSet.setColors(colors);
            pieChart.notifyDataSetChanged();
            pieChart.invalidate();
        }

        // xy collects the systolic, diastolic and heart-rate entries of the last row in
        // aggregates, in the slot order updateValueLabels expects. A slot stays null when that row
        // lacks the value.
        CustomEntry[] xy = new CustomEntry[3];
        monthItems = new ArrayList<>();
        for (int i = 0; i < aggregates.size(); i++) {
            JSONObject jsonObject = (JSONObject) aggregates.get(i);
            BpMonthItem monthItem = new BpMonthItem();
            String checkTime = jsonObject.getString("checkTime");
            // YearMonth.parse expects the ISO year-month form. For example, "2024-07" gives month
            // 7, which becomes the x position, while a full date string would throw
            // DateTimeParseException.
            int month = YearMonth.parse(checkTime).getMonthValue();

            String avgBloodSys = jsonObject.getString("avgBloodSys");
            String avgBloodDia = jsonObject.getString("avgBloodDia");
            String monthAvgHeartRate = jsonObject.getString("avgHeartRate");
            String maxBloodSys = jsonObject.getString("maxBloodSys");
            String maxBloodDia = jsonObject.getString("maxBloodDia");
            String maxHeartRate = jsonObject.getString("maxHeartRate");
            String minBloodSys = jsonObject.getString("minBloodSys");
            String minBloodDia = jsonObject.getString("minBloodDia");
            String minHeartRate = jsonObject.getString("minHeartRate");
            // getIntValue yields a primitive int for num, which is used both as the month's total
            // and for the page count.
            int num = jsonObject.getIntValue("num");
            monthItem.setDate(checkTime);
            monthItem.setAvgSys(avgBloodSys);
            monthItem.setAvgDia(avgBloodDia);
            monthItem.setAvgHr(monthAvgHeartRate);
            monthItem.setTotal(num);
            monthItem.setChildCurrentPage(1);
            // Detail pages hold 20 items. So 45 records give ceil(2.25) = 3 pages, 40 give 2, and
            // 0 gives 0. The float division keeps the remainder that integer division would drop.
            monthItem.setChildTotalPages((int) Math.ceil(num / 20f));
            // Inserting at index 0 reverses the reply's row order, so the last row of aggregates
            // ends up first in monthItems.
            monthItems.add(0, monthItem);

            // Each series gets a point only when its value is present, so the three lists can
            // differ in length. The month becomes x, the parsed value becomes y, and minY and maxY
            // are passed along to CustomEntry.
            if (avgBloodSys != null) {
                CustomEntry entry = new CustomEntry(month, Integer.parseInt(avgBloodSys), minY, maxY);
                sysEntries.add(entry);
                if (i == aggregates.size() - 1) {
                    xy[0] = entry;
                }
            }
            if (avgBloodDia != null) {
                CustomEntry entry = new CustomEntry(month, Integer.parseInt(avgBloodDia), minY, maxY);
                diaEntries.add(entry);
                if (i == aggregates.size() - 1) {
                    xy[1] = entry;
                }
            }
            if (monthAvgHeartRate != null) {
                CustomEntry entry = new CustomEntry(month, Integer.parseInt(monthAvgHeartRate), minY, maxY);
                heartRateEntries.add(entry);
                if (i == aggregates.size() - 1) {
                    xy[2] = entry;
                }
            }
        }

        // The number of measured days is shown in tvDaysFinished, next to the day total that
        // updateHeader wrote into tvAllDays.
        int totalDay = analysis.getIntValue("totalDay");
        binding.tvDaysFinished.setText(String.valueOf(totalDay));
        if (totalDay == date.lengthOfMonth()) {
            binding.tvDaysFinished.setTextColor(getContext().getColor(ColorRes.text_color_7));
            binding.tvDayUnit.setTextColor(getContext().getColor(ColorRes.text_color_7));
        }

        //默认选中最新的月份
        updateValueLabels(xy);
        // After the labels show the last row, the highlight moves to the x of the last systolic
        // entry. Entries were appended in reply order, so this is that same row's month whenever
        // the row has a systolic value.
        if (sysDataSet.getEntryCount() > 0) {
            Entry entry = sysDataSet.getEntryForIndex(sysDataSet.getEntryCount() - 1);
            renderer.highlightAt(entry.getX());
        }
        // notifyDataSetChanged followed by invalidate makes the scatter chart take in the entries
        // added above and redraw them with the new reference lines.
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Dispatches on view id. The two arrow buttons and the dialog path share one sequence:
     * resetViews, shift the date, updateHeader, then request. updateHeader comes after resetViews
     * so that its day total replaces the "0" that resetViews writes.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.ll_select_year) {
            showYearPicker();
        } else if (v.getId() == ResourceIds.btn_prev_year) {
            resetViews();
            // minusYears keeps the month and day, moving 29 February to 28 February when the
            // target year is not a leap year.
            date = date.minusYears(1);
            updateHeader(date);
            // Redrawing here shows the cleared chart while the new request is still in flight.
            chart.notifyDataSetChanged();
            chart.invalidate();
            requestData(date);
        } else if (v.getId() == ResourceIds.btn_next_year) {
            resetViews();
            // updateHeader shows the next button only for years before the current one, so from
            // this button the year can reach the current year but not go beyond it.
            date = date.plusYears(1);
            updateHeader(date);
            chart.notifyDataSetChanged();
            chart.invalidate();
            requestData(date);
        } else if (v.getId() == ResourceIds.tv_grade) {
            Intent intent = new Intent(getContext(), BpExplanationActivity.class);
            startActivity(intent);
        } else if (v.getId() == ResourceIds.ll_detail) {
            Intent intent = new Intent(getContext(), BpYearDetailActivity.class);
            // LocalDate is Serializable, so it travels directly as an extra. putExtra needs a
            // Serializable for the list, and monthItems is always built as an ArrayList, which
            // implements it.
            intent.putExtra("date", date);
            if (monthItems != null) {
                intent.putExtra("data", (Serializable) monthItems);
            }
            startActivity(intent);
        } else if(v.getId() == ResourceIds.ll_show_or_hide) {
            // Toggles the card body, then swaps the label text and the arrow drawable to match the
            // new state.
            if(binding.viewBpYear.llCardContent.getVisibility() == View.VISIBLE) {
                binding.viewBpYear.llCardContent.setVisibility(View.GONE);
                binding.viewBpYear.tvShowOrHide.setText(getString(StringResources.show_card));
                binding.viewBpYear.ivShowOrHide.setImageDrawable(getContext().getResources().getDrawable(DrawableRes2.ic_down_2));
            } else {
                binding.viewBpYear.llCardContent.setVisibility(View.VISIBLE);
                binding.viewBpYear.tvShowOrHide.setText(getString(StringResources.hide_card));
                binding.viewBpYear.ivShowOrHide.setImageDrawable(getContext().getDrawable(DrawableRes2.ic_up_2));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is inflated without a parent, and initView then runs on its root, which sets
        // up both charts and sends the first request.
        binding = FragmentBpYearBinding.inflate(getLayoutInflater());
        initView(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void response(int resCode, String msg, Object object, int urlId, int connectedId) {
        BaseLOG.e(TAG, "resCode:" + resCode + " msg:" + msg + " data:" + object + " urlId:" + urlId + " connectedId:" +connectedId);
        loadingDialog.dismiss();
        if(urlId == StringResources.get_bp_by_month && resCode == 200) {
            // The payload is parsed from its string form. analysis holds the yearly summary and
            // rows holds the monthly aggregates that applyReport loops over.
            JSONObject analysis = JSON.parseObject(object.toString()).getJSONObject("analysis");
            JSONArray aggregates = JSON.parseObject(object.toString()).getJSONArray("rows");
            // A missing analysis, missing rows or zero rows all count as no data. The no-data view
            // is shown with centred labels, and applyReport is not run.
            if(analysis == null || aggregates == null || aggregates.isEmpty()){
                setGravity(Gravity.CENTER);
                binding.llHasData.setVisibility(View.GONE);
                binding.viewNoData.getRoot().setVisibility(View.VISIBLE);
                return;
            }
            // With data present, the labels are bottom-aligned and the data container is shown
            // before the report is applied on a later message.
            setGravity(Gravity.BOTTOM);
            binding.llHasData.setVisibility(View.VISIBLE);
            binding.viewNoData.getRoot().setVisibility(View.GONE);
            showReportDelayed(analysis, aggregates);
        }
    }

    /**
     * Order matters here. bindViews sets date, the two charts and loadingDialog. setupChart needs
     * chart and creates the renderer and entry lists, and bindChartTouch then uses the renderer.
     * setupPieChart creates pieDataSet. requestData shows loadingDialog last, because the reply
     * path writes to all of these.
     */
    public void initView(View v) {
        bindViews(v);
        setupChart();
        bindChartTouch();
        setupPieChart();
        requestData(date);
    }

    /**
     * Returns the screen to its no-data state before another year loads. It clears the three entry
     * lists in place, empties the pie centre text and resets the renderer. The summary, ratio and
     * variability values go back to "--" in black with their icons and units hidden. Redrawing the
     * scatter chart is left to the caller.
     */
    public void resetViews() {
        sysEntries.clear();
        diaEntries.clear();
        heartRateEntries.clear();
        pieChart.setCenterText("");
        pieChart.invalidate();
        renderer.reset();
        setGravity(Gravity.CENTER);
        binding.llHasData.setVisibility(View.GONE);
        binding.viewNoData.getRoot().setVisibility(View.VISIBLE);
        binding.tvSelectedMonth.setText(getString(StringResources.default_month));
        binding.tvBpSelected.setText("--/--");
        binding.tvHrSelected.setText("--");
        binding.viewBpYear.tvAvgSys.setText("--");
        binding.viewBpYear.tvAvgSys.setTextColor(getColorValue(ColorRes.black));
        binding.viewBpYear.tvAvgDia.setText("--");
        binding.viewBpYear.tvAvgDia.setTextColor(getColorValue(ColorRes.black));
        binding.viewBpYear.tvAvgHeartRate.setText("--");
        binding.viewBpYear.tvAvgHeartRate.setTextColor(getColorValue(ColorRes.black));
        binding.viewBpYear.tvMinSys.setText("--");
        binding.viewBpYear.tvMinSys.setTextColor(getColorValue(ColorRes.black));
        binding.viewBpYear.tvMaxSys.setText("--");
        binding.viewBpYear.tvMaxSys.setTextColor(getColorValue(ColorRes.black));
        binding.viewBpYear.tvMinDia.setText("--");
        binding.viewBpYear.tvMinDia.setTextColor(getColorValue(ColorRes.black));
        binding.viewBpYear.tvMaxDia.setText("--");
        binding.viewBpYear.tvMaxDia.setTextColor(getColorValue(ColorRes.black));

        binding.viewBpYear.ivAvgSysWarning.setVisibility(View.GONE);
        binding.viewBpYear.ivAvgDiaWarning.setVisibility(View.GONE);
        binding.viewBpYear.ivAvgHeartRateWarning.setVisibility(View.GONE);
        binding.viewBpYear.ivMinSysWarning.setVisibility(View.GONE);
        binding.viewBpYear.ivMaxSysWarning.setVisibility(View.GONE);
        binding.viewBpYear.ivMinDiaWarning.setVisibility(View.GONE);
        binding.viewBpYear.ivMaxDiaWarning.setVisibility(View.GONE);

        binding.viewBpYear.tvSysLoadRatio.setText("--");
        binding.viewBpYear.tvSysLoadRatio.setTextColor(getColorValue(ColorRes.black));
        binding.viewBpYear.ivSysLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpYear.tvSysLoadRatioUnit.setVisibility(View.GONE);

        binding.viewBpYear.tvDiaLoadRatio.setText("--");
        binding.viewBpYear.tvDiaLoadRatio.setTextColor(getColorValue(ColorRes.black));
        binding.viewBpYear.ivDiaLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpYear.tvDiaLoadRatioUnit.setVisibility(View.GONE);

        binding.viewBpYear.tvDaySysLoadRatio.setText("--");
        binding.viewBpYear.tvDaySysLoadRatio.setTextColor(getColorValue(ColorRes.black));
        binding.viewBpYear.ivDaySysLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpYear.tvDaySysLoadRatioUnit.setVisibility(View.GONE);

        binding.viewBpYear.tvDayDiaLoadRatio.setText("--");
        binding.viewBpYear.tvDayDiaLoadRatio.setTextColor(getColorValue(ColorRes.black));
        binding.viewBpYear.ivDayDiaLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpYear.tvDayDiaLoadRatioUnit.setVisibility(View.GONE);

        binding.viewBpYear.tvNightSysLoadRatio.setText("--");
        binding.viewBpYear.tvNightSysLoadRatio.setTextColor(getColorValue(ColorRes.black));
        binding.viewBpYear.ivNightSysLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpYear.tvNightSysLoadRatioUnit.setVisibility(View.GONE);

        binding.viewBpYear.tvNightDiaLoadRatio.setText("--");
        binding.viewBpYear.tvNightDiaLoadRatio.setTextColor(getColorValue(ColorRes.black));
        binding.viewBpYear.ivNightDiaLoadRatioWarning.setVisibility(View.GONE);
        binding.viewBpYear.tvNightDiaLoadRatioUnit.setVisibility(View.GONE);

        binding.viewBpYear.tvMapValue.setText("--");
        binding.viewBpYear.tvMapValue.setTextColor(getColorValue(ColorRes.black));
        binding.viewBpYear.ivMapValueWarning.setVisibility(View.GONE);
        binding.viewBpYear.tvMapValueUnit.setVisibility(View.GONE);

        binding.viewBpYear.tvSysCv.setText("--");
        binding.viewBpYear.tvSysCv.setTextColor(getColorValue(ColorRes.black));
        binding.viewBpYear.ivSysCvWarning.setVisibility(View.GONE);
        binding.viewBpYear.tvSysCvUnit.setVisibility(View.GONE);

        binding.viewBpYear.tvDiaCv.setText("--");
        binding.viewBpYear.tvDiaCv.setTextColor(getColorValue(ColorRes.black));
        binding.viewBpYear.ivDiaCvWarning.setVisibility(View.GONE);
        binding.viewBpYear.tvDiaCvUnit.setVisibility(View.GONE);

        binding.viewBpYear.tvDaySysCv.setText("--");
        binding.viewBpYear.tvDaySysCv.setTextColor(getColorValue(ColorRes.black));
        binding.viewBpYear.ivDaySysCvWarning.setVisibility(View.GONE);
        binding.viewBpYear.tvDaySysCvUnit.setVisibility(View.GONE);

        binding.viewBpYear.tvDayDiaCv.setText("--");
        binding.viewBpYear.tvDayDiaCv.setTextColor(getColorValue(ColorRes.black));
        binding.viewBpYear.ivDayDiaCvWarning.setVisibility(View.GONE);
        binding.viewBpYear.tvDayDiaCvUnit.setVisibility(View.GONE);

        binding.viewBpYear.tvNightSysCv.setText("--");
        binding.viewBpYear.tvNightSysCv.setTextColor(getColorValue(ColorRes.black));
        binding.viewBpYear.ivNightSysCvWarning.setVisibility(View.GONE);
        binding.viewBpYear.tvNightSysCvUnit.setVisibility(View.GONE);

        binding.viewBpYear.tvNightDiaCv.setText("--");
        binding.viewBpYear.tvNightDiaCv.setTextColor(getColorValue(ColorRes.black));
        binding.viewBpYear.ivNightDiaCvWarning.setVisibility(View.GONE);
        binding.viewBpYear.tvNightDiaCvUnit.setVisibility(View.GONE);

        // showTotalCount(0) writes 0 into the pie centre, replacing the empty text set just above.
        showTotalCount(0);
        binding.viewBpYear.llGradeLow.setVisibility(View.GONE);
        binding.viewBpYear.llGradeNormal.setVisibility(View.GONE);
        binding.viewBpYear.llGradeNormalHigh.setVisibility(View.GONE);
        binding.viewBpYear.llGradeMild.setVisibility(View.GONE);
        binding.viewBpYear.llGradeModerate.setVisibility(View.GONE);
        binding.viewBpYear.llGradeSevere.setVisibility(View.GONE);

        // tvAllDays is set to 0 here, but every caller of resetViews runs updateHeader afterwards,
        // which writes the real day total.
        binding.viewBpYear.tvTotalRecords.setText("0");
        binding.tvAllDays.setText("0");
        binding.tvDaysFinished.setTextColor(Color.BLACK);
        binding.tvDayUnit.setTextColor(Color.BLACK);
    }

    /**
     * Resolves a colour resource through the current Context. getContext must be non-null, which
     * holds only while the fragment is attached, so showReportDelayed checks it before applyReport
     * runs.
     */
    public int getColorValue(int color) {
        return getContext().getResources().getColor(color);
    }

    /**
     * Requests the whole calendar year of date: begin is 1 January of its year and end is 1
     * January of the next year. For example, 2024-05-10 gives 2024-01-01 and 2025-01-01, both
     * formatted with DATE_FORMAT. The reply comes back through response, because this fragment is
     * passed as the callback.
     */
    public void requestData(LocalDate date) {
        loadingDialog.show();
        String begin = date.withDayOfYear(1).format(DateFormater.DATE_FORMAT);
        String end = date.withDayOfYear(1).plusYears(1).format(DateFormater.DATE_FORMAT);
        BaseLOG.e(TAG, "begin:" + begin + " end:" + end);
        NetAction.getBloodPressureByMonth(begin,end,this);
    }

    public void showReportDelayed(JSONObject analysis, JSONArray aggregates) {
        // Posts applyReport to the Looper of the calling thread instead of running it inline, so
        // the visibility changes made in response come first. The no-argument Handler needs that
        // thread to have a Looper. The getContext check skips the work if the fragment has been
        // detached by then, since applyReport needs a Context for its colours.
        new Handler().post(() -> {
            if (getContext() != null) applyReport(analysis, aggregates);
        });
    }

    /**
     * Configures the scatter chart for dragging with highlight-per-drag, but with scaling and
     * double-tap zoom turned off, and with no legend or description. The axes are set up first,
     * then the custom renderer, then three data sets in the order systolic, diastolic, heart rate.
     */
    public void setupChart() {
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setPinchZoom(true);
        chart.setHighlightPerDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setExtraBottomOffset(10);
        setupXAxis();
        setupYAxis();

        // The custom renderer replaces the chart's default one. The touch listener and applyReport
        // both talk to this instance, which is why it is kept in a field.
        renderer = new CustomScatterChartRender(getContext(), chart);
        renderer.setMaxDistance(0.1f);
        chart.setRenderer(renderer);

        // The lists are created before the data sets that wrap them. Later code only adds to or
        // clears these same objects.
        sysEntries = new ArrayList();
        diaEntries = new ArrayList();
        heartRateEntries = new ArrayList();

        sysDataSet = new ScatterDataSet(sysEntries, "");
        diaDataSet = new ScatterDataSet(diaEntries, "");
        heartRateDataSet = new ScatterDataSet(heartRateEntries, "");

        // The data set colours are circle_color_1, circle_color_2 and circle_color_3.
        // circle_color_1 is also the text colour applyReport uses for out-of-range values.
        styleDataSet(sysDataSet, getContext().getColor(ColorRes.circle_color_1));
        styleDataSet(diaDataSet, getContext().getColor(ColorRes.circle_color_2));
        styleDataSet(heartRateDataSet, getContext().getColor(ColorRes.circle_color_3));

        // All three data sets live in one ScatterData with values hidden. Later updates only
        // change the entry lists, so setData is called just this once.
        ScatterData data = new ScatterData(sysDataSet, diaDataSet, heartRateDataSet);
        data.setDrawValues(false);
        chart.setData(data);
        chart.invalidate();
    }

    /**
     * Sets up a ring chart in percent mode with no description, legend, rotation or tap highlight.
     * A white hole of radius 80 leaves room for the centre text that showTotalCount writes at a
     * base size of 16.
     */
    public void setupPieChart() {
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setRotationEnabled(false);

        //文本不显示在外面
        pieChart.setDrawEntryLabels(false);
        pieChart.getLegend().setEnabled(false);
        //显示中心空白圈
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setHoleRadius(80f);
        //启用中心文本
        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextSize(16f);
        pieChart.setCenterTextTypeface(Typeface.DEFAULT);
        // The data set starts with no entries, and applyReport supplies them later through
        // setEntries. A selection shift of 0 keeps slices in place, slice space 2 separates them,
        // and the rotation angle of 180 sets where the first slice begins.
        pieDataSet = new PieDataSet(null, "");
        pieDataSet.setDrawValues(false);
        pieDataSet.setSliceSpace(2f);
        pieDataSet.setSelectionShift(0f);
        PieData data = new PieData(pieDataSet);
        pieChart.setData(data);
        pieChart.setRotationAngle(180f);
        pieChart.invalidate();
    }

    public void bindViews(View v) {
        // Falls back to today only when setDate has not already set a date. So setDate must run
        // before the view is created if it is to choose the first year shown.
        if (date == null) {
            date = LocalDate.now();
        }
        binding.tvSelectedMonth.setText(getString(StringResources.default_month));
        updateHeader(date);
        // The two charts are looked up by id on the root view rather than through the binding.
        chart = (ScatterChart) v.findViewById(ResourceIds.chart);
        pieChart = (PieChart) v.findViewById(ResourceIds.pie_chart);
        // Registers this fragment as the click listener for the six controls that onClick
        // dispatches on.
        binding.viewSelectYear.btnPrevYear.setOnClickListener(this);
        binding.viewSelectYear.btnNextYear.setOnClickListener(this);
        binding.viewSelectYear.llSelectYear.setOnClickListener(this);
        binding.viewBpYear.tvGrade.setOnClickListener(this);
        binding.viewBpYear.llDetail.setOnClickListener(this);
        binding.viewBpYear.llShowOrHide.setOnClickListener(this);
        // The measure-target row's visibility comes from a per-user flag, keyed by
        // "measure_target_state" plus the stored user id, which defaults to shown.
        long userId = BasePreference.getLong2(getContext(), "user_id");
        boolean isMeasureTargetOn = BasePreference.getBoolean2(getContext(), "measure_target_state" + userId, true);
        binding.llMeasureTarget.setVisibility(isMeasureTargetOn ? View.VISIBLE : View.GONE);
        loadingDialog = new DialogLoading(getContext(), StyleRes.CustomLoadingDialogDark);
    }

    /**
     * Only ACTION_MOVE events are used. The parent is told not to intercept, so a scrolling
     * container does not take over a horizontal drag. The touch x is converted to an axis value
     * with the right-axis transformer, the axis every data set depends on. The renderer then
     * highlights near that x, and both labels are updated. Returning false lets the chart's own
     * touch handling continue.
     */
    public void bindChartTouch() {
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    MPPointD p = chart.getTransformer(YAxis.AxisDependency.RIGHT).getValuesByTouchPoint(event.getX(), event.getY());
                    CustomEntry[] entries = renderer.highlightAt((float) p.x);
                    // updateMonthLabel runs before updateValueLabels. So when the renderer returns
                    // both pressure entries, the formatted month from updateValueLabels replaces
                    // the clamped number text written here.
                    updateMonthLabel(p.x);
                    updateValueLabels(entries);
                }
                return false;
            }
        });
    }
    
    /**
     * For a past year, the next arrow is shown and the total is that year's length, so 2020 gives
     * 366. For the current or a later year, the arrow is hidden and the total is today's day of
     * the year, so 10 February gives 41.
     */
    public void updateHeader(LocalDate date) {
        binding.viewSelectYear.tvCurYear.setText(date.format(DateFormater.YEAR_FORMAT));
        if (date.getYear() < LocalDate.now().getYear()) {
            binding.viewSelectYear.btnNextYear.setVisibility(View.VISIBLE);
            binding.tvAllDays.setText(date.lengthOfYear() + "");
        } else {
            binding.viewSelectYear.btnNextYear.setVisibility(View.GONE);
            binding.tvAllDays.setText(LocalDate.now().getDayOfYear() + "");
        }
    }

    /**
     * Expects xy in the slot order systolic, diastolic, heart rate. The blood-pressure text needs
     * both pressure entries and uses their original y values truncated to int, while heart rate is
     * handled on its own. Filled labels are bottom-aligned and empty ones centred, and a null
     * array clears both.
     */
    public void updateValueLabels(CustomEntry[] xy) {
        if (xy != null) {
            CustomEntry systolic = xy[0];
            CustomEntry diastolic = xy[1];
            CustomEntry heartRate = xy[2];
            if (systolic != null && diastolic != null) {
                binding.llBp.setGravity(Gravity.BOTTOM);
                // withMonth needs the truncated x to lie in 1 to 12, or it throws
                // DateTimeException. For example, x 7.0 applied to 2024-05-10 gives 2024-07-10,
                // which MONTH_FORMAT then formats.
                binding.tvSelectedMonth.setText(date.withMonth((int) systolic.getX()).format(DateFormater.MONTH_FORMAT));
                BaseLOG.e(TAG, "X " + systolic.getX());
                binding.tvBpSelected.setText((int) systolic.getOriginalY() + "/" + (int) diastolic.getOriginalY());
            } else {
                binding.llBp.setGravity(Gravity.CENTER);
                binding.tvBpSelected.setText("--/--");
            }
            if (heartRate != null) {
                binding.llHr.setGravity(Gravity.BOTTOM);
                binding.tvHrSelected.setText(((int) heartRate.getOriginalY()) + "");
            } else {
                binding.llHr.setGravity(Gravity.CENTER);
                binding.tvHrSelected.setText("--");
            }
        } else {
            binding.tvBpSelected.setText("--/--");
            binding.tvHrSelected.setText("--");
            binding.llBp.setGravity(Gravity.CENTER);
            binding.llHr.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Clamps the touch value to 1 to 12 and truncates it, so 0.6 becomes 1, 6.8 becomes 6 and 13.2
     * becomes 12. The x axis spans 0.5 to 12.5, so touches near the edges can fall outside the
     * month range.
     */
    public void updateMonthLabel(double d) {
        BaseLOG.e(TAG, "d " + d);
        if (d < 1) {
            d = 1;
        } else if (d > 12) {
            d = 12;
        }
        binding.tvSelectedMonth.setText(((int) d) + "月");
    }

    public void showYearPicker() {
        // Returns early if a dialog is already showing or if the fragment has no Context to build
        // one with.
        if (yearDialog != null && yearDialog.isShowing()) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        yearDialog = new DialogYear(getContext(), date);
        yearDialog.setOnDialogClickListener(new DialogYear.OnYearSelectedListener() {
            @Override
            public void onYearSelected(int selectedYear) {
                // A chosen year keeps the current month and day, and withYear moves 29 February to
                // 28 February in a non-leap year. The reset, header and request order matches the
                // arrow buttons.
                resetViews();
                date = date.withYear(selectedYear);
                updateHeader(date);
                requestData(date);
            }
        });
        yearDialog.setTitle(getString(StringResources.select_year));
        yearDialog.show();
    }

    /**
     * Only sets the field. Before onCreateView it decides the first year requested. Afterwards
     * nothing on screen changes until the next year change, which then starts from this date.
     */
    public void setDate(LocalDate date) {
        this.date = date;
    }

    /**
     * Every data set depends on the right axis, which is why the touch listener converts positions
     * with the right-axis transformer. The 5 dp circle size is converted to pixels before it is
     * applied.
     */
    public void styleDataSet(ScatterDataSet dataSet, int color) {
        dataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        dataSet.setColor(color);
        dataSet.setScatterShapeSize(BaseScreenUtil.dpToPx(getContext(), 5f));
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSet.setDrawValues(false);
    }

    /**
     * The blood-pressure and heart-rate label groups always share one gravity here: centre for no
     * data, bottom when values are shown.
     */
    public void setGravity(int gravity) {
        binding.llBp.setGravity(gravity);
        binding.llHr.setGravity(gravity);
    }

    /**
     * Builds two-part centre text. The number plus a newline comes first, at 1.375 times the base
     * size, bold and black. The public_count string follows at 0.75 times the base size in a fixed
     * grey. With the base size of 16 from setupPieChart, that is about 22 for the number and 12
     * for the label, so a count of 42 reads 42 above the label.
     */
    public void showTotalCount(int count) {
        SpannableStringBuilder span = new SpannableStringBuilder();
        SpannableString number = new SpannableString(count + "\n");
        number.setSpan(new RelativeSizeSpan(1.375f), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        number.setSpan(new ForegroundColorSpan(Color.BLACK), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        number.setSpan(new StyleSpan(Typeface.BOLD), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString text = new SpannableString(getString(StringResources.public_count));
        text.setSpan(new RelativeSizeSpan(0.75f), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new StyleSpan(Typeface.NORMAL), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.append(number);
        span.append(text);
        pieChart.setCenterText(span);
    }

    /**
     * Months sit at whole x values 1 to 12 inside a 0.5 to 12.5 range, leaving half a unit of
     * margin around the first and last month. Granularity 1 keeps ticks on whole months.
     */
    public void setupXAxis() {
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(15f);
        xAxis.setDrawAxisLine(true);
        xAxis.disableAxisLineDashedLine();
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        // The label strings are fetched once here, so the formatter below only returns captured
        // strings while the chart draws.
        String month1 = getString(StringResources.month_1);
        String month3 = getString(StringResources.month_3);
        String month6 = getString(StringResources.month_6);
        String month9 = getString(StringResources.month_9);
        String month12 = getString(StringResources.month_12);
        xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {

                // The cast truncates, so 3.0 maps to month_3 but 2.9 maps to 2 and gets no label.
                // Only months 1, 3, 6, 9 and 12 are labelled, and every other position gets an
                // empty string.
                int intValue = (int) v;
                switch (intValue) {
                    case 1:
                        return month1;
                    case 3:
                        return month3;
                    case 6:
                        return month6;
                    case 9:
                        return month9;
                    case 12:
                        return month12;
                    default:
                        return "";
                }
            }
        });
        xAxis.setAxisMinimum(0.5f);
        xAxis.setAxisMaximum(12.5f);
        xAxis.setGranularity(1);
        xAxis.setGranularityEnabled(true);
        xAxis.setLabelCount(14);        // 期望显示的标签数量
        xAxis.setTextSize(14f);
        xAxis.setTextColor(getContext().getColor(ColorRes.text_color_3));
        xAxis.setTypeface(Typeface.DEFAULT);
    }

    public void setupYAxis() {
        // The left axis only draws its line. The right axis carries the labels and the dashed grid
        // lines, with 2 dp dashes and 2 dp gaps.
        AxisBase leftAxis = chart.getAxisLeft();
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        leftAxis.setDrawLabels(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridLineWidth(1f);
        rightAxis.setGridColor(getContext().getColor(ColorRes.line_color_1));
        rightAxis.enableGridDashedLine(BaseScreenUtil.dpToPx(getContext(), 2f), BaseScreenUtil.dpToPx(getContext(), 2f), 0f);
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setAxisLineWidth(1f);
        rightAxis.setAxisLineColor(getContext().getColor(ColorRes.line_color_1));
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        rightAxis.setValueFormatter(new com.github.mikephil.charting.formatter.ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Values are printed with no decimals in the default locale, so 120.0 shows as
                // 120.
                return String.format(Locale.getDefault(), "%.0f", value);
            }
        });
        rightAxis.setAxisMinimum(30f);   // 最小值
        rightAxis.setAxisMaximum(210.1f);  // 最大值（注意是210.1不是210）
        // Starting at 30 with a step of 30 and 7 labels gives 30, 60, 90, 120, 150, 180 and 210,
        // the same span as minY and maxY.
        rightAxis.setGranularity(30f);
        rightAxis.setGranularityEnabled(true);
        rightAxis.setLabelCount(7);
        rightAxis.setTextSize(14f);
        rightAxis.setTextColor(getContext().getColor(ColorRes.text_color_3));
    }
}
