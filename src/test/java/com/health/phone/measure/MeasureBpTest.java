/*
 * Runs the blood-pressure measurement, type 33, against the test watch for a user calibrated
 * before each test. One test has a good reading reach the result screen, the local table and the
 * server. The others end a session without one: finger off, no reading within the minute, a pulse
 * without pressure, the watch staying asleep, a user stop, and the watch ending the session
 * itself. Outcomes are read from screens, dialogs, the messages the watch received and the
 * server's stored records.
 */
package com.health.phone.measure;

import static com.health.phone.BleWatch.dialogText;
import static com.health.phone.BleWatch.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import app.resources.ResourceIds;
import app.resources.StringResources;

import com.activeandroid.query.Select;
import com.health.phone.BleWatch;
import com.health.phone.TestServer;
import com.health.phone.databases.MeasureDataTable;
import com.health.phone.ui.device.activity.MeasureBPActivity;
import com.health.phone.ui.device.activity.MeasureBPResultActivity;
import com.health.server.MeasureStore;
import com.health.server.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeasureBpTest {
	@Rule
	public final TestServer server = new TestServer();
	@Rule
	public final BleWatch air = new BleWatch();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set in calibrated before each test, so tests can list the uploads stored for this user.
	 */
	private StandInServer.User user;

	@Before
	public void calibrated() {
		long userId = MeasureSteps.calibratedUser(server, air, "bp@example.com");
		user = server.server.findUser("userId", userId);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void fiveReadingsAreAveragedSavedAndUploaded() {
		// The watch reports 131/84 on every reading, so the average of five is also 131/84, and
		// the live, result and uploaded values all match.
		air.watch.bp = new int[]{131, 84};
		MeasureBPActivity screen = MeasureSteps.measure(33, MeasureBPActivity.class);
		waitFor("a live reading", () -> "131".equals(text(screen, ResourceIds.tv_sys_blood)));
		assertEquals("71", text(screen, ResourceIds.tv_hr));

		waitFor("the result screen", screen::isFinishing);
		assertArrayEquals(new byte[]{0, 33}, air.watch.received(0x11).get(0));
		Intent result = shadowOf(app).getNextStartedActivity();
		assertEquals(MeasureBPResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(131, result.getIntExtra("sysBlood", 0));
		assertEquals(84, result.getIntExtra("diaBlood", 0));
		assertEquals(71, result.getIntExtra("pr", 0));

		waitFor("the upload", () -> !MeasureStore.list(user).isEmpty());
		MeasureStore.Record record = MeasureStore.list(user).get(0);
		assertEquals("131", record.get("bloodSys"));
		assertEquals("84", record.get("bloodDia"));
		assertEquals("98", record.get("bloodOxygenSaturation"));
		assertEquals("1", record.get("source"));
		// The row saved on the phone is expected to be removed once the upload has gone through.
		waitFor("the saved row to go", () -> new Select().from(MeasureDataTable.class).execute().isEmpty());
	}

	@Test
	public void fingerOffThreeTimesStopsAndOffersARetry() {
		// Every reading now reports the finger off; after three such reports the screen stops and
		// asks whether to retry.
		air.watch.fingerOff = true;
		MeasureSteps.measure(33, MeasureBPActivity.class);
		waitFor("the anomaly question", () -> app.getString(StringResources.measure_anomaly).equals(dialogText(ResourceIds.tv_title)));
		assertEquals(app.getString(StringResources.public_retry), dialogText(ResourceIds.btn_right));
		waitFor("the watch to stop", () -> !air.watch.measuring);
		// A stop after a failure carries 1 before the type, unlike the 0 sent after a completed
		// measurement.
		assertArrayEquals(new byte[]{1, 33}, air.watch.received(0x11).get(0));
	}

	@Test
	public void noReadingWithinTheMinuteFails() {
		air.watch.bp = new int[]{0, 0};
		air.watch.pulseRate = 0;
		MeasureBPActivity screen = MeasureSteps.measure(33, MeasureBPActivity.class);
		// After settle(600) the systolic field still shows --, since nothing usable has been
		// reported.
		BleWatch.settle(600);
		assertEquals("--", text(screen, ResourceIds.tv_sys_blood));
		// Moving time on by 60, the minute in the test's name, brings the fail tip and a stop
		// request.
		BleWatch.advance(60);
		waitFor("the fail tip", () -> app.getString(StringResources.measure_fail).equals(dialogText(ResourceIds.tv_title)));
		waitFor("the watch to stop", () -> !air.watch.received(0x11).isEmpty());
		assertArrayEquals(new byte[]{1, 33}, air.watch.received(0x11).get(0));
		assertTrue(MeasureStore.list(user).isEmpty());
	}

	@Test
	public void pulseWithoutBloodPressureFails() {
		// Pressure is 0/0 while the pulse keeps its value, so a live pulse appears but no pressure
		// does.
		air.watch.bp = new int[]{0, 0};
		MeasureBPActivity screen = MeasureSteps.measure(33, MeasureBPActivity.class);
		waitFor("a live pulse", () -> "71".equals(text(screen, ResourceIds.tv_hr)));
		BleWatch.advance(60);
		waitFor("the watch to stop", () -> !air.watch.received(0x11).isEmpty());
		assertArrayEquals(new byte[]{1, 33}, air.watch.received(0x11).get(0));
		waitFor("the fail tip", () -> app.getString(StringResources.measure_fail).equals(dialogText(ResourceIds.tv_title)));
		// A failed session opens no result screen, saves no row and uploads nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(new Select().from(MeasureDataTable.class).execute().isEmpty());
		assertTrue(MeasureStore.list(user).isEmpty());
	}

	@Test
	public void mcuStayingAsleepTwiceReportsCodeFive() {
		// Muting 0x72 leaves each wake request for the test to answer with 0xE2 carrying 1.
		air.watch.mute(0x72);
		List<Integer> codes = MeasureSteps.start(33);
		waitFor("the wake", () -> air.watch.received(0x72).size() == 1);
		air.watch.send(0xE2, new byte[]{1});
		waitFor("the wake again", () -> air.watch.received(0x72).size() == 2);
		air.watch.send(0xE2, new byte[]{1});
		waitFor("a result code", () -> !codes.isEmpty());
		// Two such answers end the start with code 5 alone; no 0x10 message is sent and the watch
		// is not left measuring.
		assertEquals(Collections.singletonList(5), codes);
		assertTrue(air.watch.received(0x10).isEmpty());
		assertFalse(air.watch.measuring);
	}

	@Test
	public void stopAsksFirstThenEndsTheSession() {
		MeasureBPActivity screen = MeasureSteps.measure(33, MeasureBPActivity.class);
		// Stop first opens a confirmation dialog; only its right button finishes the screen and
		// sends the stop request.
		screen.findViewById(ResourceIds.btn_stop).performClick();
		assertEquals(app.getString(StringResources.device_stop_measure), dialogText(ResourceIds.tv_title));
		BleWatch.clickDialog(ResourceIds.btn_right);
		assertTrue(screen.isFinishing());
		waitFor("the watch to stop", () -> !air.watch.received(0x11).isEmpty());
		assertArrayEquals(new byte[]{1, 33}, air.watch.received(0x11).get(0));
	}

	@Test
	public void watchEndingTheSessionClosesIt() {
		air.watch.roundMillis = 60000;
		MeasureSteps.measure(33, MeasureBPActivity.class);
		air.watch.endMeasuring();
		waitFor("the closed tip", () -> app.getString(StringResources.measure_has_closed).equals(dialogText(ResourceIds.tv_title)));
		// Because the watch ended the session, the phone shows the closed tip and sends no stop
		// request of its own.
		assertTrue(air.watch.received(0x11).isEmpty());
	}
}
