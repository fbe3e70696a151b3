/*
 * Walks a newly signed-in user with a paired simulated watch through the user survey and the
 * calibration flow. The survey answers are sent to the server; the steps screen checks the watch
 * is neither charging nor busy, sends the start command and counts down. The calibration screen
 * then takes a cuff reading, and the result is stored on the server, on the watch and locally.
 * Dialogs are found by a view they hold and answered by clicking a button id. Progress is awaited
 * through waitFor, and screen changes are taken from BleWatch.openStarted.
 */
package com.health.phone.measure;

import static com.health.phone.BleWatch.clickDialog;
import static com.health.phone.BleWatch.dialog;
import static com.health.phone.BleWatch.dialogText;
import static com.health.phone.BleWatch.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import app.resources.ResourceIds;
import app.resources.StringResources;

import com.alibaba.fastjson.JSONObject;
import com.health.phone.BleWatch;
import com.health.phone.TestServer;
import com.health.phone.ui.device.activity.CalibrationActivity;
import com.health.phone.ui.device.activity.CalibrationStepsActivity;
import com.health.phone.ui.device.activity.UserSurveyActivity;
import com.health.phone.ui.login.util.TpcoUtil;
import com.health.server.DeviceArea;
import com.health.server.MeasureArea;
import com.health.server.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalibrationTest {
	@Rule
	public final TestServer server = new TestServer();
	@Rule
	public final BleWatch air = new BleWatch();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The server-side record for the signed-in user; tests read the stored survey and calibration
	 * result from its store.
	 */
	private StandInServer.User user;

	@Before
	public void newUserWithPairedWatch() {
		long userId = server.signIn("calibrate@example.com");
		air.pair(userId);
		air.watch.roundMillis = 150;
		user = server.server.findUser("userId", userId);
		MeasureSteps.newSurvey();
	}

	private static String text(Activity screen, int id) {
		// Reads a TextView's current text, so stored values can be compared with what the survey
		// screen displays.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps a survey row and the dialog button that answers it. */
	private static void answer(Activity survey, int row, int button) {
		// Each survey row opens a dialog. The wait makes sure the button exists before it is
		// clicked.
		survey.findViewById(row).performClick();
		waitFor("the dialog", () -> dialog(button) != null);
		clickDialog(button);
	}

	@Test
	public void newUserFillsTheSurveyCalibratesAndTheCalibrationIsKept() {
		Activity survey = BleWatch.open(UserSurveyActivity.class);
		// Pressing next before any row is answered only shows a toast and does not leave the
		// screen.
		survey.findViewById(ResourceIds.btn_next).performClick();
		assertEquals(app.getString(StringResources.please_complete_user_info), BleWatch.toast());

		survey.findViewById(ResourceIds.rl_name).performClick();
		waitFor("the name dialog", () -> dialog(ResourceIds.et_input_name) != null);
		((EditText) dialog(ResourceIds.et_input_name).findViewById(ResourceIds.et_input_name)).setText("Han Meimei");
		clickDialog(ResourceIds.btn_sure);
		answer(survey, ResourceIds.rl_gender, ResourceIds.fl_woman);
		// Birth, height, weight and address are accepted as the dialog offers them, so their
		// stored values are compared with what the screen shows.
		answer(survey, ResourceIds.rl_birth, ResourceIds.btn_sure);
		answer(survey, ResourceIds.rl_height, ResourceIds.btn_sure);
		answer(survey, ResourceIds.rl_weight, ResourceIds.btn_sure);
		answer(survey, ResourceIds.rl_hypertension, ResourceIds.btn_false);
		answer(survey, ResourceIds.rl_take_medicine, ResourceIds.btn_true);
		answer(survey, ResourceIds.rl_address, ResourceIds.btn_sure);
		survey.findViewById(ResourceIds.btn_next).performClick();
		waitFor("the survey on the server", () -> user.store.containsKey(MeasureArea.SURVEY));
		JSONObject kept = (JSONObject) user.store.get(MeasureArea.SURVEY);
		assertEquals("Han Meimei", kept.getString("measuredUserName"));
		// The woman button is stored as gender "1". The false and true buttons become flags "0"
		// and "1".
		assertEquals("1", kept.getString("gender"));
		assertEquals(text(survey, ResourceIds.tv_birth), kept.getString("birthDay"));
		// The screen shows the height from the server with a "cm" suffix.
		assertEquals(text(survey, ResourceIds.tv_height), kept.getString("heightCm") + "cm");
		assertEquals("0", kept.getString("hypertensionFlag"));
		assertEquals("1", kept.getString("takingMedicationFlag"));
		// The province is whatever the address dialog held when it was accepted unchanged.
		assertEquals("广东省", kept.getString("province"));

		waitFor("the steps screen", survey::isFinishing);
		Activity steps = BleWatch.openStarted();
		assertEquals(CalibrationStepsActivity.class, steps.getClass());
		steps.findViewById(ResourceIds.ll_ready).performClick();
		waitFor("the countdown", () -> dialog(ResourceIds.tv_count_down) != null);
		// Tapping ready sends command 0x10 with the single byte 32, and also passes the survey to
		// the watch.
		assertArrayEquals(new byte[]{32}, air.watch.received(0x10).get(0));
		assertNotNull("the survey reached the watch", air.watch.survey);
		// Three units of simulated time let the countdown run out, which opens the calibration
		// screen.
		BleWatch.advance(3);
		Activity calibration = BleWatch.openStarted();
		assertEquals(CalibrationActivity.class, calibration.getClass());

		waitFor("the cuff reading prompt", () -> dialog(ResourceIds.et_systolic_pressure) != null);
		// Calibration starts with command 0x11 carrying {0, 32}, and the app then asks for a cuff
		// reading.
		assertArrayEquals(new byte[]{0, 32}, air.watch.received(0x11).get(0));
		((EditText) dialog(ResourceIds.et_systolic_pressure).findViewById(ResourceIds.et_systolic_pressure)).setText("126");
		((EditText) dialog(ResourceIds.et_diastolic_pressure).findViewById(ResourceIds.et_diastolic_pressure)).setText("82");
		clickDialog(ResourceIds.btn_commit);

		waitFor("the done tip", () -> app.getString(StringResources.device_finish_calibration).equals(dialogText(ResourceIds.tv_title)));
		JSONObject tpco = (JSONObject) user.store.get(DeviceArea.TPCO);
		// The result is nested as rslt → rslt_tpco[0] → curtpco[0].
		JSONObject block = tpco.getJSONObject("rslt").getJSONArray("rslt_tpco").getJSONObject(0).getJSONArray("curtpco").getJSONObject(0);
		// desc_info starts with the entered systolic and diastolic values, followed by a third
		// number.
		assertEquals("[126,82,71]", block.getJSONArray("desc_info").toJSONString());
		// The var array has one entry per item of the watch's tppm.
		assertEquals(air.watch.tppm().length, block.getJSONArray("var").size());
		assertNotNull("the watch holds the calibration", air.watch.tpco);
		// Masking with 0xFF reads the byte as unsigned. The entered systolic 126 sits at index 1
		// of the calibration held by the watch.
		assertEquals(126, air.watch.tpco[1] & 0xFF);
		assertTrue(TpcoUtil.hasTpco(app));
	}

	/** The cuff reading dialog can open with a reading filled in. */
	@Test
	public void cuffReadingDialogOpensWithAGivenReading() {
		CalibrationActivity calibration = BleWatch.open(CalibrationActivity.class);
		// The dialog can open pre-filled: the two numbers land in the systolic and diastolic
		// fields.
		calibration.showInputBp(126, 82);
		assertEquals("126", dialogText(ResourceIds.et_systolic_pressure));
		assertEquals("82", dialogText(ResourceIds.et_diastolic_pressure));
	}

	@Test
	public void calibrationWaitsForAWatchThatIsNeitherChargingNorBusy() {
		Activity steps = BleWatch.open(CalibrationStepsActivity.class);
		// The checks run when ready is tapped: charging first, then a measurement in progress.
		air.watch.charging = true;
		steps.findViewById(ResourceIds.ll_ready).performClick();
		waitFor("the charging tip", () -> app.getString(StringResources.device_is_charging).equals(dialogText(ResourceIds.tv_title)));
		clickDialog(ResourceIds.btn_next);

		air.watch.charging = false;
		air.watch.measuring = true;
		steps.findViewById(ResourceIds.ll_ready).performClick();
		waitFor("the busy tip", () -> app.getString(StringResources.device_is_busy).equals(dialogText(ResourceIds.tv_title)));
		// Neither refusal sent the start command, so nothing came under 0x10.
		assertTrue(air.watch.received(0x10).isEmpty());
	}
}
