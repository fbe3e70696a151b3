package com.health.phone.measure;

import static com.health.phone.BleWatch.waitFor;

import android.app.Activity;
import android.app.Application;

import com.health.phone.BleWatch;
import com.health.phone.TestServer;
import com.health.phone.bean.CalibrationBean;
import com.health.phone.bean.UserSurveyBean;
import com.health.phone.net.NetAction;
import com.health.phone.ui.device.bleUtil.MeasureController;
import com.health.phone.ui.login.util.TpcoUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Steps the measuring tests share: a calibrated user, and starting a measurement as the tabs do. */
public class MeasureSteps {

    /**
     * A signed-in user whose watch is paired and calibrated: the survey and a calibration (made of
     * the watch's own parameters and a cuff reading of 120/80) are on the server, kept on the phone
     * as the app keeps them, and the survey is loaded as the Device tab loads it.
     */
    public static long calibratedUser(TestServer server, BleWatch air, String email) {
        Application app = RuntimeEnvironment.getApplication();
        long userId = server.signIn(email);
        air.pair(userId);
        // Set before any measuring starts, so every later round uses it.
        air.watch.roundMillis = 150;
        UserSurveyBean survey = newSurvey();
        survey.setMeasuredUserName("Li Lei");
        survey.setGender("0");
        survey.setBirthDay("1980-05-20");
        survey.setHeightCm("170");
        survey.setWeightKg("65");
        survey.setHypertensionFlag("0");
        survey.setTakingMedicationFlag("0");
        TestServer.Reply surveyReply = new TestServer.Reply();
        NetAction.uploadUserSurvey(survey, surveyReply);
        // Waits for any answer. The code is not checked here.
        waitFor("the survey upload", () -> surveyReply.code != 0);

        CalibrationBean calibration = new CalibrationBean();
        calibration.setBloodSys("120");
        calibration.setBloodDia("80");
        calibration.setHeartRate("70");
        StringBuilder var = new StringBuilder();
        for (byte b : air.watch.tppm()) {
            // The parameters become unsigned decimals joined by commas, e.g. bytes {-1, 2} give
            // "255,2".
            var.append(var.length() == 0 ? "" : ",").append(b & 0xFF);
        }
        calibration.setVar(var.toString());
        TestServer.Reply calibrationReply = new TestServer.Reply();
        NetAction.uploadCalibration(calibration, calibrationReply);
        waitFor("the calibration upload", () -> calibrationReply.code != 0);
        // The server's answer is kept on the phone, so the local check and the server agree.
        TpcoUtil.saveTpco(app, calibrationReply.data);
        return userId;
    }

    /** The survey singleton emptied, as in a newly started app. */
    public static UserSurveyBean newSurvey() {
        // getInstance after destroy gives an empty survey.
        UserSurveyBean.getInstance().destroy();
        return UserSurveyBean.getInstance();
    }

    /**
     * Starts a measurement as the Device and Health tabs do (MeasureController with type 33 or 34)
     * and returns the result codes it reports.
     */
    public static List<Integer> start(int type) {
        List<Integer> codes = new ArrayList<>();
        MeasureController controller = MeasureController.getInstance();
        controller.setDeviceType(type);
        // Every code the controller reports is appended, so callers can see more than the first.
        controller.setCallback((success, code) -> codes.add(code));
        controller.start(RuntimeEnvironment.getApplication());
        return codes;
    }

    /**
     * Starts a measurement as the tabs do and, once the watch measures and the 3 s countdown is
     * over, opens the measuring screen as they open it (no extras).
     */
    public static <T extends Activity> T measure(int type, Class<T> screen) {
        List<Integer> codes = start(type);
        waitFor("the watch to start measuring", () -> !codes.isEmpty());
        // 0 means the watch started measuring. Any other code stops the test with that code.
        if (codes.get(0) != 0) {
            throw new AssertionError("measuring did not start: code " + codes.get(0));
        }
        // Detached so reports from the session the screen now runs no longer reach this list.
        MeasureController.getInstance().setCallback(null);
        // The screen is opened with no extras, as the tabs open it.
        return Robolectric.buildActivity(screen).setup().get();
    }
}
