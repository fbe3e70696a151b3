package com.health.phone.ui.health.report.sleep.fragment;

import app.databinding.SleepDayBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.health.phone.ui.health.report.base.DateFormater;
import com.health.phone.ui.health.report.sleep.CustomSleepRenderer;

import java.time.LocalDate;

/**
 * Day tab of the sleep report: the night's stages as bands (CustomSleepRenderer) and their share in
 * a pie, for the day chosen with the selector. No sleep records reach the app (no request fetches
 * them), so both charts show the no-data text.
 */
public class FragmentSleepDay extends Fragment implements View.OnClickListener {

    private SleepDayBinding binding;
    /**
     * Starts on today. The next button is hidden from today on, so the date never passes today.
     */
    private LocalDate date = LocalDate.now();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the container. The returned root is attached by the fragment host.
        binding = SleepDayBinding.inflate(getLayoutInflater());
        initBarChart(binding.barChart);
        binding.pieChart.getDescription().setEnabled(false);
        binding.pieChart.getLegend().setEnabled(false);
        binding.selectDay.btnPrevDay.setOnClickListener(this);
        binding.selectDay.btnNextDay.setOnClickListener(this);
        showDate();
        return binding.getRoot();
    }

    /** The stages are drawn against the right axis: bands 1 to 5, x in minutes from 23:30. */
    private void initBarChart(BarChart chart) {
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setScaleEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        YAxis right = chart.getAxisRight();
        right.setAxisMinimum(0f);
        // The top is 5 because SleepEntry puts type 3 at y = 3 + 2.
        right.setAxisMaximum(5f);
        right.setDrawLabels(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Set last, after the axes are configured. It shares the chart's animator and viewport
        // handler.
        chart.setRenderer(new CustomSleepRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));
    }

    private void showDate() {
        binding.selectDay.tvCurDay.setText(date.format(DateFormater.chineseDateShort));
        // The next button shows only while the date is before today.
        binding.selectDay.btnNextDay.setVisibility(date.isBefore(LocalDate.now()) ? View.VISIBLE : View.GONE);
        // Both charts are emptied on every date change, so no earlier day's data stays drawn.
        binding.barChart.clear();
        binding.pieChart.clear();
    }

    @Override
    public void onClick(View v) {
        // The buttons are matched by identity with the bound views.
        if (v == binding.selectDay.btnPrevDay) {
            date = date.minusDays(1);
        } else if (v == binding.selectDay.btnNextDay) {
            date = date.plusDays(1);
        }
        showDate();
    }
}
