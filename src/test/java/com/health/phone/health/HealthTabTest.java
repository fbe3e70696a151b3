package com.health.phone.health;

import static com.health.phone.BleWatch.waitFor;
import static com.health.phone.health.HealthTab.card;
import static com.health.phone.health.HealthTab.upload;
import static com.health.phone.health.HealthTab.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.health.phone.TestServer;
import com.health.phone.ui.MainActivity;
import com.health.phone.ui.health.activity.CardManageActivity;
import com.health.phone.ui.health.report.bo.BoMainActivity;
import com.health.phone.ui.health.report.bp.BpMainActivity;
import com.health.phone.ui.health.report.hr.HrMainActivity;
import com.health.phone.ui.health.report.sleep.SleepMainActivity;
import com.health.phone.ui.health.report.step.StepMainActivity;
import com.health.phone.ui.health.report.temp.TempMainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import app.resources.ResourceIds;
import app.resources.StringResources;

@RunWith(RobolectricTestRunner.class)
public class HealthTabTest {
    @Rule
    public TestServer server = new TestServer();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Looks up a string resource; cards are found by this shown title.
     */
    private String s(int id) {
        return app.getString(id);
    }

    /** The cards show each kind's latest reading; each opens its report on the day of that reading. */
    @Test
    public void cardsShowTheLatestReadingsAndOpenTheirReports() {
        server.signIn("health1@example.com");
        LocalDate bpDay = LocalDate.now().minusDays(3);
        LocalDate allDay = LocalDate.now().minusDays(1);
        // Blood pressure is uploaded three days ago and the other kinds one day ago. The later
        // upload's heart rate 72 replaces the earlier 70, so each card shows its kind's latest
        // reading.
        upload(bpDay + " 08:10:00", "128", "84", "70", null, null);
        upload(allDay + " 09:30:00", null, null, "72", "97", "36.6");
        MainActivity main = HealthTab.open().get();
        // Blood pressure shows as systolic/diastolic, so 128 and 84 give "128/84".
        waitFor("the Health tab", () -> "128/84".equals(value(main, s(StringResources.blood_pressure))));
        assertEquals("97", value(main, s(StringResources.blood_oxygen)));
        assertEquals("36.6", value(main, s(StringResources.body_temp)));
        assertEquals("72", value(main, s(StringResources.heart_rate)));
        // No upload carried steps or sleep, so those cards stay empty.
        assertNull(value(main, s(StringResources.public_step)));
        assertNull(value(main, s(StringResources.public_sleep)));

        // Each row holds a card title, the report activity it must start, and the expected "date"
        // extra, which is null for cards without data.
        Object[][] reports = {
                {StringResources.blood_pressure, BpMainActivity.class, bpDay},
                {StringResources.blood_oxygen, BoMainActivity.class, allDay},
                {StringResources.body_temp, TempMainActivity.class, allDay},
                {StringResources.heart_rate, HrMainActivity.class, allDay},
                {StringResources.public_step, StepMainActivity.class, null},
                {StringResources.public_sleep, SleepMainActivity.class, null}};
        for (Object[] report : reports) {
            card(main, s((Integer) report[0])).performClick();
            // getNextStartedActivity takes the intent just started, so each pass checks the intent
            // of its own click.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) report[1]).getName(), intent.getComponent().getClassName());
            // The date is the day of the card's latest reading: bpDay for blood pressure, allDay
            // for the kinds uploaded with it.
            assertEquals(report[2], intent.getSerializableExtra("date"));
        }
    }

    /** A new user's cards say there is no data; a failed request leaves them so and closes the pull. */
    @Test
    public void noReadingsOrNoServerLeaveTheCardsEmpty() {
        server.signIn("health2@example.com");
        MainActivity main = HealthTab.open().get();
        SmartRefreshLayout refresh = HealthTab.root(main).findViewById(ResourceIds.smart_refresh_layout);
        // The refresh layout back at None means the first load has finished.
        waitFor("the Health tab", () -> refresh.getState() == RefreshState.None);
        for (int id : new int[]{StringResources.blood_pressure, StringResources.blood_oxygen,
                StringResources.body_temp, StringResources.heart_rate}) {
            assertNull(value(main, s(id)));
        }
        server.server.stop();
        // The server is stopped before the pull so the request fails; the layout must still return
        // to None and the card stay empty.
        pull(refresh);
        assertEquals(RefreshState.Refreshing, refresh.getState());
        waitFor("the Health tab", () -> refresh.getState() == RefreshState.None);
        assertNull(value(main, s(StringResources.blood_pressure)));
    }

    /** Pulling the cards down fetches the readings again. */
    @Test
    public void pullToRefreshShowsANewReading() {
        server.signIn("health3@example.com");
        upload(LocalDate.now() + " 07:00:00", "118", "76", "66", null, null);
        MainActivity main = HealthTab.open().get();
        waitFor("the Health tab", () -> "118/76".equals(value(main, s(StringResources.blood_pressure))));
        // A later reading on the same day, not shown until the pull fetches again.
        upload(LocalDate.now() + " 08:00:00", "142", "91", "75", null, null);

        SmartRefreshLayout refresh = HealthTab.root(main).findViewById(ResourceIds.smart_refresh_layout);
        pull(refresh);
        waitFor("the Health tab", () -> "142/91".equals(value(main, s(StringResources.blood_pressure))));
        // Also waits for the pull to close after the new value appears.
        waitFor("the Health tab", () -> refresh.getState() == RefreshState.None);
    }

    /** Drags a finger down the refresh layout from its top and lets go. */
    private static void pull(SmartRefreshLayout refresh) {
        long t = SystemClock.uptimeMillis();
        float x = 100;
        // Touches down near the top, at y 20.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 20; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Twenty moves 30 pixels apart with 16 ms between them reach y 620, 600 pixels down in
            // all.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 20 + i * 30, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 620, 0));
        // Half a second of idle lets the release start the refresh.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A card order saved on the card screen is the Health tab's order when the user comes back. */
    @Test
    public void aSavedCardOrderIsShownOnTheHealthTab() {
        server.signIn("health4@example.com");
        ActivityController<MainActivity> controller = HealthTab.open();
        MainActivity main = controller.get();
        HealthTab.root(main).findViewById(ResourceIds.btn_card_manage).performClick();
        // The intent is recorded but the activity is not started, so the test opens the card
        // screen itself below and stops the main screen as leaving it would.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CardManageActivity.class.getName(), intent.getComponent().getClassName());
        controller.pause().stop();

        CardManageActivity manage = CardManageTest.open();
        androidx.recyclerview.widget.RecyclerView visible = manage.findViewById(ResourceIds.rv_visible);
        // Hides the first card, blood pressure as the last assert checks, then drags within the
        // rest.
        visible.getChildAt(0).findViewById(ResourceIds.iv_state).performClick();
        CardManageTest.drag(visible, 0, 1);
        List<String> order = CardManageTest.titles(manage, ResourceIds.rv_visible);
        manage.findViewById(ResourceIds.btn_save).performClick();
        // Confirms the save.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.btn_right).performClick();

        // Restarting brings the main screen back to the foreground, where the grid is expected to
        // show the saved order.
        controller.restart().start().resume();
        androidx.recyclerview.widget.RecyclerView grid = HealthTab.grid(main);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(HealthTab.text(grid.getChildAt(i), ResourceIds.tv_title));
        }
        // The grid's titles must match the saved order exactly, with blood pressure absent.
        assertEquals(order, shown);
        assertFalse(shown.contains(s(StringResources.blood_pressure)));
    }
}
