/*
 * Opens the blood-pressure and all-in-one result screens directly with the extras the measuring
 * screens pass, and checks which values get flagged. It drives the measure-again button through
 * its countdown, or into the charging tip when the watch is charging. It follows AI analysis into
 * a web page that the streamed reply is written into. The calibrated user from MeasureSteps
 * supplies the survey whose height and weight give the BMI in that reply.
 */
package com.health.phone.measure;

import static com.health.phone.BleWatch.dialog;
import static com.health.phone.BleWatch.dialogText;
import static com.health.phone.BleWatch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.resources.ResourceIds;
import app.resources.StringResources;

import com.health.phone.BleWatch;
import com.health.phone.TestServer;
import com.health.phone.ui.device.activity.AIAnalysisActivity;
import com.health.phone.ui.device.activity.MeasureAllResultActivity;
import com.health.phone.ui.device.activity.MeasureBPActivity;
import com.health.phone.ui.device.activity.MeasureBPResultActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The result screens as the measuring screens open them: ranges, AI analysis, measure again. */
@RunWith(RobolectricTestRunner.class)
public class MeasureResultTest {
	@Rule
	public final TestServer server = new TestServer();
	@Rule
	public final BleWatch air = new BleWatch();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void calibrated() {
		MeasureSteps.calibratedUser(server, air, "result@example.com");
	}

	/**
	 * Extras come as alternating key and value. A Float value becomes a float extra, and any other
	 * value is unboxed as an Integer, so an odd count or a value of another type throws. For
	 * example, "sysBlood", 150 adds int 150, and "bodyTemp", 36.6f adds float 36.6.
	 */
	private static <T extends Activity> T open(Class<T> screen, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Float) {
				intent.putExtra((String) extras[i], (float) (Float) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
			}
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
	 */
	private static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void bloodPressureResultFlagsOutOfRangeValues() {
		// 150/95 and a pulse of 55 are each flagged, and ecg_rhythm 3 shows the slow-rate text.
		Activity result = open(MeasureBPResultActivity.class, "sysBlood", 150, "diaBlood", 95, "pr", 55, "ecg_rhythm", 3);
		assertEquals("150", ((TextView) result.findViewById(ResourceIds.tv_sys_blood)).getText().toString());
		assertEquals("95", ((TextView) result.findViewById(ResourceIds.tv_dia_blood)).getText().toString());
		assertTrue(shown(result, ResourceIds.iv_sys) && shown(result, ResourceIds.iv_dia) && shown(result, ResourceIds.ll_blood_scope));
		assertEquals("55", ((TextView) result.findViewById(ResourceIds.tv_hr)).getText().toString());
		assertTrue(shown(result, ResourceIds.iv_hr));
		assertEquals(app.getString(StringResources.hr_slow), ((TextView) result.findViewById(ResourceIds.tv_ecg_rhythm)).getText().toString());

		// 139/89 with a pulse of 100 raises no flag, so these values sit inside the screen's
		// ranges while 150/95 and 55 fall outside.
		Activity normal = open(MeasureBPResultActivity.class, "sysBlood", 139, "diaBlood", 89, "pr", 100);
		assertTrue(!shown(normal, ResourceIds.ll_blood_scope) && !shown(normal, ResourceIds.iv_hr));
	}

	@Test
	public void allInOneResultFlagsADiastolicOf90() {
		Activity result = open(MeasureAllResultActivity.class, "sysBlood", 120, "diaBlood", 90, "bloodOxy", 94,
				"bodyTemp", 36.6f, "hr", 70);
		// A diastolic of exactly 90 is flagged while a systolic of 120 is not; oxygen 94 is
		// flagged and a temperature of 36.6 is not.
		assertTrue(shown(result, ResourceIds.iv_dia) && !shown(result, ResourceIds.iv_sys));
		assertTrue(shown(result, ResourceIds.iv_oxy) && !shown(result, ResourceIds.iv_temp));
		assertEquals("36.6", ((TextView) result.findViewById(ResourceIds.tv_temp)).getText().toString());
		// With hr 70 passed, the no-heart-rate view stays hidden.
		assertFalse(shown(result, ResourceIds.ll_no_hr_data));
	}

	@Test
	public void measureAgainCountsDownIntoANewMeasurement() {
		Activity result = open(MeasureBPResultActivity.class, "sysBlood", 118, "diaBlood", 76, "pr", 71);
		result.findViewById(ResourceIds.btn_measure_again).performClick();
		waitFor("the countdown", () -> dialog(ResourceIds.tv_count_down) != null);
		// Moving time on by 3 runs out the countdown, which finishes the result screen and starts
		// a new blood-pressure measurement.
		BleWatch.advance(3);
		assertTrue(result.isFinishing());
		assertEquals(MeasureBPActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void chargingWatchDoesNotMeasure() {
		air.watch.charging = true;
		Activity result = open(MeasureBPResultActivity.class, "sysBlood", 118, "diaBlood", 76, "pr", 71);
		result.findViewById(ResourceIds.btn_measure_again).performClick();
		waitFor("the charging tip", () -> app.getString(StringResources.device_is_charging).equals(dialogText(ResourceIds.tv_title)));
		// The charging tip replaces the countdown, and no 0x10 message is sent.
		assertTrue(air.watch.received(0x10).isEmpty());
	}

	@Test
	public void aiAnalysisStreamsAReplyWorkedOutFromTheReading() {
		Activity result = open(MeasureBPResultActivity.class, "sysBlood", 150, "diaBlood", 95, "pr", 80);
		result.findViewById(ResourceIds.btn_ai_analysis).performClick();
		Activity ai = BleWatch.openStarted();
		assertEquals(AIAnalysisActivity.class, ai.getClass());
		WebView page = ai.findViewById(ResourceIds.webview);
		assertEquals(server.server.url() + "/markdown/marked.html", shadowOf(page).getLastLoadedUrl());
		// The reply arrives in pieces through evaluated JavaScript, so the test waits until the
		// latest evaluation holds its closing phrase before checking the content.
		waitFor("the whole reply", () -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("以上结果仅供参考"));
		String shown = shadowOf(page).getLastEvaluatedJavascript();
		assertTrue(shown, shown.contains("血压 150/95 mmHg：**1 级高血压（轻度）**"));
		// BMI 22.5 follows from calibratedUser's survey: 65 kg divided by 1.70 m squared is 65 /
		// 2.89 ≈ 22.49, shown as 22.5.
		assertTrue(shown, shown.contains("BMI 22.5"));
	}
}
