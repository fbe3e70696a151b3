/*
 * Drives WeChat sign-in end to end under Robolectric. The login screen's agreement is accepted and
 * the SDK's outgoing request is caught and checked. A reply is then sent back through the SDK, and
 * the entry activity it opens completes sign-in with the test server. The main screen must then
 * start, and the stored user id must match the server's user.
 */
package com.health.phone.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import app.resources.ResourceIds;

import com.health.phone.TestServer;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.phone.ui.MainActivity;
import com.health.phone.ui.login.activity.LoginActivity;
import com.health.phone.wxapi.WXEntryActivity;
import com.health.server.StandInServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * WeChat's app is a sign-in service not rebuilt here: the test installs its package (signed with
 * the certificate the SDK checks), sees the SDK's request reach it, and answers through the SDK's
 * own channel as WeChat does.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
	@Rule
	public TestServer server = new TestServer();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void agreedWeChatSignInLandsOnMain() throws Exception {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Reading the expected signature from the SDK's private field keeps the installed package
		// matching it without a copied value.
		Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
		cert.setAccessible(true);
		weChat.signatures = new Signature[]{new Signature((String) cert.get(null))};
		shadowOf(app.getPackageManager()).installPackage(weChat);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(ResourceIds.ll_login_by_wechat).performClick();
		Dialog agreement = ShadowDialog.getLatestDialog();
		agreement.findViewById(ResourceIds.btn_sure).performClick();
		assertFalse(agreement.isShowing());
		// The request is the next activity the app started; its extras rebuild the SDK request,
		// whose state the reply below carries back.
		Intent request = nextStarted();
		assertEquals("com.tencent.mm", request.getComponent().getPackageName());
		SendAuth.Req req = new SendAuth.Req(request.getExtras());
		assertEquals("snsapi_userinfo", req.scope);

		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "wx-code-1";
		resp.state = req.state;
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
		args.bundle = bundle;
		// Overriding only the package name makes the SDK send the reply as if from com.tencent.mm,
		// the package installed above.
		Context weChatApp = new ContextWrapper(app) {
			@Override
			public String getPackageName() {
				return "com.tencent.mm";
			}
		};
		MMessageActV2.send(weChatApp, args);
		Intent answer = nextStarted();
		// The SDK delivers the reply by starting WXEntryActivity, and Robolectric only records
		// started intents, so the test builds that activity from this same intent.
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());

		Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
		Intent[] started = new Intent[1];
		// Sign-in completes asynchronously, so this polls until some activity is started and keeps
		// it for the check below.
		TestServer.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
		// The server's user is found by openId wx_wx-code-1, which is the code sent back above
		// with wx_ in front.
		StandInServer.User user = server.server.findUser("openId", "wx_wx-code-1");
		assertEquals(user.id, SPPreferenceStoreCollection.getUserId(app));
	}

	/**
	 * Pops the next started intent and fails with a message when none is pending; each call
	 * consumes one.
	 */
	private Intent nextStarted() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return intent;
	}
}
