/*
 * Robolectric tests for the body-temperature detail lists. Readings are uploaded through the app's
 * upload request. A detail activity is reached in one of two ways: the report's "all readings"
 * link is clicked and its captured intent is built, or the activity is built directly with a date
 * extra. Each check lays the RecyclerView out through the shared helper so its rows exist, and
 * waits on the adapter count before it reads rows.
 */
package com.health.phone.botemp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.TestServer;
import com.health.phone.ui.health.report.temp.TempMainActivity;
import com.health.phone.ui.health.report.temp.list.TempDayDetailActivity;
import com.health.phone.ui.health.report.temp.list.TempMonthDetailActivity;
import com.health.phone.ui.health.report.temp.list.TempWeekDetailActivity;
import com.health.phone.ui.health.report.temp.list.TempYearDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;

import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class TempListTest {

    @Rule
    public TestServer server = new TestServer();

    /** The day card's "all readings" opens the day list with the day's readings, newest first. */
    @Test
    public void dayListShowsTheDaysReadings() {
        server.signIn("templist1@example.com");
        // Two days back, so both times are past whatever hour the test runs.
        LocalDate day = LocalDate.now().minusDays(2);
        BoTempTestUtil.uploadTemp(day + " 07:15:00", "36.5");
        BoTempTestUtil.uploadTemp(day + " 19:40:00", "37.4");
        TempMainActivity report = BoTempTestUtil.open(TempMainActivity.class, day);
        View root = BoTempTestUtil.tab(report, 0);
        TestServer.waitFor(() -> "2".equals(BoTempTestUtil.text(root, ResourceIds.tv_measure_count)));
        // Under Robolectric the click only records the started intent, which is taken back here
        // and checked.
        root.findViewById(ResourceIds.ll_detail).performClick();
        Intent intent = Shadows.shadowOf(report).getNextStartedActivity();
        assertEquals(TempDayDetailActivity.class.getName(), intent.getComponent().getClassName());

        TempDayDetailActivity activity = Robolectric.buildActivity(TempDayDetailActivity.class, intent).setup().get();
        // Waited on because the rows arrive from the server after setup; the helper re-lays the
        // list on each poll.
        TestServer.waitFor(() -> BoTempTestUtil.list(activity).getAdapter().getItemCount() == 2);
        RecyclerView rv = BoTempTestUtil.list(activity);
        // Newest first: the 19:40 reading, 37.4, heads the list, and 36.5 follows.
        assertEquals("37.4", BoTempTestUtil.text(rv.getChildAt(0), ResourceIds.tv_temp));
        assertEquals("19:40", BoTempTestUtil.text(rv.getChildAt(0), ResourceIds.tv_time));
        assertEquals("36.5", BoTempTestUtil.text(rv.getChildAt(1), ResourceIds.tv_temp));
    }

    /** The week and month lists group the readings under a header per day. */
    @Test
    public void weekAndMonthListsGroupByDay() {
        server.signIn("templist2@example.com");
        LocalDate monday = YearMonth.now().minusMonths(1).atDay(8).with(DayOfWeek.MONDAY);
        BoTempTestUtil.uploadTemp(monday + " 08:00:00", "36.6");
        BoTempTestUtil.uploadTemp(monday.plusDays(1) + " 08:00:00", "36.7");
        BoTempTestUtil.uploadTemp(monday.plusDays(1) + " 21:00:00", "36.9");
        // Each activity gets its own copy of this intent, so one cannot alter the extras the other
        // reads.
        Intent intent = new Intent().putExtra("date", monday);

        TempWeekDetailActivity week = Robolectric.buildActivity(TempWeekDetailActivity.class, new Intent(intent)).setup().get();
        // Five items: a header for each of the two days plus the three readings.
        TestServer.waitFor(() -> BoTempTestUtil.list(week).getAdapter().getItemCount() == 5);
        // Row 0 is the header of the later day, the Tuesday, and row 1 its newest reading, 36.9 at
        // 21:00, so days and readings both run newest first.
        assertEquals("36.9", BoTempTestUtil.text(BoTempTestUtil.list(week).getChildAt(1), ResourceIds.tv_temp));

        TempMonthDetailActivity month = Robolectric.buildActivity(TempMonthDetailActivity.class, new Intent(intent)).setup().get();
        // The month holds the same two days, so again 2 headers + 3 readings.
        TestServer.waitFor(() -> BoTempTestUtil.list(month).getAdapter().getItemCount() == 5);
    }

    /** The year list shows the months the year report found; tapping one loads its readings. */
    @Test
    public void yearListExpandsAMonth() {
        server.signIn("templist3@example.com");
        LocalDate day = YearMonth.now().minusMonths(1).atDay(10);
        BoTempTestUtil.uploadTemp(day + " 09:00:00", "36.4");
        BoTempTestUtil.uploadTemp(day + " 10:00:00", "36.8");
        TempMainActivity report = BoTempTestUtil.open(TempMainActivity.class, day);
        report.findViewById(ResourceIds.btn_year).performClick();
        View year = BoTempTestUtil.tab(report, 3);
        // Both readings must be counted on the year tab before its detail link is followed.
        TestServer.waitFor(() -> "2".equals(BoTempTestUtil.text(year, ResourceIds.tv_measure_count)));
        year.findViewById(ResourceIds.ll_detail).performClick();
        Intent intent = Shadows.shadowOf(report).getNextStartedActivity();

        TempYearDetailActivity activity = Robolectric.buildActivity(TempYearDetailActivity.class, intent).setup().get();
        RecyclerView rv = BoTempTestUtil.list(activity);
        // Counted right after setup with no wait: one row, for the only month with readings.
        assertEquals(1, rv.getAdapter().getItemCount());
        // The month's average is (36.4 + 36.8) / 2 = 36.6.
        assertEquals("36.6", BoTempTestUtil.text(rv.getChildAt(0), ResourceIds.tv_avg_temp));
        // Tapping the month row expands its nested list, which must become visible and hold both
        // readings.
        rv.getChildAt(0).performClick();
        TestServer.waitFor(() -> {
            RecyclerView child = BoTempTestUtil.list(activity).getChildAt(0).findViewById(ResourceIds.child_recycler);
            return child.getVisibility() == View.VISIBLE && child.getAdapter().getItemCount() == 2;
        });
    }
}
