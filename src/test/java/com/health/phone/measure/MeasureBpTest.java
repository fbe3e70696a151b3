package com.health.phone.measure;

import static com.health.phone.BleWatch.dialogText;
import static com.health.phone.BleWatch.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeasureBpTest {
	@Rule
	public final TestServer server = new TestServer();
	@Rule
	public final BleWatch air = new BleWatch();
	private final Application app = RuntimeEnvironment.getApplication();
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
		waitFor("the saved row to go", () -> new Select().from(MeasureDataTable.class).execute().isEmpty());
	}
}
