/*
 * Robolectric tests for the blood-pressure detail lists: the day list reached from the report,
 * load-more paging after a failed page, the week and month lists grouped by day, the year list's
 * expandable months, and the calendar dialog that picks a day. Readings go in through BpTestUtil.
 * Lists are read only after the local helper lays them out, and the tests poll the adapter count
 * or a view's text until the server reply shows. One test replaces the list API's handler on the
 * server to force a failed page, then adds the report area back.
 */
package com.health.phone.bp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.BleWatch;
import com.health.phone.TestServer;
import com.health.phone.ui.health.report.bp.BpMainActivity;
import com.health.phone.ui.health.report.bp.list.BpDayDetailActivity;
import com.health.phone.ui.health.report.bp.list.BpMonthDetailActivity;
import com.health.phone.ui.health.report.bp.list.BpWeekDetailActivity;
import com.health.phone.ui.health.report.bp.list.BpYearDetailActivity;
import com.health.phone.ui.health.report.calendar.CustomDialogCalendar;
import com.health.server.BpReportArea;
import com.health.server.StandInServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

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
import java.util.concurrent.atomic.AtomicInteger;

import app.resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class BpListTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Measures and lays out the list at a fixed 1080 x 4000 px so the RecyclerView creates its row
     * views; without this, getChildAt would return null. Being called on every poll, it also picks
     * up rows bound since the last call.
     */
    private static RecyclerView list(android.app.Activity activity) {
        RecyclerView rv = activity.findViewById(ResourceIds.recycler_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /**
     * Reads a TextView's text by id; a missing id or a view of another type makes it throw.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The day card's "all readings" opens the day list with the day's readings, newest first. */
    @Test
    public void dayListShowsTheDaysReadings() {
        server.signIn("list1@example.com");
        LocalDate day = LocalDate.now().minusDays(2);
        // Rows show the first two of the three numbers as systolic/diastolic.
        BpTestUtil.upload(day + " 07:15:00", 118, 76, 64);
        BpTestUtil.upload(day + " 19:40:00", 145, 92, 77);
        BpMainActivity report = BpTestUtil.openReport(day);
        View root = BpTestUtil.tab(report, 0).getView();
        TestServer.waitFor(() -> "2".equals(text(root, ResourceIds.tv_measure_count)));
        // Under Robolectric the click only records the started intent, which is taken back and
        // checked to name the day list.
        root.findViewById(ResourceIds.ll_detail).performClick();
        Intent intent = Shadows.shadowOf(report).getNextStartedActivity();
        assertEquals(BpDayDetailActivity.class.getName(), intent.getComponent().getClassName());

        BpDayDetailActivity activity = Robolectric.buildActivity(BpDayDetailActivity.class, intent).setup().get();
        TestServer.waitFor(() -> list(activity).getAdapter().getItemCount() == 2);
        RecyclerView rv = list(activity);
        // Newest first: 145/92 at 19:40, then 118/76.
        assertEquals("145/92", text(rv.getChildAt(0), ResourceIds.tv_sys));
        assertEquals("19:40", text(rv.getChildAt(0), ResourceIds.tv_time));
        assertEquals("118/76", text(rv.getChildAt(1), ResourceIds.tv_sys));
    }

    /** A failed load-more page stops the footer; the next pull, once the server answers, loads that page. */
    @Test
    public void failedPageIsLoadedOnTheNextPull() {
        server.signIn("list5@example.com");
        LocalDate day = LocalDate.now().minusDays(2);
        // 21 readings, one a minute from 08:00 to 08:20, one more than the first page of 20 below,
        // so exactly one reading is left for a second page.
        for (int i = 0; i < 21; i++) {
            BpTestUtil.upload(day + String.format(" 08:%02d:00", i), 120 + i, 80, 70);
        }
        BpDayDetailActivity activity = Robolectric.buildActivity(BpDayDetailActivity.class,
                new Intent().putExtra("date", day)).setup().get();
        TestServer.waitFor(() -> list(activity).getAdapter().getItemCount() == 20);
        SmartRefreshLayout refresh = activity.findViewById(ResourceIds.smart_refresh_layout);

        // Counts calls to the replacement handler, which answers every list request with a 500.
        AtomicInteger failed = new AtomicInteger();
        server.server.api("/api/get_bp_list", call -> {
            failed.incrementAndGet();
            return StandInServer.Reply.fail(500, "busy");
        });
        // This first load-more reaches the failing handler.
        refresh.autoLoadMore();
        BleWatch.waitFor("the failed page", () -> failed.get() == 1);
        // The footer must settle back to idle after the failure before the next pull is tried.
        BleWatch.waitFor("the footer to stop loading", () -> refresh.getState() == RefreshState.None);

        // Adds the report area back, so the list API is answered normally again.
        server.server.add(new BpReportArea());
        refresh.autoLoadMore();
        // 21 rows means the retried pull asked for the page that had failed rather than skipping
        // past it.
        BleWatch.waitFor("the second page", () -> list(activity).getAdapter().getItemCount() == 21);
    }

    /** The week and month lists group the readings under a header per day. */
    @Test
    public void weekAndMonthListsGroupByDay() {
        server.signIn("list2@example.com");
        LocalDate monday = YearMonth.now().minusMonths(1).atDay(8).with(DayOfWeek.MONDAY);
        BpTestUtil.upload(monday + " 08:00:00", 120, 80, 70);
        BpTestUtil.upload(monday.plusDays(1) + " 08:00:00", 130, 85, 71);
        BpTestUtil.upload(monday.plusDays(1) + " 21:00:00", 125, 82, 68);

        Intent intent = new Intent().putExtra("date", monday);
        BpWeekDetailActivity week = Robolectric.buildActivity(BpWeekDetailActivity.class,
                new Intent(intent)).setup().get();
        // Two day headers plus the three readings.
        TestServer.waitFor(() -> list(week).getAdapter().getItemCount() == 5);
        // Row 1 is the newest reading of the latest day, 125/82 at 21:00 on the Tuesday.
        assertEquals("125/82", text(list(week).getChildAt(1), ResourceIds.tv_sys));

        BpMonthDetailActivity month = Robolectric.buildActivity(BpMonthDetailActivity.class,
                new Intent(intent)).setup().get();
        TestServer.waitFor(() -> list(month).getAdapter().getItemCount() == 5);
    }

    /** The year list shows the months the year report found; tapping one loads its readings. */
    @Test
    public void yearListExpandsAMonth() {
        server.signIn("list3@example.com");
        LocalDate day = YearMonth.now().minusMonths(1).atDay(10);
        BpTestUtil.upload(day + " 09:00:00", 150, 95, 80);
        BpMainActivity report = BpTestUtil.openReport(day);
        report.findViewById(ResourceIds.btn_year).performClick();
        View year = BpTestUtil.tab(report, 3).getView();
        // The year tab must have counted the reading before its detail link is followed.
        TestServer.waitFor(() -> "1".equals(text(year, ResourceIds.tv_measure_count)));
        year.findViewById(ResourceIds.ll_detail).performClick();
        Intent intent = Shadows.shadowOf(report).getNextStartedActivity();

        BpYearDetailActivity activity = Robolectric.buildActivity(BpYearDetailActivity.class, intent).setup().get();
        RecyclerView rv = list(activity);
        // Read at once, with no wait, so the month row must exist right after setup.
        assertEquals(1, rv.getAdapter().getItemCount());
        // With a single reading, the month's average is that reading.
        assertEquals("150/95", text(rv.getChildAt(0), ResourceIds.tv_avg_bp));
        rv.getChildAt(0).performClick();
        TestServer.waitFor(() -> {
            RecyclerView child = list(activity).getChildAt(0).findViewById(ResourceIds.child_recycler);
            return child.getVisibility() == View.VISIBLE && child.getAdapter().getItemCount() == 1;
        });
    }

    /** The calendar marks the days with readings; picking one loads that day. */
    @Test
    public void calendarPicksADayWithReadings() {
        server.signIn("list4@example.com");
        LocalDate today = LocalDate.now();
        // The first of the current month, which the calendar shows when opened from today.
        LocalDate measured = today.withDayOfMonth(1);
        BpTestUtil.upload(measured + " 10:00:00", 112, 72, 66);
        BpMainActivity report = BpTestUtil.openReport(today);
        View root = BpTestUtil.tab(report, 0).getView();
        // Opens the calendar dialog, which is then taken as the latest dialog shown.
        root.findViewById(ResourceIds.ll_select_day).performClick();
        CustomDialogCalendar dialog = (CustomDialogCalendar) ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(ResourceIds.recycler_view);
        // Re-lays the grid on each poll until the visible cell for day 1 shows its reading dot;
        // the visibility check skips any hidden cell with the same text.
        TestServer.waitFor(() -> {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 4000);
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                if ("1".equals(text(cell, ResourceIds.tv_date)) && cell.getVisibility() == View.VISIBLE) {
                    return cell.findViewById(ResourceIds.view_dot).getVisibility() == View.VISIBLE;
                }
            }
            return false;
        });
        // Clicks that same visible day-1 cell.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if ("1".equals(text(cell, ResourceIds.tv_date)) && cell.getVisibility() == View.VISIBLE) {
                cell.performClick();
                break;
            }
        }
        // Picking a day closes the dialog, and the day tab then loads that day's reading, 112/72.
        assertTrue(!dialog.isShowing());
        TestServer.waitFor(() -> "112/72".equals(text(root, ResourceIds.tv_bp_selected)));
    }
}
