package com.health.phone;

import android.content.Context;

import com.health.phone.base.net.AllHttpManager;
import com.health.phone.base.net.AsyncHttpClient;
import com.health.phone.net.NetAction;
import com.health.phone.preference.SPPreferenceStoreCollection;
import com.health.server.AccountArea;
import com.health.server.DeviceArea;
import com.health.server.HealthArea;
import com.health.server.FirmwareArea;
import com.health.server.BpReportArea;
import com.health.server.BoReportArea;
import com.health.server.TempReportArea;
import com.health.server.HrReportArea;
import com.health.server.MeasureStore;
import com.health.server.MineArea;
import com.health.server.MeasureArea;
import com.health.server.StandInServer;
import com.health.server.SyncArea;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import callback.ResponseCallback;

/**
 * The server stand-in for tests: {@code @Rule public TestServer server = new TestServer();} starts it
 * (with every area) before each test and stops it after. Also waits for replies and signs a user in.
 */
public class TestServer extends ExternalResource {

	/** The keys ForgetPwdActivity uses for the password (DES) and the check number (TOTP). */
	public static final String DES_KEY = "DES_KEY_PLACEHOLDER";
	public static final String TOTP_SECRET = "TOTP_SECRET_PLACEHOLDER";

	public StandInServer server;
	private FileLock portLock;

	/** A server with every area's endpoints on the app's host (127.0.0.1:8088), not started. */
	public static StandInServer create() {
		Map<String, String> settings = new HashMap<>();
		settings.put("host", "127.0.0.1");
		settings.put("port", "8088");
		settings.put("des_key", DES_KEY);
		settings.put("totp_secret", TOTP_SECRET);
		return new StandInServer(settings)
				.add(new AccountArea())
				.add(new DeviceArea())
				.add(new BpReportArea())
				.add(new MineArea())
				.add(new MeasureArea())
				.add(new BoReportArea())
				.add(new TempReportArea())
				.add(new HealthArea())
				.add(new HrReportArea())
				.add(new SyncArea())
				.add(new FirmwareArea());
	}

	@Override
	protected void before() throws Throwable {
		// The port is fixed by the app's host setting: test runs on this machine take turns.
		portLock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "stand-in-server.lock"),
				StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
		server = create();
		try {
			// The port is fixed at 8088 in create(), matching the app's host setting.
			server.start();
		} catch (IOException e) {
			// Releases the lock when start fails, so runs waiting on it are not blocked.
			after();
			throw e;
		}
		// Robolectric gives each test a new Application but keeps static fields: the http client
		// singleton would keep the first test's context (and its preferences), so renew it.
		Field instance = AsyncHttpClient.class.getDeclaredField("instance");
		instance.setAccessible(true);
		AsyncHttpClient old = (AsyncHttpClient) instance.get(null);
		if (old != null) {
			// The old client is shut down before being dropped, so it is not left running
			// alongside the new one.
			old.quit2();
			instance.set(null, null);
		}
		// Must come after the field is cleared, so the client is built again with this test's
		// Application.
		AllHttpManager.getInstance().init(RuntimeEnvironment.getApplication());
	}

	@Override
	protected void after() {
		server.stop();
		try {
			// Closing the channel also releases the file lock.
			portLock.channel().close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		// 10000 ms deadline; waitFor fails the test with AssertionError when it passes.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Each round runs callbacks posted to the main looper, then sleeps so that background
			// threads can make progress.
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set. The loop still runs until the condition holds or
				// the deadline passes.
				Thread.currentThread().interrupt();
			}
		}
		// Runs anything posted at the moment the condition became true.
		ShadowLooper.idleMainLooper();
	}

	/** The last code the server mailed or texted to this address (waits for it). */
	public String codeFor(String to) {
		// lastCode is null until the server has recorded a code for this address.
		waitFor(() -> server.lastCode(to) != null);
		return server.lastCode(to);
	}

	/**
	 * Signs a user in by email through the app's own requests (the client keeps the token) and
	 * stores the signed-in flag and user id as the sign-in screen does. Returns the user id.
	 */
	public long signIn(String email) {
		Context context = RuntimeEnvironment.getApplication();
		Reply sent = new Reply();
		NetAction.sendEmail(email, "0", sent);
		waitFor(() -> sent.code != 0);
		Reply login = new Reply();
		NetAction.emailLogin(email, codeFor(email), login);
		waitFor(() -> login.code != 0);
		// Any reply other than 200 fails the sign-in.
		if (login.code != 200) {
			throw new AssertionError("sign-in failed: " + login.code + " " + login.msg);
		}
		// The reply data is parsed as JSON from its string form. getLongValue gives 0 when userId
		// is absent.
		long userId = com.alibaba.fastjson.JSON.parseObject(login.data.toString()).getLongValue("userId");
		SPPreferenceStoreCollection.setAppLoggedIn(context, true);
		SPPreferenceStoreCollection.setUserId(context, userId);
		return userId;
	}

	/** A callback that keeps the reply. */
	public static class Reply implements ResponseCallback {
		/**
		 * Volatile and written last in response(), so a waiter that sees a non-zero code also sees
		 * msg and data.
		 */
		public volatile int code;
		public String msg;
		public Object data;

		@Override
		public void response(int code, String msg, Object data, int urlId, int connectionId) {
			this.msg = msg;
			this.data = data;
			this.code = code;
		}
	}
}
