/*
 * Runs one sequence across two simulated app restarts. After the first restart, a watch bound
 * through the test server reconnects and appears on the device tab. After it is unbound from the
 * device control screen and the app restarts again, the app neither reconnects it nor shows it as
 * bound.
 */
package com.health.phone.device;

import static com.health.phone.BleWatch.clickDialog;
import static com.health.phone.BleWatch.waitFor;
import static com.health.phone.device.Tab.shown;
import static com.health.phone.device.Tab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.resources.ResourceIds;

import com.health.phone.BleWatch;
import com.health.phone.TestServer;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.communication.bean.DeviceInfo;
import com.health.phone.ui.MainActivity;
import com.health.phone.ui.device.activity.DeviceControlActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app started again: the watch the user bound comes back by itself, an unbound one does not. */
@RunWith(RobolectricTestRunner.class)
public class RestartTest {
	@Rule
	public final TestServer server = new TestServer();
	@Rule
	public final BleWatch air = new BleWatch();

	@Test
	public void boundWatchReconnectsAfterARestartAndIsForgottenOnceUnbound() {
		air.pair(server.signIn("restart@example.com"));
		air.restartApp();
		MainActivity main = Tab.openDeviceTab();
		DeviceInfo info = AllDeviceManger.getInstance().getDeviceInfo();
		waitFor("the reconnection", () -> info.isConnected() && air.watch.isConnected());
		waitFor("the watch on the tab", () -> shown(main, ResourceIds.ll_battery_info));
		assertEquals(BleWatch.NAME, text(main, ResourceIds.tv_device_name));

		// isReady must hold before the unbind; the test waits for it rather than assuming it
		// follows from the connection.
		waitFor("the bind", info::isReady);
		BleWatch.open(DeviceControlActivity.class).findViewById(ResourceIds.ll_unbind).performClick();
		// btn_right confirms the unbind dialog, and the watch's link must then drop.
		clickDialog(ResourceIds.btn_right);
		waitFor("the link to drop", () -> !air.watch.isConnected());
		air.restartApp();
		// Settling 1500 gives the restarted app time to try reconnecting. Afterwards nothing is
		// bound, the watch is not connected, and a freshly opened tab shows the not-bound layout.
		BleWatch.settle(1500);
		assertFalse(BleWatch.info().isBindDevice());
		assertFalse(air.watch.isConnected());
		assertTrue(shown(Tab.openDeviceTab(), ResourceIds.rl_device_not_bound));
	}
}
