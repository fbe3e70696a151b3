/*
 * Drives the Bluetooth permission helper through a refused request, using a real fragment as its
 * host. The Tab fragment forwards the system's permission result to the helper along with the
 * test's callback. That callback records either "granted" or each denied permission in answers.
 * The helper's status is checked before asking, after the refusal and after the permissions are
 * granted in the app settings, and it must read 1, 2 and 0 in that order.
 */
package com.health.phone.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.health.phone.utils.bluetooth.BluetoothPermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPermissionTest {
	private final List<String> answers = new ArrayList<>();

	/** Hands the system's answer to the helper, as the device tab does. */
	public static class Tab extends Fragment {
		/**
		 * The test sets this before the request; it is what handlePermissionResult reports to.
		 */
		BluetoothPermissionHelper.PermissionCallback callback;

		@Override
		public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
			BluetoothPermissionHelper.handlePermissionResult(requestCode, permissions, grantResults, callback);
		}
	}

	@Test
	public void refusedPermissionsAreAskedOnceThenOnlyTheSettingsCanGrantThem() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Tab tab = new Tab();
		tab.callback = new BluetoothPermissionHelper.PermissionCallback() {
			@Override
			public void onPermissionGranted() {
				answers.add("granted");
			}

			@Override
			public void onPermissionDenied(List<String> denied) {
				answers.addAll(denied);
			}
		};
		// commitNow attaches the fragment synchronously, so the helper can use it as a host
		// straight away.
		activity.getSupportFragmentManager().beginTransaction().add(tab, "device").commitNow();
		assertEquals(1, BluetoothPermissionHelper.checkPermissionStatus(tab));

		BluetoothPermissionHelper.requestPermissions(tab, tab.callback);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertTrue(Arrays.asList(request.requestedPermissions).contains("android.permission.BLUETOOTH_SCAN"));
		// A new int array is all zeros, which equals PERMISSION_GRANTED, so it is filled with
		// PERMISSION_DENIED explicitly.
		int[] refused = new int[request.requestedPermissions.length];
		Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
		// The result is delivered through the activity, which routes it to the fragment that made
		// the request, so Tab's override runs.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);

		// Every requested permission was refused, so the denied list must equal the request in the
		// same order.
		assertEquals(Arrays.asList(request.requestedPermissions), answers);
		assertEquals(2, BluetoothPermissionHelper.checkPermissionStatus(tab));
		// Granting through the application shadow stands for the user enabling the permissions in
		// settings; no new request is made.
		shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
		assertEquals(0, BluetoothPermissionHelper.checkPermissionStatus(tab));
	}
}
