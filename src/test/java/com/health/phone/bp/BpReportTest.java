/*
 * Robolectric tests for the blood-pressure report. Each test signs in its own account, uploads
 * readings, opens the report on a date and checks the tab fragments' charts, averages, time-band
 * counts and grade pie. Others cover the empty states, the previous-day and next-day steps and the
 * explanation page. Tabs are switched by clicking the activity's tab buttons, their views come
 * from BpTestUtil.tab, and the measure count text is the usual sign that a reply has been applied.
 */
package com.health.phone.bp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.health.phone.TestServer;
import com.health.phone.ui.health.report.bp.BpMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;

import android.content.Intent;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.health.phone.ui.health.report.bp.BpExplanationActivity;
import com.health.phone.ui.health.report.bp.list.BpDayDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class BpReportTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Three readings yesterday, at 08:00, 12:30 and 21:00, exercise the day tab's chart, averages,
     * latest reading and time-band counts.
     */
    @Test
    public void dayReportShowsTheDaysReadings() {
        server.signIn("bp@example.com");
        LocalDate day = LocalDate.now().minusDays(1);
        BpTestUtil.upload(day + " 08:00:00", 130, 85, 70);
        BpTestUtil.upload(day + " 12:30:00", 150, 95, 80);
        BpTestUtil.upload(day + " 21:00:00", 110, 75, 60);
        BpMainActivity activity = BpTestUtil.openReport(day);
        View root = BpTestUtil.tab(activity, 0).getView();
        TextView total = root.findViewById(ResourceIds.tv_measure_count);
        TestServer.waitFor(() -> "3".equals(total.getText().toString()));

        ScatterChart chart = root.findViewById(ResourceIds.chart);
        assertEquals(3, chart.getData().getDataSetByIndex(0).getEntryCount());
        // X is the minute of the day, so 08:00 sits at 8 * 60 = 480.
        assertEquals(8 * 60, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getX(), 0.01);
        // The averages are (130 + 150 + 110) / 3 = 130 systolic and (85 + 95 + 75) / 3 = 85
        // diastolic.
        assertEquals("130", ((TextView) root.findViewById(ResourceIds.tv_avg_sys)).getText().toString());
        assertEquals("85", ((TextView) root.findViewById(ResourceIds.tv_avg_dia)).getText().toString());
        // The selected reading is the latest one, 110/75 at 21:00.
        assertEquals("110/75", ((TextView) root.findViewById(ResourceIds.tv_bp_selected)).getText().toString());
        // 08:00 falls in the 6-10 band and 21:00 in the 20-23 band, while 12:30 is in neither.
        assertEquals("1", ((TextView) root.findViewById(ResourceIds.tv_count_6_10)).getText().toString());
        assertEquals("1", ((TextView) root.findViewById(ResourceIds.tv_count_20_23)).getText().toString());
        PieChart pie = root.findViewById(ResourceIds.pie_chart);
        // Only a lower bound is checked for the grade slices.
        assertTrue(pie.getData().getDataSet().getEntryCount() >= 2);
    }

    /** The week, month and year tabs show the stored readings by day and by month. */
    @Test
    public void weekMonthAndYearTabsShowTheReadings() {
        server.signIn("bp2@example.com");
        // A Monday early in last month, so the three days share one week and one month.
        LocalDate monday = YearMonth.now().minusMonths(1).atDay(8).with(DayOfWeek.MONDAY);
        BpTestUtil.upload(monday + " 08:00:00", 120, 80, 70);
        BpTestUtil.upload(monday + " 20:30:00", 140, 90, 72);
        BpTestUtil.upload(monday.plusDays(2) + " 09:00:00", 160, 100, 80);
        BpMainActivity activity = BpTestUtil.openReport(monday);

        BpTestUtil.<Button>view(activity, ResourceIds.btn_week).performClick();
        View week = BpTestUtil.tab(activity, 1).getView();
        TestServer.waitFor(() -> "3".equals(((TextView) week.findViewById(ResourceIds.tv_measure_count)).getText().toString()));
        ScatterChart weekChart = week.findViewById(ResourceIds.chart);
        // One point per day with readings: the Monday and the Wednesday.
        assertEquals(2, weekChart.getData().getDataSetByIndex(0).getEntryCount());
        // On the week tab X counts the days of the week from 1, so the Monday's point is at 1.
        assertEquals(1f, weekChart.getData().getDataSetByIndex(0).getEntryForIndex(0).getX(), 0.01);
        // (120 + 140 + 160) / 3 = 140, averaged over all three readings rather than per day.
        assertEquals("140", ((TextView) week.findViewById(ResourceIds.tv_avg_sys)).getText().toString());
        // The test expects one finished day out of the two with readings.
        assertEquals("1", ((TextView) week.findViewById(ResourceIds.tv_days_finished)).getText().toString());

        BpTestUtil.<Button>view(activity, ResourceIds.btn_month).performClick();
        View month = BpTestUtil.tab(activity, 2).getView();
        TestServer.waitFor(() -> "3".equals(((TextView) month.findViewById(ResourceIds.tv_measure_count)).getText().toString()));
        ScatterChart monthChart = month.findViewById(ResourceIds.chart);
        // On the month tab X is the day of the month.
        assertEquals(monday.getDayOfMonth(), monthChart.getData().getDataSetByIndex(0).getEntryForIndex(0).getX(), 0.01);

        BpTestUtil.<Button>view(activity, ResourceIds.btn_year).performClick();
        View year = BpTestUtil.tab(activity, 3).getView();
        TestServer.waitFor(() -> "3".equals(((TextView) year.findViewById(ResourceIds.tv_measure_count)).getText().toString()));
        ScatterChart yearChart = year.findViewById(ResourceIds.chart);
        // On the year tab X is the month number, and all three readings fall into one point.
        assertEquals(monday.getMonthValue(), yearChart.getData().getDataSetByIndex(0).getEntryForIndex(0).getX(), 0.01);
        assertEquals(1, yearChart.getData().getDataSetByIndex(0).getEntryCount());
    }

    /** A day without readings shows the no-data view; today hides the next-day button. */
    @Test
    public void dayWithoutReadingsShowsNoData() {
        server.signIn("bp3@example.com");
        BpMainActivity activity = BpTestUtil.openReport(LocalDate.now());
        View root = BpTestUtil.tab(activity, 0).getView();
        View noData = root.findViewById(ResourceIds.view_no_data);
        // Waiting for the date text as well keeps the checks from running on the layout's initial
        // state.
        TestServer.waitFor(() -> noData.getVisibility() == View.VISIBLE
                && !((TextView) root.findViewById(ResourceIds.tv_selected_time)).getText().toString().isEmpty());
        assertEquals(View.GONE, root.findViewById(ResourceIds.chart).getVisibility());
        // Today has no next day.
        assertEquals(View.GONE, root.findViewById(ResourceIds.btn_next_day).getVisibility());
        assertEquals("--", ((TextView) root.findViewById(ResourceIds.tv_avg_sys)).getText().toString());
    }

    /** A day without readings after one with them clears the day, night and morning rows, the rhythm and the pie. */
    @Test
    public void dayWithoutReadingsClearsThePreviousDay() {
        server.signIn("bp6@example.com");
        LocalDate day = LocalDate.now().minusDays(1);
        // 02:00 falls in the 22-6 night band, so that row shows before the move to the next day.
        BpTestUtil.upload(day + " 02:00:00", 110, 70, 60);
        BpTestUtil.upload(day + " 08:00:00", 135, 88, 72);
        BpMainActivity activity = BpTestUtil.openReport(day);
        View root = BpTestUtil.tab(activity, 0).getView();
        TestServer.waitFor(() -> "2".equals(((TextView) root.findViewById(ResourceIds.tv_measure_count)).getText().toString()));
        assertEquals(View.VISIBLE, root.findViewById(ResourceIds.ll_bp_22_6).getVisibility());
        assertNotEquals("--", ((TextView) root.findViewById(ResourceIds.tv_sys_diurnal_rhythm)).getText().toString());

        // The next day is today, which has no readings.
        root.findViewById(ResourceIds.btn_next_day).performClick();
        // Waits until the latest dialog has closed before checking the cleared rows.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Each pair is a band's data row and its no-data row; after the empty day every data row
        // must be gone and every no-data row shown.
        for (int[] row : new int[][]{{ResourceIds.ll_bp_6_22, ResourceIds.ll_no_data_6_22},
                {ResourceIds.ll_bp_22_6, ResourceIds.ll_no_data_22_6}, {ResourceIds.ll_sys_6_10, ResourceIds.ll_no_data_6_10}}) {
            assertEquals(View.GONE, root.findViewById(row[0]).getVisibility());
            assertEquals(View.VISIBLE, root.findViewById(row[1]).getVisibility());
        }
        assertEquals("--", ((TextView) root.findViewById(ResourceIds.tv_sys_diurnal_rhythm)).getText().toString());
        assertEquals("--", ((TextView) root.findViewById(ResourceIds.tv_dia_diurnal_rhythm)).getText().toString());
        // The pie keeps its data object but with no slices.
        assertEquals(0, ((PieChart) root.findViewById(ResourceIds.pie_chart)).getData().getDataSet().getEntryCount());
    }

    /** Without an answer from the server the page keeps its empty figures. */
    @Test
    public void failedRequestLeavesTheReportEmpty() {
        server.signIn("bp4@example.com");
        // Stopped before the activity opens, so no request is answered.
        server.server.stop();
        BpMainActivity activity = BpTestUtil.openReport(LocalDate.now().minusDays(1));
        View root = BpTestUtil.tab(activity, 0).getView();
        TestServer.waitFor(() -> true);
        // Repeated waits give the failed request time to settle before the placeholders are
        // checked.
        for (int i = 0; i < 50; i++) {
            TestServer.waitFor(() -> true);
        }
        assertEquals("--", ((TextView) root.findViewById(ResourceIds.tv_avg_sys)).getText().toString());
        // The selected reading's empty form is --/--, one placeholder per pressure.
        assertEquals("--/--", ((TextView) root.findViewById(ResourceIds.tv_bp_selected)).getText().toString());
    }

    /** Previous day loads that day; the grade link opens the explanation page. */
    @Test
    public void previousDayAndExplanation() {
        server.signIn("bp5@example.com");
        LocalDate today = LocalDate.now();
        BpTestUtil.upload(today.minusDays(1) + " 10:00:00", 100, 70, 65);
        BpMainActivity activity = BpTestUtil.openReport(today);
        View root = BpTestUtil.tab(activity, 0).getView();
        // Steps from today back to yesterday, where the 100/70 reading is.
        root.findViewById(ResourceIds.btn_prev_day).performClick();
        TestServer.waitFor(() -> "1".equals(((TextView) root.findViewById(ResourceIds.tv_measure_count)).getText().toString()));
        assertEquals("100/70", ((TextView) root.findViewById(ResourceIds.tv_bp_selected)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(ResourceIds.btn_next_day).getVisibility());

        // The grade link's click only records the intent; it is checked to name the explanation
        // page, and that activity is then built to confirm it starts.
        root.findViewById(ResourceIds.tv_grade).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BpExplanationActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(BpExplanationActivity.class, next).setup();
    }
}
