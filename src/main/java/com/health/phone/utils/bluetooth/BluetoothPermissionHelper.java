package com.health.phone.utils.bluetooth;

import app.resources.StringResources;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.health.phone.base.preference.BasePreference;
import com.health.phone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions BLE scanning and connecting need: BLUETOOTH_SCAN and BLUETOOTH_CONNECT
 * from Android 12, the fine location before.
 */
public class BluetoothPermissionHelper {
    /**
     * Only results with this code reach the callback in handlePermissionResult. Other requests of
     * the same fragment need other codes.
     */
    private static final int REQUEST_CODE = 2001;
    /**
     * Set once the permissions have been asked for; a refused permission with no rationale to show
     * after that can only be granted in the app settings.
     */
    private static final String KEY_ASKED = "bluetooth_permission_asked";

    private static String[] permissions() {
        // Android 12 (API 31) and later ask for the two Bluetooth permissions instead of location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    public static boolean hasBluetoothPermission(Context context) {
        for (String permission : permissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 0: granted; 1: not granted yet, explain and ask; 2: refused for good, only the app settings
     * can grant it.
     */
    public static int checkPermissionStatus(Fragment fragment) {
        Context context = fragment.requireContext();
        if (hasBluetoothPermission(context)) {
            return 0;
        }
        // The system offers a rationale only after one refusal. It offers none before the first
        // request or after a refusal for good; KEY_ASKED tells those two apart.
        for (String permission : permissions()) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                return 1;
            }
        }
        return BasePreference.getBoolean2(context, KEY_ASKED, false) ? 2 : 1;
    }

    /**
     * Granted already: the callback hears it at once. Otherwise the system asks, and the answer
     * comes to the fragment's onRequestPermissionsResult (see handlePermissionResult).
     */
    public static void requestPermissions(Fragment fragment, PermissionCallback callback) {
        if (hasBluetoothPermission(fragment.requireContext())) {
            callback.onPermissionGranted();
            return;
        }
        // Marked before the request, so any later status check counts the request as asked, even
        // if unanswered.
        BasePreference.putBoolean2(fragment.requireContext(), KEY_ASKED, true);
        fragment.requestPermissions(permissions(), REQUEST_CODE);
    }

    public static void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no grant result counts as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied(denied);
        }
    }

    /**
     * Tells the user what the refused permission is needed for.
     */
    public static void handleDeniedPermission(Context context, String permission) {
        // Every other permission, scan or connect, gets the Bluetooth message.
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            ToastUtils.show2(context, context.getString(StringResources.bluetooth_need_location_permission));
        } else {
            ToastUtils.show2(context, context.getString(StringResources.bluetooth_need_scan_connect_permission));
        }
    }

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied(List<String> deniedPermissions);
    }
}
