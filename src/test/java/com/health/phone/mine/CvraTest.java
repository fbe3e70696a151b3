package com.health.phone.mine;

import static com.health.phone.mine.Mine.click;
import static com.health.phone.mine.Mine.clickIn;
import static com.health.phone.mine.Mine.dialog;
import static com.health.phone.mine.Mine.startedClass;
import static com.health.phone.mine.Mine.string;
import static com.health.phone.mine.Mine.text;
import static com.health.phone.mine.Mine.toast;
import static com.health.phone.mine.Mine.typeIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import app.resources.ResourceIds;
import app.resources.StringResources;

import com.alibaba.fastjson.JSONObject;
import com.github.gzuliyujiang.wheelview.widget.NumberWheelView;
import com.health.phone.TestServer;
import com.health.phone.ui.mine.activity.CvraActivity;
import com.health.phone.ui.mine.activity.CvraResultActivity;
import com.health.server.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CvraTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Opens a row's input dialog, types into one field and commits; the dialog acted on is
     * whichever was shown last.
     */
    private static void value(CvraActivity screen, int row, int field, String text) {
        click(screen, row);
        typeIn(dialog(), field, text);
        clickIn(dialog(), ResourceIds.btn_commit);
    }

    /**
     * Opens a row's two- or three-way choice dialog and presses one button, which also closes the
     * choice.
     */
    private static void choose(CvraActivity screen, int row, int button) {
        click(screen, row);
        clickIn(dialog(), button);
    }

    @Test
    public void theInputsGiveTheServersRisk() {
        Mine.signInAndOpenMain(server, "risk@example.com");
        StandInServer.User user = server.server.findUser("email", "risk@example.com");
        CvraActivity screen = Robolectric.buildActivity(CvraActivity.class).setup().get();
        // Gender comes from the profile (a new account is "0", man).
        assertEquals(string(StringResources.public_man), text(screen, ResourceIds.tv_gender));

        // Age is set on the wheel and confirmed with the sure button; the assertions below expect
        // "55" to be sent.
        click(screen, ResourceIds.rl_age);
        ((NumberWheelView) dialog().findViewById(ResourceIds.wheel)).setDefaultValue(55);
        clickIn(dialog(), ResourceIds.btn_sure);
        value(screen, ResourceIds.rl_sys, ResourceIds.et_sys, "150");
        // Choosing the mg unit before typing makes the screen show "200 mg/dl" while the value
        // sent is converted.
        click(screen, ResourceIds.rl_total_cholesterol);
        clickIn(dialog(), ResourceIds.cb_mg);
        typeIn(dialog(), ResourceIds.et_value, "200");
        clickIn(dialog(), ResourceIds.btn_commit);
        // With the mmol unit the value is sent exactly as typed, "1.2".
        click(screen, ResourceIds.rl_high_density_cholesterol);
        clickIn(dialog(), ResourceIds.cb_mmol);
        typeIn(dialog(), ResourceIds.et_value, "1.2");
        clickIn(dialog(), ResourceIds.btn_commit);
        value(screen, ResourceIds.rl_waistline, ResourceIds.et_value, "90");
        // The mapping checked below: smoking's true button sends isSmoking "1", the left buttons
        // send regionCode and areaTypeCode "1", and the right button sends hasFamilyHistory "0".
        choose(screen, ResourceIds.rl_smoking, ResourceIds.btn_true);
        choose(screen, ResourceIds.rl_diabetes, ResourceIds.btn_false);
        choose(screen, ResourceIds.rl_north_south, ResourceIds.btn_left);
        choose(screen, ResourceIds.rl_country_city, ResourceIds.btn_left);
        choose(screen, ResourceIds.rl_ascvd, ResourceIds.btn_right);
        assertEquals("200 mg/dl", text(screen, ResourceIds.tv_total_cholesterol));
        assertEquals(string(StringResources.north_of_china), text(screen, ResourceIds.tv_north_south));

        click(screen, ResourceIds.btn_assessment);
        // Waits for the result screen to be started, which happens only after the server has
        // replied.
        Intent result = Mine.awaitStarted();
        assertEquals(CvraResultActivity.class.getName(), startedClass(result));
        @SuppressWarnings("unchecked")
        JSONObject sent = ((List<JSONObject>) user.store.get("assessments")).get(0);
        assertEquals("0", sent.getString("gender"));
        assertEquals("55", sent.getString("age"));
        // 200 mg/dl divided by 38.67 is about 5.17 mmol/L, accepted within 0.01.
        assertEquals(200 / 38.67, sent.getDoubleValue("tc"), 0.01);
        assertEquals("1.2", sent.getString("hdl"));
        assertEquals("1", sent.getString("isSmoking"));
        assertEquals("1", sent.getString("regionCode"));
        assertEquals("1", sent.getString("areaTypeCode"));
        assertEquals("0", sent.getString("hasFamilyHistory"));

        // Rounds to one decimal the way the screen does: a server risk of 7.46 becomes 74.6,
        // rounds to 75 and gives 7.5.
        float risk = Math.round(sent.getFloatValue("risk") * 10) / 10f;
        // A default of -1 makes a missing "risk" extra fail the check.
        assertEquals(risk, result.getFloatExtra("risk", -1), 0.001);
        // Builds the result screen from the very intent that started it, so it shows the extras
        // just checked.
        CvraResultActivity shown = Robolectric.buildActivity(CvraResultActivity.class, result).setup().get();
        assertEquals(risk + "%", text(shown, ResourceIds.tv_risk_percent));
        // Below 5 is low, from 5 up to below 10 is medium, and 10 or more is high; for example 7.5
        // is medium.
        int level = risk < 5 ? StringResources.low_risk : risk < 10 ? StringResources.medium_risk : StringResources.high_risk;
        assertEquals(string(level), text(shown, ResourceIds.tv_risk));

        // The inputs are kept for the next visit.
        CvraActivity again = Robolectric.buildActivity(CvraActivity.class).setup().get();
        assertEquals("55 " + string(StringResources.public_age_unit), text(again, ResourceIds.tv_age));
        assertEquals("90 cm", text(again, ResourceIds.tv_waist));
    }

    /**
     * Each refusal must leave the form unchanged and send nothing to the server.
     */
    @Test
    public void missingAndInvalidInputsAreRefused() {
        Mine.signInAndOpenMain(server, "norisk@example.com");
        StandInServer.User user = server.server.findUser("email", "norisk@example.com");
        CvraActivity screen = Robolectric.buildActivity(CvraActivity.class).setup().get();

        // With nothing filled in, age is the first missing input reported.
        click(screen, ResourceIds.btn_assessment);
        assertEquals(string(StringResources.please_select_age), toast());

        // A systolic value of 300 is out of range; the dialog stays open, so it is closed before
        // the next row is opened.
        value(screen, ResourceIds.rl_sys, ResourceIds.et_sys, "300");
        assertEquals(string(StringResources.sys_range), toast());
        clickIn(dialog(), ResourceIds.btn_close);
        value(screen, ResourceIds.rl_waistline, ResourceIds.et_value, "200");
        assertEquals(string(StringResources.please_input_50_130), toast());
        clickIn(dialog(), ResourceIds.btn_close);
        // 50 mmol/L is refused, and the dialog stays showing so the value can be corrected.
        click(screen, ResourceIds.rl_total_cholesterol);
        Dialog tc = dialog();
        clickIn(tc, ResourceIds.cb_mmol);
        typeIn(tc, ResourceIds.et_value, "50");
        clickIn(tc, ResourceIds.btn_commit);
        assertEquals(string(StringResources.data_or_unit_is_wrong), toast());
        assertTrue(tc.isShowing());

        // The rows still show the input placeholder, so no refused value reached the form.
        assertEquals(string(StringResources.public_input), text(screen, ResourceIds.tv_sys));
        assertEquals(string(StringResources.public_input), text(screen, ResourceIds.tv_waist));
        assertEquals(string(StringResources.public_input), text(screen, ResourceIds.tv_total_cholesterol));
        // No assessments list means no request reached the server.
        assertNull(user.store.get("assessments"));
    }
}
