/*
 * Exercises the main screen's device tab against a simulated watch and a test server, both
 * installed as rules. Each test signs a user in, pairs or binds the watch, and opens the tab. It
 * then clicks views by resource id and waits for the watch state, the started screens, the dialogs
 * or the toasts to reflect each click. The cases cover binding from the tab after a permission
 * prompt, where each tile leads, what the tiles do once the watch is off, and the countdown before
 * a measurement.
 */
package com.health.phone.device;

import static com.health.phone.BleWatch.dialog;
import static com.health.phone.BleWatch.dialogText;
import static com.health.phone.BleWatch.waitFor;
import static com.health.phone.device.Tab.click;
import static com.health.phone.device.Tab.shown;
import static com.health.phone.device.Tab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import app.resources.ResourceIds;
import app.resources.StringResources;

import com.health.phone.BleWatch;
import com.health.phone.TestServer;
import com.health.phone.measure.MeasureSteps;
import com.health.phone.ui.MainActivity;
import com.health.phone.ui.device.activity.AboutDeviceActivity;
import com.health.phone.ui.device.activity.ActivityTargetActivity;
import com.health.phone.ui.device.activity.DeviceControlActivity;
import com.health.phone.ui.device.activity.DndActivity;
import com.health.phone.ui.device.activity.DynamicMonitorCycleActivity;
import com.health.phone.ui.device.activity.MeasureBPActivity;
import com.health.phone.ui.device.activity.RaiseToWakeActivity;
import com.health.phone.ui.device.activity.ScanDeviceActivity;
import com.health.phone.ui.device.activity.SedentaryReminderActivity;
import com.health.phone.ui.device.activity.UpdateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The Device tab of the main screen: binding from it, the watch's state, and what each tile does. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {
	@Rule
	public final TestServer server = new TestServer();
	@Rule
	public final BleWatch air = new BleWatch();
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void newUserAddsTheWatchAndTheTabShowsIt() {
		long userId = server.signIn("tab@example.com");
		// A new watch: the wearer accepts the pairing on it.
		air.watch.pairingAnswer = true;
		air.watch.battery = 64;
		// Both permissions start denied, so adding a watch must pass through the explanation
		// dialog and the system request.
		shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		MainActivity main = Tab.openDeviceTab();
		assertTrue(shown(main, ResourceIds.rl_device_not_bound));

		// The app explains, asks, and is granted exactly what it asked for.
		click(main, ResourceIds.ll_add_device);
		// btn_right confirms the explanation dialog, and that triggers the permission request read
		// on the next line.
		BleWatch.clickDialog(ResourceIds.btn_right);
		ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
		// The shadow grant makes later permission checks pass. The zero-filled array reports
		// PERMISSION_GRANTED for every entry to the activity's result handler.
		shadowOf(app).grantPermissions(asked.requestedPermissions);
		int[] granted = new int[asked.requestedPermissions.length];
		main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
		// After the granted result the tab starts the scan screen, and the test opens it here to
		// pick the watch.
		Activity scan = BleWatch.openStarted();
		assertEquals(ScanDeviceActivity.class, scan.getClass());
		BleWatch.tapWatch(scan);
		// The bind counts as done once the watch records this user's id as its owner.
		waitFor("the bind", () -> air.watch.ownerId == userId);

		waitFor("the watch on the tab", () -> shown(main, ResourceIds.ll_battery_info));
		assertFalse(shown(main, ResourceIds.rl_device_not_bound));
		assertEquals(BleWatch.NAME, text(main, ResourceIds.tv_device_name));
		assertEquals(app.getString(StringResources.device_connect_state_connected), text(main, ResourceIds.btn_re_connect));
		assertEquals("64%", text(main, ResourceIds.tv_bat_capacity));
	}

	@Test
	public void eachTileOpensItsScreenOrActsOnTheWatch() {
		air.pair(server.signIn("tiles@example.com"));
		MainActivity main = Tab.openDeviceTab();
		int[] tiles = {ResourceIds.view_activity_target, ResourceIds.view_dynamic_monitor_cycle, ResourceIds.view_sedentary_reminder,
				ResourceIds.view_raise_to_wake, ResourceIds.view_not_disturb_mode, ResourceIds.view_update,
				ResourceIds.view_about_device, ResourceIds.view_device_control};
		Class<?>[] screens = {ActivityTargetActivity.class, DynamicMonitorCycleActivity.class, SedentaryReminderActivity.class,
				RaiseToWakeActivity.class, DndActivity.class, UpdateActivity.class, AboutDeviceActivity.class, DeviceControlActivity.class};
		// tiles and screens are parallel arrays. Each click must start the activity at the same
		// index, read from the application's queue of started activities.
		for (int i = 0; i < tiles.length; i++) {
			click(main, tiles[i]);
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}

		// The search tile must make the watch count exactly one find, and the success toast must
		// follow.
		click(main, ResourceIds.ll_search_device);
		waitFor("the watch to vibrate", () -> air.watch.findCount == 1);
		waitFor("the toast", () -> app.getString(StringResources.search_device_success).equals(BleWatch.toast()));

		// Not calibrated: measuring offers the calibration instead.
		click(main, ResourceIds.ll_measure_bp);
		assertEquals(app.getString(StringResources.blood_pressure_not_calibrate), dialogText(ResourceIds.tv_title));
		// No frame of type 0x10 reached the watch, so the dialog stopped the flow before any
		// measuring command was sent.
		assertTrue(air.watch.received(0x10).isEmpty());
	}

	@Test
	public void withoutTheWatchTheTilesAskToConnectIt() {
		air.pair(server.signIn("away@example.com"));
		MainActivity main = Tab.openDeviceTab();
		// The watch is powered off to drop the link; the reconnect button becoming visible and
		// enabled is taken as the sign of that.
		air.watch.powerOff();
		waitFor("the link to drop", () -> shown(main, ResourceIds.btn_re_connect) && main.findViewById(ResourceIds.btn_re_connect).isEnabled());

		// Syncing needs the link, so without it the tile only shows a toast, while device control
		// still opens.
		click(main, ResourceIds.ll_sync_data);
		assertEquals(app.getString(StringResources.please_connect_device), BleWatch.toast());
		click(main, ResourceIds.view_device_control);
		assertEquals(DeviceControlActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void measureTileCountsDownAndOpensTheMeasuringScreen() {
		// Unlike the tiles test, this user is set up through calibratedUser, and the measure tile
		// shows a countdown instead of the calibration dialog.
		MeasureSteps.calibratedUser(server, air, "measure@example.com");
		MainActivity main = Tab.openDeviceTab();
		click(main, ResourceIds.ll_measure_bp);
		waitFor("the countdown", () -> dialog(ResourceIds.tv_count_down) != null);
		// By the time the countdown shows, the watch has been put in session type 33.
		assertEquals(33, air.watch.sessionType);

		// Advancing by 3 lets the countdown run out, after which the measuring screen is started.
		BleWatch.advance(3);
		assertEquals(MeasureBPActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
