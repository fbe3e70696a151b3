/*
 * Covers finding and binding a watch from the scan screen, using only the simulated watch and
 * local preferences, with user 42 signed in before each test. A watch whose ownerId is already 42
 * binds straight from the scan list. Any other watch goes through askToPair: the tap sends a
 * pairing request the wearer must confirm on the watch, while AddDeviceActivity waits. Confirming,
 * refusing, timing out, an unreachable watch and no watch at all are each checked.
 * BleWatch.advance moves simulated time, which drives the minute-long timeouts.
 */
package com.health.phone.device;

import static com.health.phone.BleWatch.dialog;
import static com.health.phone.BleWatch.dialogText;
import static com.health.phone.BleWatch.info;
import static com.health.phone.BleWatch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;
import app.resources.StringResources;

import com.health.phone.BleWatch;
import com.health.phone.base.preference.BasePreference;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.device.activity.AddDeviceActivity;
import com.health.phone.ui.device.activity.ScanDeviceActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class ScanBindTest {
	@Rule
	public final BleWatch air = new BleWatch();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedIn() {
		// Setting id 42 makes the watch's ownerId and the preference key last_connected_device_42
		// line up with this user.
		SPPreferenceStoreCollection.setUserId(app, 42);
	}

	@Test
	public void watchOfThisUserIsFoundTappedAndBound() {
		air.watch.ownerId = 42;
		ScanDeviceActivity scan = BleWatch.open(ScanDeviceActivity.class);
		BleWatch.tapWatch(scan);
		waitFor("the bind", scan::isFinishing);

		assertEquals(app.getString(StringResources.device_bind_success), BleWatch.toast());
		assertTrue(info().isBindDevice() && info().isReady() && info().isConnected());
		assertTrue(BasePreference.getString2(app, "last_connected_device_42").contains(BleWatch.MAC));
		// Binding also sets the watch's clock; its first time field holds the current year.
		assertEquals(LocalDate.now().getYear(), air.watch.time[0]);
	}

	@Test
	public void unreachableTappedWatchEndsTheSpinnerAndIsScannedAgain() {
		air.watch.ownerId = 42;
		ScanDeviceActivity scan = BleWatch.open(ScanDeviceActivity.class);
		RecyclerView list = scan.findViewById(ResourceIds.rv_device_list);
		// Time moves one step per check until the scan list shows a row, because the list fills
		// only as time passes.
		waitFor("the watch in the scan list", () -> {
			BleWatch.advance(1);
			return list.getChildCount() > 0;
		});
		// Switching the watch off after it is listed but before the tap makes the connection
		// attempt fail.
		air.watch.powerOff();
		list.getChildAt(0).performClick();
		// The newest dialog right after the tap is the connecting spinner. The test only needs it
		// to close once the attempt fails.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor("the spinner to go", () -> !loading.isShowing());

		air.watch.powerOn();
		BleWatch.tapWatch(scan);
		waitFor("the bind", scan::isFinishing);
	}

	/** A new watch (not activated) asks its wearer; the add screen waits for the answer. */
	private AddDeviceActivity askToPair() {
		ScanDeviceActivity scan = BleWatch.open(ScanDeviceActivity.class);
		BleWatch.tapWatch(scan);
		waitFor("the request on the watch", () -> air.watch.isPairingPending());
		assertTrue(scan.isFinishing());
		// The scan screen finishes and starts the add screen; the started activity is cast to
		// AddDeviceActivity for the callers.
		return (AddDeviceActivity) BleWatch.openStarted();
	}

	@Test
	public void newWatchIsBoundOnceTheWearerConfirms() {
		Activity add = askToPair();
		air.watch.confirm(true);
		waitFor("the bind", add::isFinishing);

		// Once confirmed, the watch takes the signed-in user's id as its owner.
		assertEquals(42, air.watch.ownerId);
		assertTrue(info().isBindDevice() && info().isReady());
	}

	@Test
	public void refusedOnTheWatchShowsTheClosedTipAndDropsTheLink() {
		Activity add = askToPair();
		air.watch.confirm(false);
		waitFor("the tip", () -> dialog(ResourceIds.btn_next) != null);

		assertEquals(app.getString(StringResources.device_bind_pair_closed), dialogText(ResourceIds.tv_title));
		waitFor("the link to drop", () -> !air.watch.isConnected() && !info().isConnected());
		// Refusal leaves the watch without an owner (0), and the link is dropped from both ends.
		assertEquals(0, air.watch.ownerId);
		BleWatch.clickDialog(ResourceIds.btn_next);
		assertTrue(add.isFinishing());
	}

	@Test
	public void unansweredRequestTimesOutAfterAMinute() {
		askToPair();
		// Sixty units of simulated time pass with no answer on the watch. That triggers the
		// pair-fail dialog and drops the link.
		BleWatch.advance(60);

		assertEquals(app.getString(StringResources.device_bind_pair_fail), dialogText(ResourceIds.tv_title));
		waitFor("the link to drop", () -> !air.watch.isConnected());
		assertFalse(info().isBindDevice());
	}

	@Test
	public void noWatchAroundShowsNotFoundAfterAMinute() {
		air.watch.powerOff();
		ScanDeviceActivity scan = BleWatch.open(ScanDeviceActivity.class);
		// With the watch off, a minute of scanning finds nothing and the not-found dialog appears.
		// Its close button ends the scan screen.
		BleWatch.advance(60);

		assertEquals(app.getString(StringResources.device_not_find), dialogText(ResourceIds.tv_title));
		BleWatch.clickDialog(ResourceIds.btn_close);
		assertTrue(scan.isFinishing());
	}
}
