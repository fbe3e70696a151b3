/*
 * Robolectric tests for the blood-oxygen report screen. Each test signs in its own account,
 * uploads readings through the app's upload request, opens the report activity on a date and reads
 * figures off the tab fragment's views. The report fills in after the server replies, so each test
 * first waits for a sign that data arrived, usually the measure count, before it asserts.
 */
package com.health.phone.botemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.health.phone.TestServer;
import com.health.phone.ui.health.report.bo.BoMainActivity;

import android.widget.Button;



import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;

import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class BoReportTest {

    /**
     * Provides the test server for each test; its inner server field is used to stop the server.
     */
    @Rule
    public TestServer server = new TestServer();

    /** The day tab charts the day's readings and shows their figures and grades. */
    @Test
    public void dayReportShowsTheDaysReadings() {
        server.signIn("bo1@example.com");
        // Yesterday rather than today, so the 22:30 reading is never in the future, whatever time
        // the test runs.
        LocalDate day = LocalDate.now().minusDays(1);
        BoTempTestUtil.uploadBo(day + " 08:00:00", day + " 08:01:00", 98);
        // The 88 reading runs from 13:00 to 13:05, and those five minutes are the poor-oxygen
        // duration of 5 checked below.
        BoTempTestUtil.uploadBo(day + " 13:00:00", day + " 13:05:00", 88);
        BoTempTestUtil.uploadBo(day + " 22:30:00", day + " 22:31:00", 96);
        BoMainActivity activity = BoTempTestUtil.open(BoMainActivity.class, day);
        View root = BoTempTestUtil.tab(activity, 0);
        // A count of 3 shows the reply has been applied; asserting earlier would read the empty
        // layout.
        TestServer.waitFor(() -> "3".equals(BoTempTestUtil.text(root, ResourceIds.tv_measure_count)));

        LineChart chart = root.findViewById(ResourceIds.chart);
        assertEquals(3, chart.getData().getDataSetByIndex(0).getEntryCount());
        // X is the minute of the day, so the second point, 13:00, sits at 13 * 60 = 780.
        assertEquals(13 * 60, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getX(), 0.01);
        // (98 + 88 + 96) / 3 = 94, and the range spans the lowest to the highest reading.
        assertEquals("94", BoTempTestUtil.text(root, ResourceIds.tv_bo_avg));
        assertEquals("88-98", BoTempTestUtil.text(root, ResourceIds.tv_bo_range));
        assertEquals("5", BoTempTestUtil.text(root, ResourceIds.tv_poor_oxygen_duration));
        // The selected figure and time are those of the latest reading, 96 at 22:30.
        assertEquals("96", BoTempTestUtil.text(root, ResourceIds.tv_bo_selected));
        assertEquals("22:30", BoTempTestUtil.text(root, ResourceIds.tv_cur_time));
        // 88 counts as low and 98 and 96 as normal; 2 of 3 shows rounded as 67%.
        assertEquals("1", BoTempTestUtil.text(root, ResourceIds.tv_low_count));
        assertEquals("2", BoTempTestUtil.text(root, ResourceIds.tv_normal_count));
        assertEquals("67%", BoTempTestUtil.text(root, ResourceIds.tv_normal_percent));
        PieChart pie = root.findViewById(ResourceIds.pieChart);
        // Two slices, one for each grade present.
        assertEquals(2, pie.getData().getDataSet().getEntryCount());
    }

    /** The week, month and year tabs show each day's (or month's) range of readings. */
    @Test
    public void weekMonthAndYearTabsShowTheReadings() {
        server.signIn("bo2@example.com");
        // A Monday early in last month, so the readings share one week and one month.
        LocalDate monday = YearMonth.now().minusMonths(1).atDay(8).with(DayOfWeek.MONDAY);
        // Two readings, 97 and 93, on the Monday and one, 99, on the Wednesday, all without an end
        // time.
        BoTempTestUtil.uploadBo(monday + " 08:00:00", null, 97);
        BoTempTestUtil.uploadBo(monday + " 20:00:00", null, 93);
        BoTempTestUtil.uploadBo(monday.plusDays(2) + " 09:00:00", null, 99);
        BoMainActivity activity = BoTempTestUtil.open(BoMainActivity.class, monday);

        ((Button) activity.findViewById(ResourceIds.btn_week)).performClick();
        View week = BoTempTestUtil.tab(activity, 1);
        TestServer.waitFor(() -> "3".equals(BoTempTestUtil.text(week, ResourceIds.tv_measure_count)));
        // The selected value is the latest day's only reading, 99, and the range covers 93 to 99
        // across both days.
        assertEquals("99", BoTempTestUtil.text(week, ResourceIds.tv_bo_selected));
        assertEquals("93-99", BoTempTestUtil.text(week, ResourceIds.tv_bo_range));
        assertEquals(View.VISIBLE, week.findViewById(ResourceIds.ll_bo_low).getVisibility());

        ((Button) activity.findViewById(ResourceIds.btn_month)).performClick();
        View month = BoTempTestUtil.tab(activity, 2);
        TestServer.waitFor(() -> "3".equals(BoTempTestUtil.text(month, ResourceIds.tv_measure_count)));
        // The month tab selects the latest day with readings, the Wednesday, shown as month number
        // then day number, each with its suffix.
        assertEquals(monday.plusDays(2).getMonthValue() + "月" + monday.plusDays(2).getDayOfMonth() + "日",
                BoTempTestUtil.text(month, ResourceIds.tv_selected_time));

        ((Button) activity.findViewById(ResourceIds.btn_year)).performClick();
        View year = BoTempTestUtil.tab(activity, 3);
        TestServer.waitFor(() -> "3".equals(BoTempTestUtil.text(year, ResourceIds.tv_measure_count)));
        // On the year tab the selected month shows the range of its readings rather than a single
        // value.
        assertEquals("93-99", BoTempTestUtil.text(year, ResourceIds.tv_bo_selected));
        assertEquals(monday.getMonthValue() + "月", BoTempTestUtil.text(year, ResourceIds.tv_selected_month));
    }

    /** A day without readings shows the no-data text; today hides the next-day button. */
    @Test
    public void dayWithoutReadingsShowsNoData() {
        server.signIn("bo3@example.com");
        BoTempTestUtil.uploadBo(LocalDate.now().minusDays(1) + " 10:00:00", null, 97);
        // Opened on today, while the only reading is yesterday's.
        BoMainActivity activity = BoTempTestUtil.open(BoMainActivity.class, LocalDate.now());
        View root = BoTempTestUtil.tab(activity, 0);
        // The condition is already true, so this waits only once before the checks.
        TestServer.waitFor(() -> true);
        assertEquals(View.VISIBLE, root.findViewById(ResourceIds.tv_no_data).getVisibility());
        assertEquals(View.GONE, root.findViewById(ResourceIds.view_bo_day).getVisibility());
        // Today is the latest day, so there is no next day to move to.
        assertEquals(View.GONE, root.findViewById(ResourceIds.btn_next_day).getVisibility());

        // Stepping back to yesterday loads its 97 reading and brings back both the day view and
        // the next-day button.
        root.findViewById(ResourceIds.btn_prev_day).performClick();
        TestServer.waitFor(() -> "97".equals(BoTempTestUtil.text(root, ResourceIds.tv_bo_selected)));
        assertEquals(View.VISIBLE, root.findViewById(ResourceIds.view_bo_day).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(ResourceIds.btn_next_day).getVisibility());
    }

    /** Without an answer from the server the report keeps its empty figures. */
    @Test
    public void failedRequestLeavesTheReportEmpty() {
        server.signIn("bo4@example.com");
        // Stopped before the activity opens, so the report's first request gets no answer.
        server.server.stop();
        BoMainActivity activity = BoTempTestUtil.open(BoMainActivity.class, LocalDate.now().minusDays(1));
        View root = BoTempTestUtil.tab(activity, 0);
        // Fifty waits give the failed request time to settle; the figures must still show their
        // empty placeholders afterwards.
        for (int i = 0; i < 50; i++) {
            TestServer.waitFor(() -> true);
        }
        assertEquals("--", BoTempTestUtil.text(root, ResourceIds.tv_bo_selected));
        assertEquals(View.VISIBLE, root.findViewById(ResourceIds.tv_no_data).getVisibility());
    }

    /** The week calendar marks the days with blood-oxygen readings, not those with blood pressure only. */
    @Test
    public void weekCalendarMarksBloodOxygenDays() {
        server.signIn("bo5@example.com");
        YearMonth month = YearMonth.now().minusMonths(1);
        BoTempTestUtil.uploadBp(month.atDay(1) + " 09:00:00", 120, 80);
        BoTempTestUtil.uploadBo(month.atDay(2) + " 09:00:00", null, 97);
        // Opened on day 2 of last month, the month that holds both readings.
        BoMainActivity report = BoTempTestUtil.open(BoMainActivity.class, month.atDay(2));
        // dots[0] is day 1, which has only a blood-pressure reading; dots[1] is day 2, which has
        // blood oxygen.
        boolean[] dots = BoTempTestUtil.calendarDots(report);
        assertFalse(dots[0]);
        assertTrue(dots[1]);
    }
}
