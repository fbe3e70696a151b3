package com.health.phone.botemp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.health.phone.TestServer;
import com.health.phone.ui.health.report.bo.BoMainActivity;
import com.health.phone.ui.health.report.bo.list.BoDayDetailActivity;
import com.health.phone.ui.health.report.bo.list.BoMonthDetailActivity;
import com.health.phone.ui.health.report.bo.list.BoWeekDetailActivity;
import com.health.phone.ui.health.report.bo.list.BoYearDetailActivity;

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
public class BoListTest {

    /**
     * Before each test the rule starts the server and renews the http client, which signIn and the
     * uploads need.
     */
    @Rule
    public TestServer server = new TestServer();

    /** The day card's "all readings" opens the day list with the day's readings, newest first. */
    @Test
    public void dayListShowsTheDaysReadings() {
        server.signIn("bolist1@example.com");
        LocalDate day = LocalDate.now().minusDays(2);
        BoTempTestUtil.uploadBo(day + " 07:15:00", null, 97);
        BoTempTestUtil.uploadBo(day + " 19:40:00", null, 92);
        BoMainActivity report = BoTempTestUtil.open(BoMainActivity.class, day);
        View root = BoTempTestUtil.tab(report, 0);
        // A count of 2 shows that both uploads reached the day report before the detail click.
        TestServer.waitFor(() -> "2".equals(BoTempTestUtil.text(root, ResourceIds.tv_measure_count)));
        root.findViewById(ResourceIds.ll_detail).performClick();
        // Robolectric records the started intent instead of launching it, so it is built by hand
        // below.
        Intent intent = Shadows.shadowOf(report).getNextStartedActivity();
        assertEquals(BoDayDetailActivity.class.getName(), intent.getComponent().getClassName());

        BoDayDetailActivity activity = Robolectric.buildActivity(BoDayDetailActivity.class, intent).setup().get();
        TestServer.waitFor(() -> BoTempTestUtil.list(activity).getAdapter().getItemCount() == 2);
        RecyclerView rv = BoTempTestUtil.list(activity);
        // Newest first means the 19:40 reading (92%) is row 0 and the 07:15 reading (97%) is row
        // 1.
        assertEquals("92%", BoTempTestUtil.text(rv.getChildAt(0), ResourceIds.tv_bo));
        assertEquals("19:40", BoTempTestUtil.text(rv.getChildAt(0), ResourceIds.tv_time));
        assertEquals("97%", BoTempTestUtil.text(rv.getChildAt(1), ResourceIds.tv_bo));
    }

    /** The week and month lists group the readings under a header per day. */
    @Test
    public void weekAndMonthListsGroupByDay() {
        server.signIn("bolist2@example.com");
        // This takes the Monday on or before the 8th of last month, so Monday and Tuesday both
        // fall in that month; for example, a Wednesday 8th gives Monday the 6th.
        LocalDate monday = YearMonth.now().minusMonths(1).atDay(8).with(DayOfWeek.MONDAY);
        BoTempTestUtil.uploadBo(monday + " 08:00:00", null, 96);
        BoTempTestUtil.uploadBo(monday.plusDays(1) + " 08:00:00", null, 95);
        BoTempTestUtil.uploadBo(monday.plusDays(1) + " 21:00:00", null, 94);
        Intent intent = new Intent().putExtra("date", monday);

        // Each activity gets its own copy of the intent.
        BoWeekDetailActivity week = Robolectric.buildActivity(BoWeekDetailActivity.class, new Intent(intent)).setup().get();
        // Five rows are two day headers plus three readings; row 1 is Tuesday's 21:00 reading
        // (94%) under the first header, which is Tuesday's.
        TestServer.waitFor(() -> BoTempTestUtil.list(week).getAdapter().getItemCount() == 5);
        assertEquals("94%", BoTempTestUtil.text(BoTempTestUtil.list(week).getChildAt(1), ResourceIds.tv_bo));

        BoMonthDetailActivity month = Robolectric.buildActivity(BoMonthDetailActivity.class, new Intent(intent)).setup().get();
        // All three readings fall in the same month, so the month list also has five rows.
        TestServer.waitFor(() -> BoTempTestUtil.list(month).getAdapter().getItemCount() == 5);
    }

    /** The year list shows the months the year report found; tapping one loads its readings. */
    @Test
    public void yearListExpandsAMonth() {
        server.signIn("bolist3@example.com");
        LocalDate day = YearMonth.now().minusMonths(1).atDay(10);
        BoTempTestUtil.uploadBo(day + " 09:00:00", null, 93);
        BoTempTestUtil.uploadBo(day + " 10:00:00", null, 97);
        BoMainActivity report = BoTempTestUtil.open(BoMainActivity.class, day);
        // The year button switches the report to tab 3, whose card is read below.
        report.findViewById(ResourceIds.btn_year).performClick();
        View year = BoTempTestUtil.tab(report, 3);
        TestServer.waitFor(() -> "2".equals(BoTempTestUtil.text(year, ResourceIds.tv_measure_count)));
        year.findViewById(ResourceIds.ll_detail).performClick();
        Intent intent = Shadows.shadowOf(report).getNextStartedActivity();

        BoYearDetailActivity activity = Robolectric.buildActivity(BoYearDetailActivity.class, intent).setup().get();
        RecyclerView rv = BoTempTestUtil.list(activity);
        // Only one month has readings, so there is one row.
        assertEquals(1, rv.getAdapter().getItemCount());
        // The average of 93 and 97 is 95.
        assertEquals("95", BoTempTestUtil.text(rv.getChildAt(0), ResourceIds.tv_avg_bo));
        // Tapping the month row loads its readings into the nested list, and the wait below checks
        // that it shows both.
        rv.getChildAt(0).performClick();
        TestServer.waitFor(() -> {
            RecyclerView child = BoTempTestUtil.list(activity).getChildAt(0).findViewById(ResourceIds.child_recycler);
            return child.getVisibility() == View.VISIBLE && child.getAdapter().getItemCount() == 2;
        });
    }
}
