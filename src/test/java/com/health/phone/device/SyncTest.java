package com.health.phone.device;

import static com.health.phone.BleWatch.dialog;
import static com.health.phone.BleWatch.waitFor;
import static com.health.phone.device.Tab.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

import app.resources.ResourceIds;
import app.resources.StringResources;

import com.health.phone.BleWatch;
import com.health.phone.TestServer;
import com.health.phone.ui.MainActivity;
import com.health.phone.ui.device.SyncDataViewModel;
import com.health.phone.ui.dialog.CustomSyncDataDialog;
import com.health.server.MeasureStore;
import com.health.server.StandInServer;
import com.health.watch.Watch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.util.List;

/** Sync from the Device tab: the watch's records go to the server, batch by batch. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	@Rule
	public final TestServer server = new TestServer();
	@Rule
	public final BleWatch air = new BleWatch();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Fixed base time so the checkTime string asserted on the server is stable; every reading is
	 * offset from it by minutes or hours.
	 */
	private final LocalDateTime morning = LocalDateTime.of(2025, 3, 4, 8, 0);
	private StandInServer.User user;
	private MainActivity main;

	@Before
	public void pairedOnTheDeviceTab() {
		// Pairing takes the sign-in result, and the user is then found by the same email field, so
		// MeasureStore.list(user) sees this account's uploads.
		air.pair(server.signIn("sync@example.com"));
		user = server.server.findUser("email", "sync@example.com");
		main = Tab.openDeviceTab();
	}

	@Test
	public void syncMovesTheWatchsRecordsToTheServer() {
		// Nine readings ten minutes apart with systolic 120 to 128, so the server's records 0 and
		// 8 must hold 120 and 128.
		for (int i = 0; i < 9; i++) {
			air.watch.recordBloodPressure(morning.plusMinutes(10 * i), 120 + i, 80, 70);
		}
		air.watch.recordSteps(morning, 3200);
		air.watch.recordSleep(morning.minusHours(7), 2, 95);
		air.watch.recordDynamic(morning.plusHours(3), 75, 97, 366, 120);
		// Of these twelve records the server is expected to hold eleven: nine blood pressure and
		// the two dynamic ones at indexes 9 and 10, where 75 shows as heartRate and 368 is stored
		// as bodyTemperature "36.8".
		air.watch.recordDynamic(morning.plusHours(4), 78, 96, 368, 340);

		click(main, ResourceIds.ll_sync_data);
		waitFor("the sync to end", () -> app.getString(StringResources.sync_data_done).equals(BleWatch.toast()));
		// Awaited after the toast as well, since the asserts below index into these eleven
		// records.
		waitFor("the readings on the server", () -> MeasureStore.list(user).size() == 11);

		// After a completed sync the watch holds no records.
		assertEquals(0, air.watch.recordCount());
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CustomSyncDataDialog));
		// The sync dialog was shown at some point, but its progress bar must be gone once the sync
		// ends.
		assertNull(dialog(ResourceIds.pb_sync_data));
		List<MeasureStore.Record> records = MeasureStore.list(user);
		assertEquals("120", records.get(0).get("bloodSys"));
		assertEquals("2025-03-04 08:00:00", records.get(0).get("checkTime"));
		assertEquals("128", records.get(8).get("bloodSys"));
		assertEquals("75", records.get(9).get("heartRate"));
		assertEquals("36.8", records.get(10).get("bodyTemperature"));
		// Each batch (BP 7 + 2, steps, sleep, dynamic) acknowledged by its index.
		List<byte[]> acks = air.watch.received(0x47);
		assertEquals(5, acks.size());
		for (int i = 0; i < 5; i++) {
			// The first byte of each acknowledgment is the batch number, counting 1 to 5 in upload
			// order.
			assertEquals(i + 1, acks.get(i)[0]);
		}
		// The upload marked the sync state; the Health tab took it (fetched the readings again and cleared it).
		assertEquals(Boolean.FALSE, new ViewModelProvider(main).get(SyncDataViewModel.class).getSyncState().getValue());
	}

	@Test
	public void nothingToSyncOrABusyWatchOpensNoSync() {
		// With an empty watch the click only gets the no_data_to_sync toast.
		click(main, ResourceIds.ll_sync_data);
		waitFor("the answer", () -> app.getString(StringResources.no_data_to_sync).equals(BleWatch.toast()));

		air.watch.recordBloodPressure(morning, 130, 85, 72);
		// One record while the watch is measuring gives device_is_busy instead; no progress dialog
		// opens and no message with code 0x43 reaches the watch.
		air.watch.measuring = true;
		click(main, ResourceIds.ll_sync_data);
		waitFor("the answer", () -> app.getString(StringResources.device_is_busy).equals(BleWatch.toast()));
		assertNull(dialog(ResourceIds.pb_sync_data));
		assertTrue(air.watch.received(0x43).isEmpty());
	}

	@Test
	public void closingAsksFirstThenCancelsTheSync() {
		for (int i = 0; i < 9; i++) {
			air.watch.recordBloodPressure(morning.plusMinutes(i), 125, 82, 70);
		}
		// Mutes code 0x47 on the watch, so the sync stalls after its first batch and can be closed
		// mid-way.
		air.watch.mute(0x47);
		click(main, ResourceIds.ll_sync_data);
		waitFor("the first batch", () -> !air.watch.received(0x47).isEmpty());

		// Closing first asks whether to cancel; only btn_right on that prompt goes on to cancel.
		BleWatch.clickDialog(ResourceIds.btn_close);
		assertEquals(app.getString(StringResources.whether_to_cancel_sync_data), BleWatch.dialogText(ResourceIds.tv_title));
		BleWatch.clickDialog(ResourceIds.btn_right);
		waitFor("the sync to end", () -> dialog(ResourceIds.pb_sync_data) == null);

		// Cancelling sends the watch exactly one message with code 0x46 and ends with the
		// cancel_sync_data toast.
		assertEquals(1, air.watch.received(0x46).size());
		assertEquals(app.getString(StringResources.cancel_sync_data), BleWatch.toast());
		// The batch the watch never saw acknowledged stays on it; the one uploaded is on the server.
		assertEquals(9, air.watch.recordCount(Watch.BLOOD_PRESSURE));
		// The first batch of seven was uploaded before the cancel, so the server ends with 7 while
		// all 9 remain on the watch.
		waitFor("the uploads", () -> MeasureStore.list(user).size() == 7);
	}
}
