/*
 * Drives the heart-rate report screen in Robolectric against the rule's test server. Readings are
 * uploaded through HrTestUtil, optionally with an ECG. HrMainActivity then opens at a date, and
 * HrTestUtil.tab takes the view of one tab (0 day, 1 week, 2 month, 3 year). Each test waits for
 * the reply, by the measure count or by the loading dialog closing, then checks texts, visibility
 * and chart data. Empty days, a stopped server, and replies arriving after the activity is
 * destroyed are covered too, along with drawing the week chart through a separately built
 * renderer.
 */
package com.health.phone.hr;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.health.phone.TestServer;
import com.health.phone.ui.health.report.hr.HrMainActivity;
import com.health.phone.ui.health.report.render.PublicScatterChartRender;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;

import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class HrReportTest {

    @Rule
    public TestServer server = new TestServer();

    /** The day tab charts the day's readings and shows their figures, grades and ECG count. */
    @Test
    public void dayReportShowsTheDaysReadings() {
        server.signIn("hr1@example.com");
        LocalDate day = LocalDate.now().minusDays(1);
        HrTestUtil.upload(day + " 08:00:00", 55);
        // Only this reading carries an ECG, so the ECG count below reads 1.
        HrTestUtil.upload(day + " 12:30:00", 80, HrTestUtil.ecg(1000));
        HrTestUtil.upload(day + " 21:00:00", 110);
        HrMainActivity activity = HrTestUtil.openReport(day);
        View root = HrTestUtil.tab(activity, 0);
        TestServer.waitFor(() -> "3".equals(HrTestUtil.text(root, ResourceIds.tv_measure_count)));

        LineChart chart = root.findViewById(ResourceIds.chart);
        assertEquals(3, chart.getData().getDataSetByIndex(0).getEntryCount());
        // The x value is minutes since midnight: 08:00 gives 8 × 60 = 480.
        assertEquals(8 * 60, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getX(), 0.01);
        // (55 + 80 + 110) / 3 = 81.67 is shown as the whole number 82. The range uses a hyphen
        // here, where the temperature report uses a tilde.
        assertEquals("82", HrTestUtil.text(root, ResourceIds.tv_hr_avg));
        assertEquals("55-110", HrTestUtil.text(root, ResourceIds.tv_hr_range));
        assertEquals("1", HrTestUtil.text(root, ResourceIds.tv_ecg_heart));
        // The latest reading, 110, is selected by default. It is also the one reading counted as
        // fast, while the slow row stays visible.
        assertEquals("110", HrTestUtil.text(root, ResourceIds.tv_hr_selected));
        assertEquals("1", HrTestUtil.text(root, ResourceIds.tv_fast_count));
        assertEquals(View.VISIBLE, root.findViewById(ResourceIds.ll_hr_slow).getVisibility());
        assertEquals(View.GONE, root.findViewById(ResourceIds.tv_no_data).getVisibility());
        PieChart pie = root.findViewById(ResourceIds.pieChart);
        assertEquals(3, pie.getData().getDataSet().getEntryCount());
    }

    /** The week, month and year tabs show the readings by day and by month. */
    @Test
    public void weekMonthAndYearTabsShowTheReadings() {
        server.signIn("hr2@example.com");
        // with(MONDAY) gives the Monday of the ISO week holding the 8th of last month (the 2nd to
        // the 8th). The reading two days later stays in the same week and month.
        LocalDate monday = YearMonth.now().minusMonths(1).atDay(8).with(DayOfWeek.MONDAY);
        HrTestUtil.upload(monday + " 08:00:00", 60);
        HrTestUtil.upload(monday + " 20:30:00", 70);
        HrTestUtil.upload(monday.plusDays(2) + " 09:00:00", 95);
        HrMainActivity activity = HrTestUtil.openReport(monday);

        View week = HrTestUtil.tab(activity, 1);
        TestServer.waitFor(() -> "3".equals(HrTestUtil.text(week, ResourceIds.tv_measure_count)));
        ScatterChart weekChart = week.findViewById(ResourceIds.chart);
        // The week average is (60 + 70 + 95) / 3 = 75. The selected value is Wednesday's single
        // reading, 95.
        assertEquals("75", HrTestUtil.text(week, ResourceIds.tv_hr_avg));
        assertEquals("95", HrTestUtil.text(week, ResourceIds.tv_hr_selected));
        assertEquals("60-95", HrTestUtil.text(week, ResourceIds.tv_hr_range));

        View month = HrTestUtil.tab(activity, 2);
        TestServer.waitFor(() -> "3".equals(HrTestUtil.text(month, ResourceIds.tv_measure_count)));
        assertEquals("60-95", HrTestUtil.text(month, ResourceIds.tv_hr_range));

        View year = HrTestUtil.tab(activity, 3);
        TestServer.waitFor(() -> "3".equals(HrTestUtil.text(year, ResourceIds.tv_measure_count)));
        // On the year tab the selected entry is the month, so it shows the month's low-high pair.
        assertEquals("60-95", HrTestUtil.text(year, ResourceIds.tv_hr_selected));

        // A renderer built from the chart's provider, animator and view port draws the week too.
        weekChart.setRenderer(new PublicScatterChartRender(weekChart, weekChart.getAnimator(), weekChart.getViewPortHandler()));
        // The week chart is drawn into a 400×300 bitmap; the test passes if drawing does not
        // throw.
        weekChart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
    }

    /** A day without readings shows the no-data text and hides the card; today has no next day. */
    @Test
    public void dayWithoutReadingsShowsNoData() {
        server.signIn("hr3@example.com");
        HrMainActivity activity = HrTestUtil.openReport(LocalDate.now());
        View root = HrTestUtil.tab(activity, 0);
        // The newest dialog is the loading spinner, so its closing means the empty reply has been
        // handled.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, root.findViewById(ResourceIds.tv_no_data).getVisibility());
        assertEquals(View.GONE, root.findViewById(ResourceIds.view_hr_day).getVisibility());
        // Today has no next day, so that button is hidden.
        assertEquals(View.GONE, root.findViewById(ResourceIds.btn_next_day).getVisibility());
        assertEquals("--", HrTestUtil.text(root, ResourceIds.tv_hr_selected));
    }

    /** When the request fails the loading dialog closes and the report stays empty. */
    @Test
    public void failedRequestLeavesTheReportEmpty() {
        server.signIn("hr4@example.com");
        HrTestUtil.upload(LocalDate.now().minusDays(1) + " 10:00:00", 70);
        // The reading exists on the server, but stopping it before the report opens makes the
        // day's request fail.
        server.server.stop();
        HrMainActivity activity = HrTestUtil.openReport(LocalDate.now().minusDays(1));
        View root = HrTestUtil.tab(activity, 0);
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("--", HrTestUtil.text(root, ResourceIds.tv_hr_selected));
        assertEquals(View.GONE, root.findViewById(ResourceIds.view_hr_day).getVisibility());
        // After the failure the chart still holds a data set, but one with no entries.
        assertEquals(0, ((LineChart) root.findViewById(ResourceIds.chart)).getData().getDataSetByIndex(0).getEntryCount());
    }

    /** Leaving the report before its tabs' empty replies come in does not crash when they come. */
    @Test
    public void leavingBeforeEmptyRepliesDoesNotCrash() {
        server.signIn("hr5@example.com");
        List<Dialog> loading;
        // The server answers under its own lock: holding it keeps the replies back until the report is gone.
        synchronized (server.server) {
            ActivityController<HrMainActivity> report = Robolectric.buildActivity(HrMainActivity.class,
                    new Intent().putExtra("date", LocalDate.now())).setup();
            // Tabs 1 to 3 are week, month and year. Opening each sends a request whose reply the
            // lock holds back.
            for (int i = 1; i < 4; i++) {
                HrTestUtil.tab(report.get(), i);
            }
            // Every dialog shown so far, the loading ones included, is captured while the replies
            // are still pending.
            loading = ShadowDialog.getShownDialogs();
            report.pause().stop().destroy();
        }
        // The test passes once the late replies have closed every captured dialog without a crash.
        TestServer.waitFor(() -> loading.stream().noneMatch(Dialog::isShowing));
    }
}
