/*
 * Checks the heart-rate report's all-readings lists for the day, week, month and year tabs, and
 * the marks on the week calendar. Each test signs in a fresh account, uploads readings through
 * HrTestUtil and opens the report on a date. It waits for a tab's measure count, which shows the
 * server has answered, then clicks the tab's detail link and builds the list activity from the
 * started intent. HrTestUtil.list lays the RecyclerView out at a fixed size on every call, so its
 * rows exist to be read.
 */
package com.health.phone.hr;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.TestServer;
import com.health.phone.ui.health.report.calendar.CustomDialogCalendar;
import com.health.phone.ui.health.report.hr.HrMainActivity;
import com.health.phone.ui.health.report.hr.list.HrDayListActivity;
import com.health.phone.ui.health.report.hr.list.HrMonthListActivity;
import com.health.phone.ui.health.report.hr.list.HrWeekListActivity;
import com.health.phone.ui.health.report.hr.list.HrYearListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;

import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class HrListTest {

    @Rule
    public TestServer server = new TestServer();

    /** The day card's "all readings" opens the day list with the day's readings, newest first. */
    @Test
    public void dayListShowsTheDaysReadings() {
        server.signIn("hrlist1@example.com");
        // Two days back, so both readings lie in one finished day.
        LocalDate day = LocalDate.now().minusDays(2);
        HrTestUtil.upload(day + " 07:15:00", 58);
        HrTestUtil.upload(day + " 19:40:00", 104);
        HrMainActivity report = HrTestUtil.openReport(day);
        View root = HrTestUtil.tab(report, 0);
        // The count shows the day's data has loaded; the detail link is clicked only after it
        // appears.
        TestServer.waitFor(() -> "2".equals(HrTestUtil.text(root, ResourceIds.tv_measure_count)));
        root.findViewById(ResourceIds.ll_detail).performClick();
        Intent intent = Shadows.shadowOf(report).getNextStartedActivity();
        assertEquals(HrDayListActivity.class.getName(), intent.getComponent().getClassName());

        HrDayListActivity activity = Robolectric.buildActivity(HrDayListActivity.class, intent).setup().get();
        // The list loads on its own after setup, so the test polls its adapter until both readings
        // are there.
        TestServer.waitFor(() -> HrTestUtil.list(activity).getAdapter().getItemCount() == 2);
        RecyclerView rv = HrTestUtil.list(activity);
        // Newest first, row 0 is the 19:40 reading of 104.
        assertEquals("104", HrTestUtil.text(rv.getChildAt(0), ResourceIds.tv_hr));
        assertEquals("19:40", HrTestUtil.text(rv.getChildAt(0), ResourceIds.tv_time));
        // The state text follows the rate: 104 is labelled Fast and 58 is labelled Slow.
        assertEquals("Fast", HrTestUtil.text(rv.getChildAt(0), ResourceIds.tv_state));
        assertEquals("Slow", HrTestUtil.text(rv.getChildAt(1), ResourceIds.tv_state));
    }

    /** The week and month lists, each on its own layout, group the readings under a header per day. */
    @Test
    public void weekAndMonthListsGroupByDay() {
        server.signIn("hrlist2@example.com");
        // Taking Monday of the week holding the 8th keeps Monday and Tuesday inside last month, so
        // the week tab and the month tab see the same three readings.
        LocalDate monday = YearMonth.now().minusMonths(1).atDay(8).with(DayOfWeek.MONDAY);
        HrTestUtil.upload(monday + " 08:00:00", 70);
        HrTestUtil.upload(monday.plusDays(1) + " 08:00:00", 71);
        // Three readings over two days make five list items, one header per day plus one per
        // reading. Newest first, item 0 is Tuesday's header and item 1 is its 21:00 reading, 68.
        HrTestUtil.upload(monday.plusDays(1) + " 21:00:00", 68);

        HrMainActivity report = HrTestUtil.openReport(monday);
        View week = HrTestUtil.tab(report, 1);
        TestServer.waitFor(() -> "3".equals(HrTestUtil.text(week, ResourceIds.tv_measure_count)));
        week.findViewById(ResourceIds.ll_detail).performClick();
        // The report started the list, so its intent is popped from the report's queue and used to
        // build the list activity.
        Intent weekIntent = Shadows.shadowOf(report).getNextStartedActivity();
        HrWeekListActivity weekList = Robolectric.buildActivity(HrWeekListActivity.class, weekIntent).setup().get();
        TestServer.waitFor(() -> HrTestUtil.list(weekList).getAdapter().getItemCount() == 5);
        assertEquals("68", HrTestUtil.text(HrTestUtil.list(weekList).getChildAt(1), ResourceIds.tv_hr));

        // The month tab comes from the same report; its count is also 3, and its list the same
        // five items.
        View month = HrTestUtil.tab(report, 2);
        TestServer.waitFor(() -> "3".equals(HrTestUtil.text(month, ResourceIds.tv_measure_count)));
        month.findViewById(ResourceIds.ll_detail).performClick();
        Intent monthIntent = Shadows.shadowOf(report).getNextStartedActivity();
        HrMonthListActivity monthList = Robolectric.buildActivity(HrMonthListActivity.class, monthIntent).setup().get();
        TestServer.waitFor(() -> HrTestUtil.list(monthList).getAdapter().getItemCount() == 5);
    }

    /** The year list shows the months the year report found; tapping one loads its readings. */
    @Test
    public void yearListExpandsAMonth() {
        server.signIn("hrlist3@example.com");
        // The 10th of last month gives the year report one month with one reading.
        LocalDate day = YearMonth.now().minusMonths(1).atDay(10);
        HrTestUtil.upload(day + " 09:00:00", 88);
        HrMainActivity report = HrTestUtil.openReport(day);
        View year = HrTestUtil.tab(report, 3);
        TestServer.waitFor(() -> "1".equals(HrTestUtil.text(year, ResourceIds.tv_measure_count)));
        year.findViewById(ResourceIds.ll_detail).performClick();
        Intent intent = Shadows.shadowOf(report).getNextStartedActivity();

        // The month row and its 88 average are asserted without waiting, so they must already be
        // present once the activity is set up.
        HrYearListActivity activity = Robolectric.buildActivity(HrYearListActivity.class, intent).setup().get();
        RecyclerView rv = HrTestUtil.list(activity);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("88", HrTestUtil.text(rv.getChildAt(0), ResourceIds.tv_avg_hr));
        rv.getChildAt(0).performClick();
        // Expanding loads the month's readings; the wait needs one reading in the child adapter
        // and the srl view shown.
        TestServer.waitFor(() -> {
            RecyclerView child = HrTestUtil.list(activity).getChildAt(0).findViewById(ResourceIds.child_recycler);
            return child.getAdapter().getItemCount() == 1
                    && HrTestUtil.list(activity).getChildAt(0).findViewById(ResourceIds.srl).getVisibility() == View.VISIBLE;
        });
    }

    /** The week's calendar marks the days with heart-rate readings (not blood-pressure days). */
    @Test
    public void weekCalendarMarksHeartRateDays() {
        server.signIn("hrlist4@example.com");
        LocalDate today = LocalDate.now();
        // The 1st of the current month, a heart-rate upload, which should get a dot in the
        // calendar that the week picker opens from today.
        HrTestUtil.upload(today.withDayOfMonth(1) + " 10:00:00", 66);
        HrMainActivity report = HrTestUtil.openReport(today);
        View week = HrTestUtil.tab(report, 1);
        week.findViewById(ResourceIds.ll_select_week).performClick();
        CustomDialogCalendar dialog = (CustomDialogCalendar) ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(ResourceIds.recycler_view);
        TestServer.waitFor(() -> {
            // Each poll lays the grid out again, so newly loaded cells and their dots are current.
            HrTestUtil.layout(grid);
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                // Only a visible cell showing 1 is taken, so hidden cells with that text are
                // skipped; that cell's dot decides the wait.
                if ("1".equals(HrTestUtil.text(cell, ResourceIds.tv_date)) && cell.getVisibility() == View.VISIBLE) {
                    return cell.findViewById(ResourceIds.view_dot).getVisibility() == View.VISIBLE;
                }
            }
            return false;
        });
    }
}
