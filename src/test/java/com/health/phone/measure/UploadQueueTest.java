/*
 * Checks that a measurement result the server failed to take stays in the local database and is
 * sent again once the server answers. The test resets the scheduler singleton by reflection, signs
 * in a calibrated user and stops the server mid-measurement. It then checks the failure toast and
 * the queued row. Finally it restarts the server, moves the clock on and waits until the server
 * holds exactly one copy and the row is gone.
 */
package com.health.phone.measure;

import static com.health.phone.BleWatch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.resources.StringResources;
import app.upload.UploadScheduler;

import com.activeandroid.query.Select;
import com.health.phone.BleWatch;
import com.health.phone.TestServer;
import com.health.phone.databases.MeasureDataTable;
import com.health.phone.ui.device.activity.MeasureBPActivity;
import com.health.server.MeasureStore;
import com.health.server.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadQueueTest {
	@Rule
	public final TestServer server = new TestServer();
	@Rule
	public final BleWatch air = new BleWatch();
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void resultTheServerDidNotTakeIsSentWhenItAnswersAgain() throws Exception {
		// The queue is a process-wide singleton; this test starts with a new one, as a new app does.
		Field instance = UploadScheduler.class.getDeclaredField("instance");
		// Lets reflection write the field whatever its declared access.
		instance.setAccessible(true);
		// The null target works only because the field is static; a non-static field would throw
		// here.
		instance.set(null, null);
		long userId = MeasureSteps.calibratedUser(server, air, "queue@example.com");
		StandInServer.User user = server.server.findUser("userId", userId);

		MeasureBPActivity screen = MeasureSteps.measure(33, MeasureBPActivity.class);
		// Stopping the server before the result screen finishes makes the first upload attempt
		// fail.
		server.server.stop();
		waitFor("the result screen", screen::isFinishing);
		// The failure toast proves the upload was tried and refused before the database is
		// inspected.
		waitFor("the failed upload", () -> app.getString(StringResources.data_save_fail).equals(BleWatch.toast()));
		List<MeasureDataTable> rows = new Select().from(MeasureDataTable.class).execute();
		assertEquals(1, rows.size());
		// The queued row keeps upload status 0 and is tied to the signed-in user's id.
		assertEquals(0, rows.get(0).getUploadStatus());
		assertEquals(userId, rows.get(0).getUserId());

		server.server.start();
		// Moves the watch's clock forward by 10 of its units so a pending retry can fall due.
		BleWatch.advance(10);
		waitFor("the queued upload", () -> !MeasureStore.list(user).isEmpty());
		// A matching check number shows the queued row itself was sent, not a new measurement.
		assertEquals(rows.get(0).getCheckNo(), MeasureStore.list(user).get(0).get("checkNo"));
		waitFor("the row to go", () -> new Select().from(MeasureDataTable.class).execute().isEmpty());
		// A count of one after the row is deleted shows the retry did not upload the result twice.
		assertEquals(1, MeasureStore.list(user).size());
	}
}
