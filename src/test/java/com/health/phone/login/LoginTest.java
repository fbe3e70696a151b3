/*
 * Drives the sign-in screens against TestServer. It checks which screen each way of signing in
 * leads to, what the email, phone-code and password flows store once the server accepts them, and
 * what is refused before or after a request. Screens are built with Robolectric and worked through
 * click, type and text. The server side is read back through server.server for users, issued
 * codes, outbox and pages. Started activities come from the application's queue: nextStarted when
 * the start happens at once, awaitStarted when it follows a network reply, and nextStartedOrNull
 * to show that none happened.
 */
package com.health.phone.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;
import app.resources.StringResources;

import com.health.phone.TestServer;
import com.health.phone.base.net.TokenUtils;
import com.health.phone.net.NetAction;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.MainActivity;
import com.health.phone.ui.login.activity.AreaCodeActivity;
import com.health.phone.ui.login.activity.ForgetPwdActivity;
import com.health.phone.ui.login.activity.LoginActivity;
import com.health.phone.ui.login.activity.LoginByEmailActivity;
import com.health.phone.ui.login.activity.LoginByPhoneCodeActivity;
import com.health.phone.ui.login.activity.LoginByPwdActivity;
import com.health.phone.ui.login.activity.PrivacyPolicyActivity;
import com.health.phone.ui.login.activity.UserAgreementActivity;
import com.health.server.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public TestServer server = new TestServer();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void signedOutMainOpensLogin() {
		// With no signed-in user, the main screen finishes itself at once and starts the login
		// screen.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void loginOffersFourWays() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each click queues one start, and it is popped straight away, so each check sees the
		// start that its own click caused.
		click(login, ResourceIds.ll_login_by_phone_code);
		assertEquals(LoginByPhoneCodeActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(login, ResourceIds.ll_login_by_password);
		assertEquals(LoginByPwdActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(login, ResourceIds.ll_login_by_email);
		assertEquals(LoginByEmailActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The WeChat way shows a dialog on the same screen and starts no activity.
		click(login, ResourceIds.ll_login_by_wechat);
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void newUserSignsInByEmail() {
		LoginByEmailActivity screen = Robolectric.buildActivity(LoginByEmailActivity.class).setup().get();
		type(screen, ResourceIds.et_input_email, "new.user@example.com");
		click(screen, ResourceIds.btn_get_verify_code);
		// codeFor reads the code the server issued to that address, the code a user would receive.
		String code = server.codeFor("new.user@example.com");
		// Once the code is sent, the button stops being clickable and shows a countdown ending in
		// s.
		assertFalse(screen.findViewById(ResourceIds.btn_get_verify_code).isClickable());
		assertTrue(text(screen, ResourceIds.btn_get_verify_code).endsWith("s"));

		type(screen, ResourceIds.et_input_code, code);
		((CheckBox) screen.findViewById(ResourceIds.cb_agree)).setChecked(true);
		click(screen, ResourceIds.btn_login);
		// Login completes only after the server replies, so the start of the main screen is
		// awaited.
		Intent next = awaitStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		StandInServer.User user = server.server.findUser("email", "new.user@example.com");
		// The stored user id, the logged-in flag and the token must each match what the server
		// holds for that address.
		assertEquals(user.id, SPPreferenceStoreCollection.getUserId(app));
		assertTrue(SPPreferenceStoreCollection.isAppLoggedIn(app));
		assertEquals(user.profile.getString("token"), TokenUtils.getToken(app));
		// Signed in, the main screen stays.
		assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
	}

	@Test
	public void emailWithTrailingSpaceSignsInAsTheTrimmedAddress() {
		LoginByEmailActivity screen = Robolectric.buildActivity(LoginByEmailActivity.class).setup().get();
		// The trailing space is dropped before the code is requested, so the code and the account
		// are both under the bare address.
		type(screen, ResourceIds.et_input_email, "new.user@example.com ");
		click(screen, ResourceIds.btn_get_verify_code);
		String code = server.codeFor("new.user@example.com");

		type(screen, ResourceIds.et_input_code, code);
		((CheckBox) screen.findViewById(ResourceIds.cb_agree)).setChecked(true);
		click(screen, ResourceIds.btn_login);
		Intent next = awaitStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		StandInServer.User user = server.server.findUser("email", "new.user@example.com");
		assertEquals(user.id, SPPreferenceStoreCollection.getUserId(app));
	}

	@Test
	public void emailChecksBeforeAnyRequest() throws Exception {
		LoginByEmailActivity screen = Robolectric.buildActivity(LoginByEmailActivity.class).setup().get();
		// An empty address gives the input_email toast, and a malformed one gives
		// incorrect_email_input, both without a request.
		click(screen, ResourceIds.btn_get_verify_code);
		assertEquals(app.getString(StringResources.input_email), toast());
		type(screen, ResourceIds.et_input_email, "not-an-email");
		click(screen, ResourceIds.btn_get_verify_code);
		assertEquals(app.getString(StringResources.incorrect_email_input), toast());

		type(screen, ResourceIds.et_input_email, "a@example.com");
		type(screen, ResourceIds.et_input_code, "123456");
		// With the agreement box unticked, login only animates the agreement row.
		click(screen, ResourceIds.btn_login);
		assertNotNull("the agreement row shakes", screen.findViewById(ResourceIds.ll_agree).getAnimation());
		// The pause gives any request the clicks might have sent time to reach the server before
		// its outbox and user list are checked empty.
		Thread.sleep(200);
		assertTrue(server.server.outbox().isEmpty());
		assertTrue(server.server.users().isEmpty());
	}

	@Test
	public void wrongCodeGivesNoToken() {
		LoginByEmailActivity screen = Robolectric.buildActivity(LoginByEmailActivity.class).setup().get();
		type(screen, ResourceIds.et_input_email, "a@example.com");
		click(screen, ResourceIds.btn_get_verify_code);
		String code = server.codeFor("a@example.com");
		// Types whichever of two fixed codes differs from the issued one, so the code is always
		// wrong.
		type(screen, ResourceIds.et_input_code, code.equals("000000") ? "111111" : "000000");
		((CheckBox) screen.findViewById(ResourceIds.cb_agree)).setChecked(true);
		click(screen, ResourceIds.btn_login);
		// The server's refusal comes back as the net_error_500 toast, and nothing is stored or
		// started.
		TestServer.waitFor(() -> ShadowToast.getLatestToast() != null && app.getString(StringResources.net_error_500).equals(toast()));
		assertNull(nextStartedOrNull());
		assertFalse(SPPreferenceStoreCollection.isAppLoggedIn(app));
		assertNull(TokenUtils.getToken(app));

		// Without a token the client refuses signed-in requests itself.
		TestServer.Reply reply = new TestServer.Reply();
		NetAction.getCurrentUser(reply);
		// The wait is on a nonzero code, since the reply's code stays 0 until an answer comes
		// back.
		TestServer.waitFor(() -> reply.code != 0);
		assertEquals(1003, reply.code);
	}

	@Test
	public void newUserSignsInByPhoneCode() {
		LoginByPhoneCodeActivity screen = Robolectric.buildActivity(LoginByPhoneCodeActivity.class).setup().get();
		// The number is typed without an area code; the server keys the code and the account by
		// +8613800000000, so +86 is added.
		type(screen, ResourceIds.et_input_phone, "13800000000");
		click(screen, ResourceIds.btn_get_verify_code);
		String code = server.codeFor("+8613800000000");
		type(screen, ResourceIds.et_input_code, code);
		((CheckBox) screen.findViewById(ResourceIds.cb_agree)).setChecked(true);
		click(screen, ResourceIds.btn_login);
		assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
		StandInServer.User user = server.server.findUser("phonenumber", "+8613800000000");
		// The area code is also stored apart, in pcode.
		assertEquals("+86", user.profile.getString("pcode"));
		assertEquals(user.id, SPPreferenceStoreCollection.getUserId(app));
	}

	@Test
	public void resetPasswordThenSignInWithIt() {
		// An existing account with only a phone number set; its password is what the reset below
		// writes.
		StandInServer.User user = server.server.createUser();
		user.profile.put("phonenumber", "+8613900000000");
		LoginByPwdActivity pwd = Robolectric.buildActivity(LoginByPwdActivity.class).setup().get();
		type(pwd, ResourceIds.et_input_phone, "13900000000");
		click(pwd, ResourceIds.btn_forget_pwd);
		Intent forgetIntent = nextStarted();
		assertEquals(ForgetPwdActivity.class.getName(), forgetIntent.getComponent().getClassName());

		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, forgetIntent).setup().get();
		// Forgot-password carries the number typed on the password screen, so the reset screen
		// opens with it filled in.
		assertEquals("13900000000", text(forget, ResourceIds.et_phone_number));
		click(forget, ResourceIds.btn_get_verify_code);
		type(forget, ResourceIds.et_phone_code, server.codeFor("+8613900000000"));
		type(forget, ResourceIds.et_new_pwd, "secret77");
		type(forget, ResourceIds.et_confirm_pwd, "secret77");
		click(forget, ResourceIds.btn_confirm);
		// The reset screen finishes once the server confirms, and from then on the server holds
		// the new password.
		TestServer.waitFor(forget::isFinishing);
		assertEquals("secret77", user.password);

		// Back on the first password screen, which still holds the phone number, the new password
		// signs in.
		type(pwd, ResourceIds.et_input_pwd, "secret77");
		((CheckBox) pwd.findViewById(ResourceIds.cb_agree)).setChecked(true);
		click(pwd, ResourceIds.btn_login);
		assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
		assertEquals(user.id, SPPreferenceStoreCollection.getUserId(app));
	}

	@Test
	public void emailScreenSwitchesWay() {
		LoginByEmailActivity screen = Robolectric.buildActivity(LoginByEmailActivity.class).setup().get();
		click(screen, ResourceIds.ll_login_by_phone_code);
		assertEquals(LoginByPhoneCodeActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Switching the way finishes the email screen rather than leaving it underneath.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void areaCodeListFiltersAndReturnsTheChoice() {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		click(forget, ResourceIds.btn_area_code);
		Intent pick = nextStarted();
		AreaCodeActivity screen = Robolectric.buildActivity(AreaCodeActivity.class, pick).setup().get();
		RecyclerView list = screen.findViewById(ResourceIds.recycler_view);
		// The area list loads 8 entries after an answer comes back, while typing Singa filters it
		// at once to one.
		TestServer.waitFor(() -> list.getAdapter().getItemCount() == 8);
		type(screen, ResourceIds.et_area, "Singa");
		assertEquals(1, list.getAdapter().getItemCount());
		// Measuring and laying the list out gives it a child row to click.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1920);
		list.getChildAt(0).performClick();
		// Picking an entry ends with RESULT_OK and returns the code and len extras, here +65 and
		// 8.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("+65", shadowOf(screen).getResultIntent().getStringExtra("code"));
		assertEquals("8", shadowOf(screen).getResultIntent().getStringExtra("len"));
		// The result is delivered to the reset screen by hand, and its area button then shows +65.
		shadowOf(forget).receiveResult(pick, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		assertEquals("+65", text(forget, ResourceIds.btn_area_code));
	}

	@Test
	public void agreementAndPrivacyPagesComeFromTheServer() throws Exception {
		LoginByEmailActivity screen = Robolectric.buildActivity(LoginByEmailActivity.class).setup().get();
		click(screen, ResourceIds.btn_agreement);
		Intent agreement = nextStarted();
		click(screen, ResourceIds.btn_privacy_policy);
		Intent privacy = nextStarted();
		assertPage(Robolectric.buildActivity(UserAgreementActivity.class, agreement).setup().get(), "User agreement");
		assertPage(Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get(), "Privacy policy");
	}

	private void assertPage(Activity activity, String title) throws Exception {
		String url = shadowOf((android.webkit.WebView) activity.findViewById(ResourceIds.webview)).getLastLoadedUrl();
		// The page must load from the test server's own URL, and it is fetched again over a real
		// connection to check its heading.
		assertTrue(url, url.startsWith(server.server.url()));
		try (InputStream in = new URL(url).openStream()) {
			// The \A delimiter makes the Scanner return the whole stream as a single token.
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h1>" + title + "</h1>"));
		}
	}

	// ---- helpers ----

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the tv_toast text of the app's custom toast view; it throws if no toast has been
	 * shown.
	 */
	static String toast() {
		View view = ShadowToast.getLatestToast().getView();
		return ((TextView) view.findViewById(ResourceIds.tv_toast)).getText().toString();
	}

	/**
	 * Pops the next intent the application started, or returns null when none is queued.
	 */
	private Intent nextStartedOrNull() {
		return shadowOf(app).getNextStartedActivity();
	}

	private Intent nextStarted() {
		Intent intent = nextStartedOrNull();
		assertNotNull("no activity started", intent);
		return intent;
	}

	/** Waits for the replies until an activity is started. */
	private Intent awaitStarted() {
		Intent[] started = new Intent[1];
		// The assignment inside the condition keeps the intent from the successful poll, since
		// popping again would return a later one.
		TestServer.waitFor(() -> (started[0] = nextStartedOrNull()) != null);
		return started[0];
	}
}
