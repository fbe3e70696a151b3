/*
 * Shows one day of step data as a donut chart with a styled center label and a 24-bar hourly chart
 * whose selected bar drives two text views. onCreateView inflates the binding first and then calls
 * initViews, which configures and fills the donut and then the bar chart, so the binding must
 * exist before any chart code or the selection callback runs. The bar chart registers the fragment
 * as its value-selected listener. It then highlights the last hour, which fires onValueSelected
 * once, so the hour and step texts are filled on first display.
 */
package com.health.phone.ui.health.report.step.fragment;

import app.databinding.DaySelectorBinding;
import app.databinding.StepDayBinding;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.ResourceIds;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.ui.health.report.step.CustomStepRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FragmentStepDay extends Fragment implements OnChartValueSelectedListener {
    /**
     * Tag for the debug logs written in onCreateView and in the x-axis label formatter.
     */
    static private final String TAG = "FragmentStepDay";

    /**
     * Root view binding, set in onCreateView and read by initBarChart and onValueSelected, so both
     * need onCreateView to have run.
     */
    private StepDayBinding binding;
    /**
     * Binding for the included day selector, bound onto the root view of binding.daySelect.
     */
    private DaySelectorBinding contentBinding;

    /**
     * Hourly bar chart, taken from binding.barChart in initBarChart.
     */
    private BarChart mBarChartDaily;

    /**
     * Configures the hourly chart, fills one bar per hour and pre-selects the last bar; the
     * listener is attached before the highlight so that the initial selection reaches
     * onValueSelected.
     */
    private void initBarChart() {

        mBarChartDaily = binding.barChart;

        mBarChartDaily.setDrawGridBackground(false);

        mBarChartDaily.setDrawBarShadow(false);

        mBarChartDaily.setDrawValueAboveBar(false);

        // With scaling off the user cannot zoom, so all 24 bars stay in view.
        mBarChartDaily.setScaleEnabled(false);

        mBarChartDaily.getDescription().setEnabled(false);

        Legend  l = mBarChartDaily.getLegend();
        l.setEnabled(false);

        mBarChartDaily.setExtraTopOffset(20.f);

        XAxis xAxis = mBarChartDaily.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        // Bars sit at x = 0..23 with width 0.8, so each spans its x ± 0.4; padding the axis to
        // -0.8..23.8 keeps the first and last bars fully inside the plot.
        xAxis.setAxisMinimum(-0.8f);
        xAxis.setAxisMaximum(23.8f);
        xAxis.setGranularity(1f);

        xAxis.setGranularityEnabled(true);
        // Granularity 1 keeps tick values on whole hours, and the formatter below gives text to
        // only a few of them.
        xAxis.setLabelCount(26);

        // only the 00:00, 06:00, 12:00, 18:00 and 24:00 ticks get a label
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                BaseLOG.debug(TAG, "value " + value);
                // Exact float equality is used, so only ticks that land exactly on 0, 6, 12, 18 or
                // 23 get a label.
                if (value == 0) {
                    return "00:00";
                } else if (value == 6) {
                    return "06:00";
                } else if (value == 12) {
                    return "12:00";
                } else if (value == 18) {
                    return "18:00";
                } else if (value == 23) {
                    // The last bar is at x = 23, so its tick carries the end-of-day label.
                    return "24:00";
                } else { return ""; }

            }

        });

        YAxis leftAxis = mBarChartDaily.getAxisLeft();
        leftAxis.setEnabled(false);

        YAxis rightAxis = mBarChartDaily.getAxisRight();

        rightAxis.setEnabled(true);

        // Only the right axis is shown; its fixed 0..1000 range covers the bar heights from
        // nextInt(1000), which run from 0 to 999, so no bar is clipped.
        rightAxis.setAxisMinimum(0f);
        rightAxis.setAxisMaximum(1000f);
        mBarChartDaily.setHighlightPerTapEnabled(true);
        mBarChartDaily.setHighlightPerDragEnabled(true);
        // Bars are drawn by CustomStepRenderer, which is handed this chart's animator and viewport
        // handler.
        mBarChartDaily.setRenderer(new CustomStepRenderer(mBarChartDaily,
                mBarChartDaily.getAnimator(), mBarChartDaily.getViewPortHandler()));
        mBarChartDaily.setOnChartValueSelectedListener(this);
        ArrayList<BarEntry> values = new ArrayList();

        // One entry per hour, x = 0..23, each with a height from Random.nextInt(1000), so every
        // height lies between 0 and 999.
        for (int i = 0; i  < 24; i++) {
            int val =  new Random().nextInt(1000);
            values.add(new BarEntry(i, val));
        }

        BarDataSet set1;
        set1 = new BarDataSet(values, "");
        set1.setHighlightEnabled(true);
        BarData data = new BarData(set1);
        // A width of 0.8 x-units leaves a gap of 0.2 between neighbouring hours.
        data.setBarWidth(0.8f);
        data.setDrawValues(false);
        mBarChartDaily.setData(data);
        mBarChartDaily.invalidate();

        // Highlights the bar at x = 23; passing true calls onValueSelected, which shows
        // "23:00~23:59" and that bar's count.
        BarEntry entry = values.get(values.size() - 1);
        Highlight highlight = new Highlight(entry.getX(), entry.getY(), 0);
        mBarChartDaily.highlightValue(highlight, true);

    }

    /**
     * Sets only the donut's appearance; its data comes from loadPieData and its center label from
     * initPieCenterText.
     */
    private void initPieChart(PieChart chart) {
        //设置显示的百分比
        chart.setUsePercentValues(false);
        //设置描述
        chart.getDescription().setEnabled(false);

        chart.setExtraOffsets(0,0, 0,0);

        chart.setMinOffset(0f);

        //设置滑动的时候，摩擦系数，系数约大，摩擦力越大，停止的越快
        chart.setDragDecelerationFrictionCoef(0.95f);
        //设置饼图中心部分为空白
        chart.setDrawHoleEnabled(true);
        //设置中心部分是白色
        chart.setHoleColor(Color.WHITE);
        //设置饼图中心空白部分大小
        chart.setHoleRadius(80f);
        //设置饼图透明区域的颜色
        chart.setTransparentCircleColor(Color.WHITE);
        //设置透明区域的透明度
        chart.setTransparentCircleAlpha(100);
        //设置透明区域大小
        chart.setTransparentCircleRadius(80f);

        //设置饼图旋转角度（与中心点的角度）
        chart.setRotationAngle(90f);
        //设置饼图是否可以旋转（手动）
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(false);

        chart.setDragDecelerationEnabled(false);
        Legend legend = chart.getLegend();     //设置比例图标示
        //设置图例位于底部
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        //设置比例块水平居左还是居右
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);

        // Disabling the legend here means the alignment and spacing set just above have no visible
        // effect.
        chart.getLegend().setEnabled(false);
        //隐藏每个扇形中的label
        chart.setDrawEntryLabels(false);
        //设置扇形外字体的颜色
        chart.setEntryLabelColor(Color.WHITE);
        //设置扇形外部字体的大小
        chart.setEntryLabelTextSize(12f);
        //设置绘制饼图每一块的内部圆角
        chart.setDrawRoundedSlices(true);

    }

    /**
     * Builds the center label from a fixed three-line string. The first two characters are drawn
     * as a 60 × 60 drawable through an ImageSpan, and the other spans set size, colour and bold
     * weight over fixed character ranges of that string, so any edit to the text means shifting
     * those indices.
     */
    private void initPieCenterText(PieChart pieChart) {
      //设置饼图中心的字体的大小
      pieChart.setCenterTextSize(14);
      SpannableString spannableString = new SpannableString("图标\n6088 步\n60.88%");
      // getContext() is non-null while the fragment is attached, which holds here because this
      // runs from onCreateView.
      Drawable drawable = getContext().getDrawable(DrawableRes.ic_selected2);
      // Bounds must be set before the ImageSpan draws the drawable; without bounds it has zero
      // size.
      drawable.setBounds(0, 0, 60, 60);
      spannableString.setSpan(new ImageSpan(drawable), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, 4, 0);
      spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 4, 0);
      spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
      spannableString.setSpan(new RelativeSizeSpan(1f), 5, 6, 0);
      spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 5, 6, 0);
      spannableString.setSpan(new RelativeSizeSpan(1f), 6, 13, 0);
      spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 6, 13, 0);
      pieChart.setCenterText(spannableString);
    }

    /**
     * Loads two slices, 60 and 40, so the donut splits 60% / 40%. Colours are applied in entry
     * order: bg_color_27 for the 60 slice and bg_color_5 for the 40 slice.
     */
    private void loadPieData(PieChart pieChart) {

        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(60, "餐饮"));
        entries.add(new PieEntry(40, "餐饮"));

        //修改数据集
        PieDataSet dataSet = new PieDataSet(entries, "消费类别");
        dataSet.setSliceSpace(0f);
        //设置饼图边界大小
        dataSet.setSelectionShift(0f);

        List<Integer> colors = new ArrayList<>();
        colors.add(getContext().getColor(ColorRes.bg_color_27));
        colors.add(getContext().getColor(ColorRes.bg_color_5));
        dataSet.setColors( colors);

        //修改饼图数据
        PieData data = new PieData(dataSet);
        //设置饼图数字显示大小
        data.setValueTextSize(11f);
        //设置饼图数字颜色
        data.setValueTextColor(Color.WHITE);
        // Slice values are hidden, so the text size and colour set just above do not show.
        data.setDrawValues(false);
        pieChart.setData(data);
        // Clears any highlighted slice before the redraw.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Called by the bar chart on tap, on drag or on the programmatic highlight. x is the hour
     * index and y the step count, and both are truncated to int: a bar at x = 7 with height 512.0
     * shows "512" and "07:00~07:59".
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        int x = (int) e.getX();
        int y = (int) e.getY();

        binding.tvCurStep.setText(String.valueOf(y));

        // %02d pads single-digit hours, so hour 5 becomes "05:00~05:59".
        String t = String.format("%02d:00~%02d:59", x, x);

        binding.tvCurTime.setText(t);
    }

    /**
     * Nothing is cleared when the selection is lost, so the texts keep showing the last selected
     * hour.
     */
    @Override
    public void onNothingSelected() {
    }

    /**
     * Sets up the donut found by id in the given view, in the order style, data, center text, and
     * then the bar chart, which reads binding directly instead of the view argument.
     */
    public void initViews(View view ) {
        PieChart pieChart = view.findViewById(ResourceIds.pie_chart);
        initPieChart(pieChart);
        loadPieData(pieChart);
        initPieCenterText(pieChart);

        initBarChart();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseLOG.debug(TAG, "onCreateView");

        // Inflated with the fragment's own layout inflater; the inflater and container parameters
        // are not used.
        binding = StepDayBinding.inflate(getLayoutInflater());
        contentBinding =  DaySelectorBinding.bind(binding.daySelect.getRoot());
        // Charts are set up before the view is returned, so the initial highlight has already
        // filled the texts.
        initViews(binding.getRootView());

        return binding.getRootView();
    }

}
