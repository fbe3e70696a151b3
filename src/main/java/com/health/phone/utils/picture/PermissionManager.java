package com.health.phone.utils.picture;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.health.phone.base.preference.BasePreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions by type: 1 storage (pictures), 2 contacts, 3 camera. The type is also the
 * request code, so the activity's onRequestPermissionsResult sees the same number.
 */
public class PermissionManager {

    /**
     * One flag per type, e.g. "permission_requested_1" for storage.
     */
    private static final String KEY_REQUESTED = "permission_requested_";

    public interface PermissionResultCallback {
        void onPermissionGranted();

        void onPermissionDenied(List<String> deniedPermissions);
    }

    /**
     * An unknown type has no permissions. It therefore counts as granted, and requestPermission
     * reports granted at once.
     */
    private static String[] permissionsOf(int type) {
        switch (type) {
            case 1:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case 2:
                return new String[]{Manifest.permission.READ_CONTACTS};
            case 3:
                return new String[]{Manifest.permission.CAMERA};
            default:
                return new String[0];
        }
    }

    private static boolean granted(Activity activity, int type) {
        for (String permission : permissionsOf(type)) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 0 granted; 1 not granted and may be asked (never asked, or refused once and the system
     * offers an explanation); 2 refused for good (asked before and the system no longer asks).
     */
    public static int getPermissionState(Activity activity, int type) {
        if (granted(activity, type)) {
            return 0;
        }
        // Checked before the rationale, because the rationale is also absent before the first
        // request.
        if (!BasePreference.getBoolean2(activity, KEY_REQUESTED + type, false)) {
            return 1;
        }
        for (String permission : permissionsOf(type)) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return 1;
            }
        }
        return 2;
    }

    /** Already granted: the callback hears it at once; otherwise the system asks (request code = type). */
    public static void requestPermission(Activity activity, int type, PermissionResultCallback callback) {
        // The callback may be null; a granted permission then just returns.
        if (granted(activity, type)) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
            return;
        }
        // Set before asking, so a later refusal without rationale reads as state 2.
        BasePreference.putBoolean2(activity, KEY_REQUESTED + type, true);
        activity.requestPermissions(permissionsOf(type), type);
    }

    /** Passes a permission result on: granted when every permission was granted. */
    public static void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                      PermissionResultCallback callback) {
        // The request code is not checked, so the caller passes only results of this class's
        // requests. A permission without a grant result is left out of denied.
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty result, from an interrupted request, reaches no callback.
        if (callback == null || permissions.length == 0) {
            return;
        }
        if (denied.isEmpty()) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied(denied);
        }
    }

    /** After a refusal: refused for good, the app's settings page opens so it can be granted there. */
    public static void handlePermissionDenied(Activity activity, int type) {
        // State 1, where the system may still ask, opens nothing.
        if (getPermissionState(activity, type) == 2) {
            openPermissionSettings(activity, type);
        }
    }

    /** The app's page in the system settings, where the permission of this type can be granted. */
    public static void openPermissionSettings(Activity activity, int type) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
