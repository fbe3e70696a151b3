package com.health.phone.mine;

import static com.health.phone.mine.Mine.awaitStarted;
import static com.health.phone.mine.Mine.click;
import static com.health.phone.mine.Mine.clickIn;
import static com.health.phone.mine.Mine.dialog;
import static com.health.phone.mine.Mine.nextStarted;
import static com.health.phone.mine.Mine.startedClass;
import static com.health.phone.mine.Mine.string;
import static com.health.phone.mine.Mine.text;
import static com.health.phone.mine.Mine.toast;
import static com.health.phone.mine.Mine.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.DrawableRes2;
import app.resources.ResourceIds;
import app.resources.StringResources;

import com.health.phone.TestServer;
import com.health.phone.base.preference.BasePreference;
import com.health.phone.databases.UserInfoTable;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.dialog.publicDialog.DialogInfoTip;
import com.health.phone.ui.login.activity.LoginActivity;
import com.health.phone.ui.mine.activity.AboutActivity;
import com.health.phone.ui.mine.activity.DataShareActivity;
import com.health.phone.ui.mine.activity.FeedbackActivity;
import com.health.phone.ui.mine.settings.DelAccountActivity;
import com.health.phone.ui.mine.settings.HasBindEmailActivity;
import com.health.phone.ui.mine.settings.HasBindPhoneActivity;
import com.health.phone.ui.mine.settings.MeasureTargetActivity;
import com.health.phone.ui.mine.settings.NotBindEmailActivity;
import com.health.phone.ui.mine.settings.NotBindPhoneActivity;
import com.health.phone.ui.mine.settings.SettingsActivity;
import com.health.server.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Signs in, opens the main screen until the profile is stored locally, and returns the
     * server's record for that email.
     */
    private StandInServer.User signIn(String email) {
        Mine.signInAndOpenMain(server, email);
        return server.server.findUser("email", email);
    }

    /**
     * Clicks a row and returns the class of the next started intent. Reading it removes it from
     * the started queue, so each call sees only what its own click started.
     */
    private static String opened(Activity from, int row) {
        click(from, row);
        return startedClass(nextStarted());
    }

    @Test
    public void settingsRowsOpenTheBindAndAccountScreens() {
        signIn("settings@example.com");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Signed in by email, no phone yet.
        assertEquals(NotBindPhoneActivity.class.getName(), opened(settings, ResourceIds.rl_bind_phone));
        // The bound-email screen receives the sign-in email as an extra.
        click(settings, ResourceIds.rl_bind_email);
        Intent email = nextStarted();
        assertEquals(HasBindEmailActivity.class.getName(), startedClass(email));
        assertEquals("settings@example.com", email.getStringExtra("email"));
        assertEquals(MeasureTargetActivity.class.getName(), opened(settings, ResourceIds.rl_measure_target));
        assertEquals(DelAccountActivity.class.getName(), opened(settings, ResourceIds.rl_del_account));

        // Editing and saving the local table changes where the same rows lead, since the settings
        // screen reads the table on each click.
        UserInfoTable table = UserInfoTable.getInstance();
        table.setPhonenumber("+8613812345678");
        table.setPcode("+86");
        table.setEmail("");
        table.save();
        click(settings, ResourceIds.rl_bind_phone);
        Intent phone = nextStarted();
        assertEquals(HasBindPhoneActivity.class.getName(), startedClass(phone));
        HasBindPhoneActivity shown = Robolectric.buildActivity(HasBindPhoneActivity.class, phone).setup().get();
        // The area code is shown apart from the number, which is masked to its first three and
        // last four digits.
        assertEquals("+86", text(shown, ResourceIds.tv_area_code));
        assertEquals("138****5678", text(shown, ResourceIds.tv_phone_number));
        // An empty email now sends the email row to the not-bound screen.
        assertEquals(NotBindEmailActivity.class.getName(), opened(settings, ResourceIds.rl_bind_email));
    }

    @Test
    public void changeTheBoundEmail() {
        StandInServer.User user = signIn("old@example.com");
        HasBindEmailActivity bound = Robolectric.buildActivity(HasBindEmailActivity.class,
                new Intent().putExtra("email", "old@example.com")).setup().get();
        // For this three-letter local part the first and last letters stay and four stars replace
        // the middle; the domain is shown whole.
        assertEquals("o****d@example.com", text(bound, ResourceIds.tv_email));
        click(bound, ResourceIds.ll_change_email);
        Intent change = nextStarted();
        // Type "2" marks the change flow; the same value comes back on the screen started after
        // success.
        assertEquals("2", change.getStringExtra("type"));

        NotBindEmailActivity screen = Robolectric.buildActivity(NotBindEmailActivity.class, change).setup().get();
        // The email format is checked before any code is requested.
        type(screen, ResourceIds.et_input_email, "not-an-email");
        click(screen, ResourceIds.btn_get_verify_code);
        assertEquals(string(StringResources.input_wrong_email), toast());
        type(screen, ResourceIds.et_input_email, "new@example.com");
        click(screen, ResourceIds.btn_get_verify_code);
        String code = server.codeFor("new@example.com");

        // A wrong code: the bind fails and the email stays.
        type(screen, ResourceIds.et_input_code, code.equals("000000") ? "111111" : "000000");
        click(screen, ResourceIds.btn_sure);
        // The refusal is shown as an info tip, which is dismissed with its next button.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogInfoTip);
        clickIn(dialog(), ResourceIds.btn_next);
        assertEquals("old@example.com", user.profile.getString("email"));
        // The get-code button is clickable again after the failure, so a new code can be
        // requested.
        assertTrue(((TextView) screen.findViewById(ResourceIds.btn_get_verify_code)).isClickable());

        click(screen, ResourceIds.btn_get_verify_code);
        // Waits until the server's latest code for the address differs from the first, so the code
        // typed next is the fresh one.
        TestServer.waitFor(() -> !code.equals(server.server.lastCode("new@example.com")));
        type(screen, ResourceIds.et_input_code, server.server.lastCode("new@example.com"));
        click(screen, ResourceIds.btn_sure);
        Intent done = awaitStarted();
        assertEquals(HasBindEmailActivity.class.getName(), startedClass(done));
        // A change shows the change-success message.
        assertEquals("2", done.getStringExtra("type"));
        assertEquals("new@example.com", user.profile.getString("email"));
        // The local table gets the new email as well as the server profile.
        assertEquals("new@example.com", UserInfoTable.getInstance().getEmail());
        // Building the bound screen with type "2" shows a dialog titled with the change-success
        // text.
        Robolectric.buildActivity(HasBindEmailActivity.class, done).setup();
        assertEquals(string(StringResources.change_bind_success),
                ((TextView) dialog().findViewById(ResourceIds.tv_title)).getText().toString());
    }

    @Test
    public void changeTheBoundPhone() {
        StandInServer.User user = signIn("phone@example.com");
        HasBindPhoneActivity bound = Robolectric.buildActivity(HasBindPhoneActivity.class,
                new Intent().putExtra("phone", "13812345678").putExtra("areaCode", "+86")).setup().get();
        click(bound, ResourceIds.ll_change_phone);
        Intent change = nextStarted();
        NotBindPhoneActivity screen = Robolectric.buildActivity(NotBindPhoneActivity.class, change).setup().get();
        // In the change flow the phone field's hint asks for a new number.
        assertEquals(string(StringResources.input_new_phone_number),
                ((TextView) screen.findViewById(ResourceIds.et_input_phone)).getHint().toString());
        type(screen, ResourceIds.et_input_phone, "13900001111");
        click(screen, ResourceIds.btn_get_verify_code);
        // The code is issued for the number with the default "+86" in front.
        type(screen, ResourceIds.et_input_code, server.codeFor("+8613900001111"));
        click(screen, ResourceIds.btn_sure);
        Intent done = awaitStarted();
        assertEquals("2", done.getStringExtra("type"));
        assertEquals("+8613900001111", user.profile.getString("phonenumber"));
    }

    @Test
    public void measureTargetIsReadAndSet() {
        StandInServer.User user = signIn("target@example.com");
        MeasureTargetActivity screen = Robolectric.buildActivity(MeasureTargetActivity.class).setup().get();
        ImageView toggle = screen.findViewById(ResourceIds.iv_sr_switch);
        // Opening the screen leads the server to hold a targetState entry, and the toggle first
        // shows the on icon.
        TestServer.waitFor(() -> user.store.get("targetState") != null);
        // The drawable's source resource id tells which icon the toggle is showing.
        TestServer.waitFor(() -> shadowOf(toggle.getDrawable()).getCreatedFromResId() == DrawableRes2.ic_on);

        toggle.performClick();
        Mine.awaitToast(string(StringResources.bp_measure_target_closed));
        // Turning it off stores status 0 on the server and false under a preference key ending in
        // the user id. The read defaults to true, so a missing key would fail this check.
        assertEquals(0, ((com.alibaba.fastjson.JSONObject) user.store.get("targetState")).getIntValue("status"));
        assertFalse(BasePreference.getBoolean2(screen, "measure_target_state" + user.id, true));
        assertEquals(DrawableRes2.ic_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        // Read back on the next visit.
        MeasureTargetActivity again = Robolectric.buildActivity(MeasureTargetActivity.class).setup().get();
        ImageView toggleAgain = again.findViewById(ResourceIds.iv_sr_switch);
        TestServer.waitFor(() -> shadowOf(toggleAgain.getDrawable()).getCreatedFromResId() == DrawableRes2.ic_off);
    }

    @Test
    public void deleteAccountSignsOut() {
        StandInServer.User user = signIn("bye@example.com");
        DelAccountActivity screen = Robolectric.buildActivity(DelAccountActivity.class).setup().get();
        // The delete button asks for confirmation; the left button cancels and the right one
        // confirms.
        click(screen, ResourceIds.btn_delete);
        // Cancel keeps the account.
        clickIn(dialog(), ResourceIds.btn_left);
        assertTrue(server.server.users().contains(user));

        click(screen, ResourceIds.btn_delete);
        clickIn(dialog(), ResourceIds.btn_right);
        Intent login = awaitStarted();
        assertEquals(LoginActivity.class.getName(), startedClass(login));
        // The login screen is started with the clear-task flag set, so it replaces the app's
        // existing screens.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(server.server.users().contains(user));
        // Sign-out clears the logged-in flag, resets the stored user id to 0 and empties the local
        // user table.
        assertFalse(SPPreferenceStoreCollection.isAppLoggedIn(screen));
        assertEquals(0, SPPreferenceStoreCollection.getUserId(screen));
        assertNull(UserInfoTable.getInstance());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void feedbackAboutAndDataShare() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Text of only spaces is refused as if empty, and the screen stays open.
        type(feedback, ResourceIds.et_feedback, "   ");
        click(feedback, ResourceIds.btn_commit);
        assertEquals(string(StringResources.please_input_valid_content), toast());
        assertFalse(feedback.isFinishing());
        type(feedback, ResourceIds.et_feedback, "Works well");
        click(feedback, ResourceIds.btn_commit);
        // Valid text shows the success toast and closes the screen.
        assertEquals(string(StringResources.commit_success_for_feedback), toast());
        assertTrue(feedback.isFinishing());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(string(StringResources.app_name), text(about, ResourceIds.tv_app_name));
        // The about screen shows the app name and the version text "1.0".
        assertEquals("1.0", text(about, ResourceIds.tv_app_ver));
        DataShareActivity share = Robolectric.buildActivity(DataShareActivity.class).setup().get();
        assertEquals(string(StringResources.share_data), text(share, ResourceIds.tv_title));
    }
}
