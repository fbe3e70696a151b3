/*
 * Drives the Health tab's measure-all button under Robolectric, using a TestServer rule and a
 * BleWatch rule, and checks which toast, dialog or next activity results for each state of the
 * user and the watch. Each test signs in its own address and, where the watch is needed, pairs it
 * with the sign-in result. It then opens the tab through HealthTab.open and clicks through
 * measureAll. Outcomes are read back through started, which pops the application's next
 * started-activity intent, and through BleWatch's toast and dialog lookups. waitFor polls wherever
 * the answer comes back asynchronously.
 */
package com.health.phone.health;

import static com.health.phone.BleWatch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.health.phone.BleWatch;
import com.health.phone.TestServer;
import com.health.phone.measure.MeasureSteps;
import com.health.phone.ui.MainActivity;
import com.health.phone.ui.device.SyncDataViewModel;
import com.health.phone.ui.device.activity.MeasureAllActivity;
import com.health.phone.ui.device.activity.UserSurveyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;

import app.resources.ResourceIds;
import app.resources.StringResources;

/**
 * The Health tab with the watch: "measure all" (the watch must be there and calibrated, then it
 * measures) and the readings a sync from the Device tab brings.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthWatchTest {
    /**
     * TestServer supplies the accounts that signIn creates, and its inner server, which one test
     * stops to make requests fail.
     */
    @Rule
    public final TestServer server = new TestServer();
    /**
     * The watch rule: pair links it to a sign-in result, and its watch field lets a test record
     * readings or set charging before the tab opens.
     */
    @Rule
    public final BleWatch air = new BleWatch();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Looks the row up inside the Health tab's root view and clicks it; the measuring tests start
     * from this click.
     */
    private static void measureAll(MainActivity main) {
        HealthTab.root(main).findViewById(ResourceIds.ll_measure_all).performClick();
    }

    /**
     * Pops the next activity the application started and returns its class name, or null when
     * there is none. Each call consumes that intent, so a repeated call only sees a later start.
     */
    private String started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void withoutTheWatchItAsksToConnectIt() {
        server.signIn("m1@example.com");
        MainActivity main = HealthTab.open().get();
        measureAll(main);
        // With no paired watch, the click goes no further than a please-connect toast.
        assertEquals(app.getString(StringResources.please_connect_device), BleWatch.toast());
    }

    @Test
    public void anUncalibratedUserIsLedToTheSurveyFirst() {
        air.pair(server.signIn("m2@example.com"));
        MeasureSteps.newSurvey();
        MainActivity main = HealthTab.open().get();
        measureAll(main);
        // The paired user after newSurvey gets the not-calibrated dialog instead of a countdown,
        // and its next button is the only way on.
        assertEquals(app.getString(StringResources.blood_pressure_not_calibrate), BleWatch.dialogText(ResourceIds.tv_title));
        BleWatch.clickDialog(ResourceIds.btn_next);
        // The survey screen starts only after an answer comes back, so the check polls started
        // instead of asserting once.
        waitFor("the survey screen", () -> UserSurveyActivity.class.getName().equals(started()));
    }

    @Test
    public void withoutTheServerTheSurveyCannotBeChecked() {
        air.pair(server.signIn("m6@example.com"));
        MeasureSteps.newSurvey();
        MainActivity main = HealthTab.open().get();
        measureAll(main);
        // The server is stopped after the dialog is up but before next is pressed, so the survey
        // request fails, a network-failure toast shows and no activity is started.
        server.server.stop();
        BleWatch.clickDialog(ResourceIds.btn_next);
        waitFor("the answer", () -> app.getString(StringResources.request_network_failed).equals(BleWatch.toast()));
        assertEquals(null, started());
    }

    @Test
    public void aCalibratedUserMeasuresAfterTheCountdown() {
        MeasureSteps.calibratedUser(server, air, "m3@example.com");
        MainActivity main = HealthTab.open().get();
        measureAll(main);
        // Once the countdown dialog is found, BleWatch.advance(4) lets the countdown run out
        // before the measuring screen is awaited.
        waitFor("the countdown", () -> BleWatch.dialog(ResourceIds.tv_count_down) != null);
        BleWatch.advance(4);
        waitFor("the measuring screen", () -> MeasureAllActivity.class.getName().equals(started()));
    }

    @Test
    public void theCardsRefreshWhenASyncEnds() {
        air.pair(server.signIn("m5@example.com"));
        MainActivity main = HealthTab.open().get();
        // settle(1000) lets the tab's first loads finish, so the null value below means there is
        // no reading yet, not a load still in flight.
        BleWatch.settle(1000);
        assertEquals(null, HealthTab.value(main, app.getString(StringResources.blood_pressure)));
        // The reading sits only on the watch, an hour back and cut to whole seconds, so only a
        // sync can bring it to the card, where 133 and 86 read as 133/86.
        air.watch.recordBloodPressure(LocalDateTime.now().minusHours(1).withNano(0), 133, 86, 68);
        // Switches to the Device tab and presses sync in the same activity; the Health card must
        // refresh without being reopened.
        main.findViewById(ResourceIds.main_navigation_device).performClick();
        main.findViewById(ResourceIds.ll_sync_data).performClick();
        waitFor("the synced reading", () -> "133/86".equals(HealthTab.value(main, app.getString(StringResources.blood_pressure))));
        // After the card updates, the activity-scoped SyncDataViewModel must show a sync state of
        // false, meaning the sync has ended.
        assertEquals(Boolean.FALSE, new ViewModelProvider(main).get(SyncDataViewModel.class).getSyncState().getValue());
    }

    @Test
    public void aChargingWatchDoesNotMeasure() {
        MeasureSteps.calibratedUser(server, air, "m4@example.com");
        // Charging is set before the tab opens, so the check sees it and answers with a
        // device_is_charging dialog instead of the countdown.
        air.watch.charging = true;
        MainActivity main = HealthTab.open().get();
        measureAll(main);
        waitFor("the answer", () -> BleWatch.dialog(ResourceIds.btn_next) != null);
        assertEquals(app.getString(StringResources.device_is_charging), BleWatch.dialogText(ResourceIds.tv_title));
    }
}
