/*
 * Checks that the app reconnects a paired watch by itself when the watch powers back on, but not
 * while the phone's Bluetooth adapter is disabled. Both tests pair with user id 42 first, then
 * poll the app's device info and the simulated watch's link state.
 */
package com.health.phone.device;

import static com.health.phone.BleWatch.info;
import static com.health.phone.BleWatch.waitFor;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.health.phone.BleWatch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {
	@Rule
	public final BleWatch air = new BleWatch();

	@Before
	public void paired() {
		air.pair(42);
	}

	@Test
	public void boundWatchIsReconnectedWhenItComesBack() {
		air.watch.powerOff();
		waitFor("the link to drop", () -> !info().isConnected());
		air.watch.powerOn();
		waitFor("the reconnection", () -> info().isConnected() && air.watch.isConnected());
	}

	@Test
	public void noReconnectionWhileBluetoothIsOff() {
		// The adapter is disabled before the watch cycles its power; after settling 2500 the test
		// checks that no reconnection happened in between.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		air.watch.powerOff();
		air.watch.powerOn();
		BleWatch.settle(2500);
		assertFalse(info().isConnected());

		// Re-enabling the adapter alone must start the reconnection, with no further action on the
		// watch.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		waitFor("the reconnection", () -> info().isConnected() && air.watch.isConnected());
	}
}
