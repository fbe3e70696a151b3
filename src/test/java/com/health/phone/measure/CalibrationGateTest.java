/*
 * Checks that measuring is refused without a calibration the server knows. A calibration kept only
 * on the phone is cleared, the start reports code 6, and no 0x10 message reaches the watch.
 */
package com.health.phone.measure;

import static com.health.phone.BleWatch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.health.phone.BleWatch;
import com.health.phone.TestServer;
import com.health.phone.base.preference.BasePreference;
import com.health.phone.ui.login.util.TpcoUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalibrationGateTest {
	@Rule
	public final TestServer server = new TestServer();
	@Rule
	public final BleWatch air = new BleWatch();
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void withoutACalibrationNothingIsMeasured() {
		// The user is paired but, unlike in calibratedUser, uploads no calibration, so the phone
		// starts with none.
		air.pair(server.signIn("gate@example.com"));
		assertFalse(TpcoUtil.hasTpco(app));
		// A calibration kept on the phone but no longer on the server (cleared elsewhere).
		BasePreference.putString2(app, "tpco", "[1,2,3]");
		assertTrue(TpcoUtil.hasTpco(app));

		// Type 33 is the type the blood-pressure tests start with.
		List<Integer> codes = MeasureSteps.start(33);
		waitFor("the answer", () -> !codes.isEmpty());
		assertEquals(6, (int) codes.get(0));
		// The start itself removed the stale local copy.
		assertFalse(TpcoUtil.hasTpco(app));
		assertTrue(air.watch.received(0x10).isEmpty());
	}
}
