/*
 * Exercises the device control and factory reset screens against a simulated watch (the BleWatch
 * rule) and the test server. Before each test a user signs in, the simulated watch is paired to
 * that user, and DeviceControlActivity opens. A test taps a row, answers the dialog that pops up,
 * then waits on the watch's state, the server record or local preferences. Commands the watch
 * received under 0x07 are read through lastDeviceCommand; in these tests 0 is shutdown, 1 reboot,
 * 2 factory reset and 3 ship mode.
 */
package com.health.phone.device;

import static com.health.phone.BleWatch.clickDialog;
import static com.health.phone.BleWatch.dialogText;
import static com.health.phone.BleWatch.info;
import static com.health.phone.BleWatch.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import app.resources.ResourceIds;
import app.resources.StringResources;

import com.health.phone.BleWatch;
import com.health.phone.TestServer;
import com.health.phone.base.preference.BasePreference;
import com.health.phone.ui.device.activity.DeviceControlActivity;
import com.health.phone.ui.device.activity.FactoryResetActivity;
import com.health.server.DeviceArea;
import com.health.server.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {
	@Rule
	public final TestServer server = new TestServer();
	@Rule
	public final BleWatch air = new BleWatch();
	/**
	 * Used to resolve string resources for comparing dialog and toast texts, and as the context
	 * for preference reads and writes.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private long userId;
	private Activity screen;

	@Before
	public void pairedAndOpen() {
		// The id is kept because the server record lookup and the per-user preference key both
		// depend on it.
		userId = server.signIn("watch@example.com");
		air.pair(userId);
		screen = BleWatch.open(DeviceControlActivity.class);
	}

	/** Taps a row and answers its question with the right button. */
	private void tapAndConfirm(int row, int question) {
		screen.findViewById(row).performClick();
		// Waiting for the exact question text makes sure the right-hand button clicked next
		// belongs to this dialog and not to an earlier one still on screen.
		waitFor("the question", () -> app.getString(question).equals(dialogText(ResourceIds.tv_title)));
		clickDialog(ResourceIds.btn_right);
	}

	/**
	 * Gives the first byte of the newest payload the watch received under 0x07, or -1 when none
	 * came. The byte widens to a signed int.
	 */
	private int lastDeviceCommand() {
		List<byte[]> commands = air.watch.received(0x07);
		return commands.isEmpty() ? -1 : commands.get(commands.size() - 1)[0];
	}

	@Test
	public void clearCalibrationClearsTheWatchAndTheServerRecord() {
		StandInServer.User user = server.server.findUser("userId", userId);
		// Calibration is planted both in the server record and in the local tpco preference, so
		// the test can see each copy removed.
		user.store.put(DeviceArea.CALIBRATION_STATUS, "1");
		BasePreference.putString2(app, "tpco", "calibration");

		tapAndConfirm(ResourceIds.ll_clear_calibration, StringResources.whether_to_clear_calibration);
		// Clearing reaches three places: the watch, the server record and the local preference.
		// Each is checked in turn.
		waitFor("the watch to drop its calibration", () -> !air.watch.calibrated);
		waitFor("the server to drop it", () -> !user.store.containsKey(DeviceArea.CALIBRATION_STATUS));
		assertNull(BasePreference.getString2(app, "tpco"));
	}

	@Test
	public void chargingWatchIsNotShutDownUntilUnplugged() {
		air.watch.charging = true;
		screen.findViewById(ResourceIds.ll_shutdown).performClick();
		waitFor("the charging tip", () -> app.getString(StringResources.device_is_charging).equals(dialogText(ResourceIds.tv_title)));
		clickDialog(ResourceIds.btn_next);
		// -1 shows that nothing under 0x07 reached the watch while it was charging, so dismissing
		// the tip sent no shutdown.
		assertEquals(-1, lastDeviceCommand());

		air.watch.charging = false;
		tapAndConfirm(ResourceIds.ll_shutdown, StringResources.whether_to_shutdown);
		waitFor("the watch to switch off", () -> !air.watch.isOn());
		assertEquals(0, lastDeviceCommand());
	}

	@Test
	public void rebootRestartsTheWatch() {
		tapAndConfirm(ResourceIds.ll_reboot, StringResources.whether_to_reboot);
		assertEquals(app.getString(StringResources.device_reboot_success), BleWatch.toast());
		waitFor("the reboot", () -> lastDeviceCommand() == 1);
	}

	@Test
	public void disconnectThenReconnectFromTheSameRow() {
		TextView state = screen.findViewById(ResourceIds.tv_connected_state);
		tapAndConfirm(ResourceIds.ll_disconnect, StringResources.whether_to_disconnect);
		waitFor("the link to drop", () -> !air.watch.isConnected());
		assertEquals(app.getString(StringResources.device_reconnect), state.getText().toString());
		// The pause leaves time for any automatic reconnect; the link must still be down after it.
		BleWatch.settle(1500);
		assertFalse("auto-connect is stopped", info().isConnected());

		// After a disconnect the same row reads "reconnect", and tapping it binds again without a
		// question.
		screen.findViewById(ResourceIds.ll_disconnect).performClick();
		waitFor("the bind", () -> info().isReady());
		assertEquals(app.getString(StringResources.ble_has_connected), BleWatch.toast());
		assertEquals(app.getString(StringResources.device_disconnect), state.getText().toString());
	}

	@Test
	public void unbindForgetsTheWatch() {
		tapAndConfirm(ResourceIds.ll_unbind, StringResources.whether_to_unbind);
		assertTrue(screen.isFinishing());
		// The saved last-device entry is keyed by the user id, so it is rebuilt here the same way.
		assertNull(BasePreference.getString2(app, "last_connected_device_" + userId));
		assertFalse(info().isBindDevice());
		waitFor("the link to drop", () -> !air.watch.isConnected());
	}

	@Test
	public void algorithmChipAndModemSleepAndWakeThenShipMode() {
		screen.findViewById(ResourceIds.ll_mcu_sleep).performClick();
		waitFor("the chip to sleep", () -> air.watch.mcuAsleep);
		screen.findViewById(ResourceIds.ll_mcu_wake_up).performClick();
		waitFor("the chip to wake", () -> !air.watch.mcuAsleep);
		screen.findViewById(ResourceIds.ll_4g_sleep).performClick();
		waitFor("the modem to sleep", () -> air.watch.modemState == 1);
		waitFor("the toast", () -> app.getString(StringResources.operation_successful).equals(BleWatch.toast()));
		screen.findViewById(ResourceIds.ll_4g_wake_up).performClick();
		waitFor("the modem to wake", () -> air.watch.modemState == 0);

		screen.findViewById(ResourceIds.ll_ship).performClick();
		waitFor("ship mode", () -> !air.watch.isOn());
		// Ship mode switches the watch off like shutdown does, but with command 3.
		assertEquals(3, lastDeviceCommand());
	}

	@Test
	public void factoryResetWaitsForTheChargerThenResetsTheWatch() {
		Activity reset = BleWatch.open(FactoryResetActivity.class);
		// Charging is set only after the reset screen opens, because the state is checked when the
		// reset button is tapped.
		air.watch.charging = true;
		reset.findViewById(ResourceIds.btn_reset).performClick();
		waitFor("the charging tip", () -> app.getString(StringResources.device_is_charging).equals(dialogText(ResourceIds.tv_title)));
		clickDialog(ResourceIds.btn_close);

		air.watch.charging = false;
		reset.findViewById(ResourceIds.btn_reset).performClick();
		waitFor("the question", () -> app.getString(StringResources.whether_conitune_to_factory_reset).equals(dialogText(ResourceIds.tv_title)));
		clickDialog(ResourceIds.btn_right);
		waitFor("the reset", reset::isFinishing);
		assertEquals(2, lastDeviceCommand());
		// A reset clears the owner to 0 and leaves the activity target at {1, 1, 3000}.
		assertEquals(0, air.watch.ownerId);
		assertArrayEquals(new int[]{1, 1, 3000}, air.watch.activityTarget);
	}

	@Test
	public void refusedFactoryResetKeepsThePageAndReconnects() {
		Activity reset = BleWatch.open(FactoryResetActivity.class);
		// The watch is made to refuse what comes under 0x07, so the confirmed reset fails and the
		// screen stays open.
		air.watch.refuse(0x07, 1);
		reset.findViewById(ResourceIds.btn_reset).performClick();
		waitFor("the question", () -> app.getString(StringResources.whether_conitune_to_factory_reset).equals(dialogText(ResourceIds.tv_title)));
		clickDialog(ResourceIds.btn_right);
		waitFor("the failure", () -> app.getString(StringResources.operation_fail).equals(BleWatch.toast()));
		assertFalse(reset.isFinishing());

		// Cycling the watch's power checks that the app picks the link back up on its own after
		// the refused reset.
		air.watch.powerOff();
		waitFor("the link to drop", () -> !info().isConnected());
		air.watch.powerOn();
		waitFor("the reconnection", () -> info().isConnected() && air.watch.isConnected());
	}
}
