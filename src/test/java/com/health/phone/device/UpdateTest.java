package com.health.phone.device;

import static com.health.phone.BleWatch.dialog;
import static com.health.phone.BleWatch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import app.resources.ResourceIds;
import app.resources.StringResources;

import com.alibaba.fastjson.JSONObject;
import com.health.phone.BleWatch;
import com.health.phone.TestServer;
import com.health.phone.ui.device.activity.UpdateActivity;
import com.health.server.FirmwareArea;
import com.health.server.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Firmware and algorithm updates: the versions, the download from the server, the upgrade of the watch. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@Rule
	public final TestServer server = new TestServer();
	@Rule
	public final BleWatch air = new BleWatch();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void paired() {
		air.pair(server.signIn("update@example.com"));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Returns only once both "new version" rows are visible, meaning the server offered a newer
	 * firmware and a newer algorithm; the update buttons are clicked only after this.
	 */
	private Activity openWithNewVersions() {
		Activity update = BleWatch.open(UpdateActivity.class);
		waitFor("the new versions", () -> update.findViewById(ResourceIds.ll_find_new_ota_ver).getVisibility() == View.VISIBLE
				&& update.findViewById(ResourceIds.ll_find_new_alg_ver).getVisibility() == View.VISIBLE);
		return update;
	}

	private void click(Activity screen, int id) {
		// Idling the main looper runs the work the click posted before the test goes on.
		screen.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void firmwareUpdateRunsToItsEnd() {
		Activity update = openWithNewVersions();
		assertEquals("1.2.0.5", text(update, ResourceIds.tv_ota_ver));
		assertEquals(FirmwareArea.FIRMWARE_VERSION, text(update, ResourceIds.tv_new_ota_ver));

		click(update, ResourceIds.btn_ota_update);
		waitFor("the upgrade", () -> app.getString(StringResources.update_done).equals(BleWatch.toast()));
		// version(0) is compared with FIRMWARE_VERSION and version(3) with ALGORITHM_VERSION, each
		// read back from the simulated watch.
		assertEquals(FirmwareArea.FIRMWARE_VERSION, air.watch.version(0));
		assertNull(dialog(ResourceIds.progress_bar_update));
	}

	@Test
	public void algorithmUpdateRunsToItsEnd() {
		Activity update = openWithNewVersions();
		assertEquals("3.0.1.7", text(update, ResourceIds.tv_alg_ver));

		click(update, ResourceIds.btn_alg_update);
		waitFor("the upgrade", () -> app.getString(StringResources.update_done).equals(BleWatch.toast()));
		assertEquals(FirmwareArea.ALGORITHM_VERSION, air.watch.version(3));
		// 1000 bytes in 200-byte packets, numbered from 1.
		assertEquals(5, air.watch.received(0x71).size());
		// Byte 1 of the fifth packet holds its number, 5.
		assertEquals(5, air.watch.received(0x71).get(4)[1]);
	}

	@Test
	public void refusedImageLeavesTheWatchAsItWas() {
		// The refusal is set before the screen opens; the upgrade must end with operation_fail and
		// the algorithm version still 3.0.1.7.
		air.watch.refuse(0x76, 2);
		Activity update = openWithNewVersions();
		click(update, ResourceIds.btn_alg_update);
		waitFor("the answer", () -> app.getString(StringResources.operation_fail).equals(BleWatch.toast()));
		assertEquals("3.0.1.7", air.watch.version(3));
		assertNull(dialog(ResourceIds.progress_bar_update));
	}

	@Test
	public void failedDownloadTellsTheUser() {
		Activity update = openWithNewVersions();
		// Stopped only after the versions arrived, so the listing succeeds and just the image
		// download fails.
		server.server.stop();
		click(update, ResourceIds.btn_ota_update);
		waitFor("the answer", () -> app.getString(StringResources.download_fail_and_check_network).equals(BleWatch.toast()));
		assertNull(dialog(ResourceIds.progress_bar_update));
		assertEquals("1.2.0.5", air.watch.version(0));
	}

	@Test
	public void missingImageTellsTheUser() {
		// The info points at a file the server doesn't have: its download is answered 404.
		server.server.api("/api/get_new_ota_info", call -> {
			JSONObject info = new JSONObject();
			// Echoes the requested typeCode and picks the version by it, so both rows still show a
			// newer version and openWithNewVersions returns as usual.
			info.put("typeCode", call.param("typeCode"));
			info.put("version", FirmwareArea.FIRMWARE.equals(call.param("typeCode")) ? FirmwareArea.FIRMWARE_VERSION : FirmwareArea.ALGORITHM_VERSION);
			info.put("fileUrl", server.server.url() + "/ota/missing.bin");
			return StandInServer.Reply.ok(info);
		});
		Activity update = openWithNewVersions();
		click(update, ResourceIds.btn_ota_update);
		waitFor("the answer", () -> app.getString(StringResources.download_fail_and_check_network).equals(BleWatch.toast()));
		assertNull(dialog(ResourceIds.progress_bar_update));
		assertEquals("1.2.0.5", air.watch.version(0));
	}

	@Test
	public void refusedWakeIsReportedOnce() {
		Activity update = openWithNewVersions();
		// Set after the screen opened, so the version queries are not affected.
		air.watch.refuse(0x72, 1);
		// Counts toasts from here, so only those raised by this update are compared.
		int toasts = ShadowToast.shownToastCount();
		click(update, ResourceIds.btn_alg_update);
		waitFor("the answer", () -> app.getString(StringResources.operation_fail).equals(BleWatch.toast()));
		assertNull(dialog(ResourceIds.progress_bar_update));
		// The resent wake is refused too, and both waits for the MCU's state run out.
		BleWatch.advance(5);
		// Two messages with code 0x72 reach the watch: the first one and its resend.
		assertEquals(2, air.watch.received(0x72).size());
		// The two waits running out still produce a single toast.
		assertEquals(1, ShadowToast.shownToastCount() - toasts);
		assertEquals("3.0.1.7", air.watch.version(3));
	}

	@Test
	public void latestVersionNeedsNoUpdate() {
		// Overwrites four bytes from offset 12 of the watch's version array before the screen
		// reads it. The test then expects the algorithm to show as latest while a firmware update
		// is still offered.
		System.arraycopy(new byte[]{3, 0, 2, 0}, 0, air.watch.version, 12, 4);
		Activity update = BleWatch.open(UpdateActivity.class);
		waitFor("the versions", () -> update.findViewById(ResourceIds.tv_alg_ver_is_latest).getVisibility() == View.VISIBLE
				&& update.findViewById(ResourceIds.ll_find_new_ota_ver).getVisibility() == View.VISIBLE);
		assertTrue(update.findViewById(ResourceIds.ll_find_new_alg_ver).getVisibility() != View.VISIBLE);
	}
}
