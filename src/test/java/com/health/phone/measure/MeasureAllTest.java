/*
 * Runs the all-in-one measurement, type 34, against the test watch and server. One test follows
 * readings from the live screen to the result screen and the uploaded record. The other leaves the
 * watch's 0x11 answers muted and checks that repeated stop requests still yield one result screen
 * and one upload.
 */
package com.health.phone.measure;

import static com.health.phone.BleWatch.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import app.resources.ResourceIds;

import com.health.phone.BleWatch;
import com.health.phone.TestServer;
import com.health.phone.ui.device.activity.MeasureAllActivity;
import com.health.phone.ui.device.activity.MeasureAllResultActivity;
import com.health.server.MeasureStore;
import com.health.server.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeasureAllTest {
	@Rule
	public final TestServer server = new TestServer();
	@Rule
	public final BleWatch air = new BleWatch();
	private final Application app = RuntimeEnvironment.getApplication();

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void allInOneMeasurementEndsOnItsResultScreenAndOnTheServer() {
		long userId = MeasureSteps.calibratedUser(server, air, "all@example.com");
		StandInServer.User user = server.server.findUser("userId", userId);
		air.watch.spo2 = 96;
		air.watch.temperatures = new float[]{36.8f, 24.0f, 33.0f, 31.0f};
		MeasureAllActivity screen = MeasureSteps.measure(34, MeasureAllActivity.class);
		waitFor("live readings", () -> "96".equals(text(screen, ResourceIds.tv_oxy)) && "36.8".equals(text(screen, ResourceIds.tv_body_temp)));

		// The measuring screen finishes itself when it hands over to the result screen, so
		// finishing marks the end of measuring.
		waitFor("the result screen", screen::isFinishing);
		// After a completed measurement, the first 0x11 message carries 0 and then the type, 34;
		// the failed and stopped sessions in MeasureBpTest carry 1 instead.
		assertArrayEquals(new byte[]{0, 34}, air.watch.received(0x11).get(0));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MeasureAllResultActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric only records the started intent, so the result screen is built from it to
		// read what it shows.
		Activity result = Robolectric.buildActivity(MeasureAllResultActivity.class, next).setup().get();
		assertEquals("118", text(result, ResourceIds.tv_sys_blood));
		assertEquals("76", text(result, ResourceIds.tv_dia_blood));
		assertEquals("96", text(result, ResourceIds.tv_oxy));
		assertEquals("36.8", text(result, ResourceIds.tv_temp));
		assertEquals("71", text(result, ResourceIds.tv_hr));

		waitFor("the upload", () -> !MeasureStore.list(user).isEmpty());
		MeasureStore.Record record = MeasureStore.list(user).get(0);
		// Source 2 marks an all-in-one record; the blood-pressure record in MeasureBpTest has 1.
		assertEquals("2", record.get("source"));
		assertEquals("96", record.get("bloodOxygenSaturation"));
		assertEquals("36.8", record.get("bodyTemperature"));
		assertEquals("72", record.get("heartRate"));
	}

	@Test
	public void unansweredStopStillEndsWithOneResult() {
		long userId = MeasureSteps.calibratedUser(server, air, "all@example.com");
		StandInServer.User user = server.server.findUser("userId", userId);
		// With 0x11 unanswered, the phone keeps repeating its stop request.
		air.watch.mute(0x11);
		MeasureAllActivity screen = MeasureSteps.measure(34, MeasureAllActivity.class);
		waitFor("the result screen", screen::isFinishing);
		int stops = air.watch.received(0x11).size();
		// Waits for at least three stop requests beyond those already sent, then moves time on by
		// 4 before results are counted.
		waitFor("more stop requests", () -> air.watch.received(0x11).size() >= stops + 3);
		BleWatch.advance(4);
		int results = 0;
		// Drains every started intent; each must be the result screen, and exactly one is expected
		// despite the repeated stops.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
			assertEquals(MeasureAllResultActivity.class.getName(), next.getComponent().getClassName());
			results++;
		}
		assertEquals(1, results);
		waitFor("the upload", () -> !MeasureStore.list(user).isEmpty());
		assertEquals(1, MeasureStore.list(user).size());
	}
}
