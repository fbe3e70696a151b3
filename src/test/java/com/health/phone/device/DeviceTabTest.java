/*
 * Drives the app's send helper directly against a simulated watch, which is paired with user id 42
 * before each test. Commands go through the SendHelper taken from the device manager singleton.
 * Answers come back either through AckCallback into the shared results list or through the
 * work-state listener, and each test waits for the watch or that list to show the outcome. The
 * cases cover finding the watch, a command the watch ignores, the battery and charging report, and
 * the about screen.
 */
package com.health.phone.device;

import static com.health.phone.BleWatch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import app.resources.ResourceIds;

import com.health.phone.BleWatch;
import com.health.phone.communication.AllDeviceManger;
import com.health.phone.communication.bean.DeviceInfo;
import com.health.phone.communication.bean.WorkStateBean;
import com.health.phone.communication.protocol.send.SendHelper;
import com.health.phone.ui.device.activity.AboutDeviceActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import callback.AckCallback;
import callback.WorkStateCallback;

/** What the device tab starts itself: find the watch, its status, the about screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {
	@Rule
	public final BleWatch air = new BleWatch();
	private final List<String> results = new ArrayList<>();
	/**
	 * The helper is fetched after pairing, from the singleton the app itself uses, so commands
	 * reach the paired watch.
	 */
	private SendHelper watchLink;

	@Before
	public void paired() {
		air.pair(42);
		watchLink = AllDeviceManger.getInstance().getSendHelper();
	}

	private final AckCallback find = new AckCallback() {
		@Override
		public void onResult(boolean success, int code) {
			// Success and code are stored as one string, such as "true,0", so a single assertion
			// checks both.
			results.add(success + "," + code);
		}
	};

	@Test
	public void findTheWatchMakesItVibrate() {
		watchLink.sendActivateMode(find, 4);
		waitFor("the answer", () -> !results.isEmpty());
		assertEquals("true,0", results.get(0));
		assertEquals(1, air.watch.findCount);
	}

	@Test
	public void watchThatDoesNotAnswerTimesOut() {
		// The watch still receives frames of type 0x07 but sends no answer.
		air.watch.mute(0x07);
		watchLink.sendActivateMode(find, 4);
		// The command must reach the watch first, so that the clock advance below runs out its
		// timeout rather than happening before the command is sent.
		waitFor("the command to reach the watch", () -> !air.watch.received(0x07).isEmpty());
		// Advancing by 5 passes the timeout, and the callback then reports failure with code -1.
		BleWatch.advance(5);
		assertEquals("false,-1", results.get(0));
	}

	@Test
	public void workStateGivesBatteryAndCharging() {
		air.watch.battery = 35;
		air.watch.charging = true;
		List<WorkStateBean> states = new ArrayList<>();
		// The listener receives the bean here, so the request callback's methods stay empty.
		watchLink.setWorkStateListener(states::add);
		watchLink.requestWorkState(new WorkStateCallback() {
			@Override
			public void onResult(boolean success, int code) {
			}

			@Override
			public void onWorkState(WorkStateBean bean) {
			}
		});
		waitFor("the work state", () -> !states.isEmpty());
		// With charging set on the watch, the work state reads 1 and the battery reads the 35 set
		// above.
		assertEquals(1, states.get(0).getWorkState());
		assertEquals(35, states.get(0).getBattery());
		// The manager's device info shows the watch connected under its name.
		DeviceInfo info = AllDeviceManger.getInstance().getDeviceInfo();
		assertTrue(info.isConnected());
		assertEquals(BleWatch.NAME, info.getDeviceName());
	}

	@Test
	public void aboutShowsTheWatchNameAndAddress() {
		Activity about = BleWatch.open(AboutDeviceActivity.class);
		assertEquals(BleWatch.NAME, ((TextView) about.findViewById(ResourceIds.tv_name)).getText().toString());
		assertEquals(BleWatch.MAC, ((TextView) about.findViewById(ResourceIds.tv_mac)).getText().toString());
	}
}
