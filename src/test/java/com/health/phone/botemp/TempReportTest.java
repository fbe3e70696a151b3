/*
 * Drives the temperature report screen in Robolectric against the rule's test server. Each test
 * signs in under its own address, uploads readings through BoTempTestUtil, opens TempMainActivity
 * at a date and takes the view of one tab (0 day, 1 week, 2 month, 3 year). Replies arrive
 * asynchronously, so each test polls with TestServer.waitFor, usually until the measure count
 * shows the expected number, before reading texts and chart data. The day tab, the three longer
 * tabs, empty and failed replies, replies that reach a destroyed activity, and the week calendar's
 * marks are covered in turn.
 */
package com.health.phone.botemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.health.phone.TestServer;
import com.health.phone.ui.health.report.temp.TempMainActivity;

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
public class TempReportTest {

    /**
     * Both the uploads and the report's own requests go to this server, so a test has to sign in
     * before it uploads.
     */
    @Rule
    public TestServer server = new TestServer();

    /** The day tab charts the day's readings; figures, baseline (from earlier days) and grades. */
    @Test
    public void dayReportShowsTheDaysReadings() {
        server.signIn("temp1@example.com");
        LocalDate day = LocalDate.now().minusDays(1);
        // This reading falls three days before the reported day. It is left out of the day's count
        // of 3, but it is the only earlier reading, so it becomes the 36.4 baseline checked below.
        BoTempTestUtil.uploadTemp(day.minusDays(3) + " 09:00:00", "36.4");
        BoTempTestUtil.uploadTemp(day + " 08:00:00", "36.6");
        BoTempTestUtil.uploadTemp(day + " 14:00:00", "37.6");
        BoTempTestUtil.uploadTemp(day + " 21:00:00", "38.2");
        TempMainActivity activity = BoTempTestUtil.open(TempMainActivity.class, day);
        View root = BoTempTestUtil.tab(activity, 0);
        // The count reaching "3" marks the day's reply as shown; reading the other texts before
        // that would see the empty screen.
        TestServer.waitFor(() -> "3".equals(BoTempTestUtil.text(root, ResourceIds.tv_measure_count)));

        LineChart chart = root.findViewById(ResourceIds.chart);
        assertEquals(3, chart.getData().getDataSetByIndex(0).getEntryCount());
        // The average is (36.6 + 37.6 + 38.2) / 3 = 37.47, shown to one decimal as 37.5. The
        // baseline difference is 37.5 − 36.4 = +1.1, with an explicit plus sign.
        assertEquals("37.5", BoTempTestUtil.text(root, ResourceIds.tv_temp_avg));
        assertEquals("36.6~38.2", BoTempTestUtil.text(root, ResourceIds.tv_temp_range));
        assertEquals("36.4", BoTempTestUtil.text(root, ResourceIds.tv_body_temp_base_line));
        assertEquals("+1.1", BoTempTestUtil.text(root, ResourceIds.tv_body_temp_base_line_diff));
        // The selected reading defaults to the day's latest one, 38.2 at 21:00.
        assertEquals("38.2", BoTempTestUtil.text(root, ResourceIds.tv_temp_selected));
        assertEquals("21:00", BoTempTestUtil.text(root, ResourceIds.tv_selected_time));
        // Each reading lands in a different grade: 36.6 normal, 37.6 normal-high and 38.2 high.
        // That gives one per count and three slices in the pie.
        assertEquals("1", BoTempTestUtil.text(root, ResourceIds.tv_temp_normal_count));
        assertEquals("1", BoTempTestUtil.text(root, ResourceIds.tv_temp_normal_high_count));
        assertEquals("1", BoTempTestUtil.text(root, ResourceIds.tv_temp_high_count));
        PieChart pie = root.findViewById(ResourceIds.pieChart);
        assertEquals(3, pie.getData().getDataSet().getEntryCount());
    }

    /** The week, month and year tabs show each day's (or month's) range of readings. */
    @Test
    public void weekMonthAndYearTabsShowTheReadings() {
        server.signIn("temp2@example.com");
        // with(MONDAY) moves to the Monday of the ISO week holding the 8th of last month, so the
        // date is between the 2nd and the 8th. With the reading two days later, all three fall in
        // one week and one month.
        LocalDate monday = YearMonth.now().minusMonths(1).atDay(8).with(DayOfWeek.MONDAY);
        BoTempTestUtil.uploadTemp(monday + " 08:00:00", "36.5");
        BoTempTestUtil.uploadTemp(monday.plusDays(2) + " 09:00:00", "36.8");
        BoTempTestUtil.uploadTemp(monday.plusDays(2) + " 20:00:00", "37.0");
        TempMainActivity activity = BoTempTestUtil.open(TempMainActivity.class, monday);

        // Unlike the HR test, the tabs here are reached by clicking their buttons before their
        // views are taken.
        activity.findViewById(ResourceIds.btn_week).performClick();
        View week = BoTempTestUtil.tab(activity, 1);
        TestServer.waitFor(() -> "3".equals(BoTempTestUtil.text(week, ResourceIds.tv_measure_count)));
        // The week tab selects the last day with readings, Wednesday, and shows its low-high pair
        // with a hyphen. The whole week's range, 36.5~37.0, uses a tilde.
        assertEquals("36.8-37.0", BoTempTestUtil.text(week, ResourceIds.tv_temp_selected));
        assertEquals("36.5~37.0", BoTempTestUtil.text(week, ResourceIds.tv_temp_range));

        activity.findViewById(ResourceIds.btn_month).performClick();
        View month = BoTempTestUtil.tab(activity, 2);
        TestServer.waitFor(() -> "3".equals(BoTempTestUtil.text(month, ResourceIds.tv_measure_count)));
        assertEquals("36.8-37.0", BoTempTestUtil.text(month, ResourceIds.tv_temp_selected));

        activity.findViewById(ResourceIds.btn_year).performClick();
        View year = BoTempTestUtil.tab(activity, 3);
        TestServer.waitFor(() -> "3".equals(BoTempTestUtil.text(year, ResourceIds.tv_measure_count)));
        // On the year tab the selected entry is the month, so its pair spans all three readings.
        assertEquals("36.5-37.0", BoTempTestUtil.text(year, ResourceIds.tv_temp_selected));
    }

    /** A day without readings shows the no-data text; a failed request leaves the figures empty. */
    @Test
    public void noDataAndFailedRequest() {
        server.signIn("temp3@example.com");
        TempMainActivity activity = BoTempTestUtil.open(TempMainActivity.class, LocalDate.now());
        View root = BoTempTestUtil.tab(activity, 0);
        // The condition is always true, so this call is used only for what waitFor does before it
        // checks it.
        TestServer.waitFor(() -> true);
        assertEquals(View.VISIBLE, root.findViewById(ResourceIds.tv_no_data).getVisibility());
        assertEquals(View.GONE, root.findViewById(ResourceIds.view_temp_day).getVisibility());
        // The opened date is today, so no next day exists and the button is hidden.
        assertEquals(View.GONE, root.findViewById(ResourceIds.btn_next_day).getVisibility());

        // The upload reaches the server before it stops, so the previous day has a reading that
        // the report can never fetch.
        BoTempTestUtil.uploadTemp(LocalDate.now().minusDays(1) + " 10:00:00", "36.7");
        server.server.stop();
        root.findViewById(ResourceIds.btn_prev_day).performClick();
        // Fifty passes of waitFor give the failed request time to end before the screen is
        // checked.
        for (int i = 0; i < 50; i++) {
            TestServer.waitFor(() -> true);
        }
        // After the failure the selected figure falls back to "--" and the no-data text stays
        // visible.
        assertEquals("--", BoTempTestUtil.text(root, ResourceIds.tv_temp_selected));
        assertEquals(View.VISIBLE, root.findViewById(ResourceIds.tv_no_data).getVisibility());
    }

    /**
     * Leaving the report before its tabs' replies come in does not crash when the replies come,
     * with readings or (two years back) without.
     */
    @Test
    public void leavingBeforeTheRepliesDoesNotCrash() {
        server.signIn("temp5@example.com");
        LocalDate day = LocalDate.now().minusDays(1);
        BoTempTestUtil.uploadTemp(day + " 09:00:00", "36.6");
        // Yesterday has a reading and the date two years back has none, so a late reply is tried
        // both with data and empty.
        for (LocalDate date : new LocalDate[]{day, day.minusYears(2)}) {
            List<Dialog> loading;
            // Robolectric's list of shown dialogs accumulates across the loop. The count taken
            // here lets only this round's loading dialogs be picked out below.
            int shownBefore = ShadowDialog.getShownDialogs().size();
            // The server answers under its own lock: holding it keeps the replies back until the report is gone.
            synchronized (server.server) {
                ActivityController<TempMainActivity> report = Robolectric.buildActivity(TempMainActivity.class,
                        new Intent().putExtra("date", date)).setup();
                int[] tabs = {ResourceIds.btn_week, ResourceIds.btn_month, ResourceIds.btn_year};
                for (int i = 0; i < tabs.length; i++) {
                    // Each click opens one more tab, and each tab sends its own request, whose
                    // reply is held back by the lock.
                    report.get().findViewById(tabs[i]).performClick();
                    BoTempTestUtil.tab(report.get(), i + 1);
                }
                loading = ShadowDialog.getShownDialogs().subList(shownBefore, ShadowDialog.getShownDialogs().size());
                // Four loading dialogs are expected: one for the day tab opened by setup, plus one
                // each for week, month and year.
                assertEquals(4, loading.size());
                // The activity is destroyed while the lock is still held, so every reply can only
                // arrive after it is gone.
                report.pause().stop().destroy();
            }
            // Once the lock is released the held replies come in. The round passes if all four
            // dialogs end up closed without a crash.
            TestServer.waitFor(() -> loading.stream().noneMatch(Dialog::isShowing));
        }
    }

    /** The week calendar marks the days with temperature readings, not those with blood pressure only. */
    @Test
    public void weekCalendarMarksTemperatureDays() {
        server.signIn("temp4@example.com");
        YearMonth month = YearMonth.now().minusMonths(1);
        // The blood-pressure reading on the 1st must not mark its day; only the temperature
        // reading on the 2nd should.
        BoTempTestUtil.uploadBp(month.atDay(1) + " 09:00:00", 120, 80);
        BoTempTestUtil.uploadTemp(month.atDay(2) + " 09:00:00", "36.6");
        TempMainActivity report = BoTempTestUtil.open(TempMainActivity.class, month.atDay(2));
        boolean[] dots = BoTempTestUtil.calendarDots(report);
        assertFalse(dots[0]);
        assertTrue(dots[1]);
    }
}
