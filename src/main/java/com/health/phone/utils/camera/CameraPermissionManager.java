/*
 * Decides whether the phone can take a picture and holds the camera permission.
 * checkCameraHardware looks for front and back lenses through Camera2 and reports them, or calls
 * onUnavailable. checkCameraPermissions either reports a held permission at once or starts the
 * system request, whose answer goes to the activity rather than to the listener. openAppSettings
 * opens the app's page in the system settings.
 */
package com.health.phone.utils.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * Camera checks before taking a picture: whether the phone has a usable camera (and which lenses),
 * and the camera permission.
 */
public class CameraPermissionManager {

    /** Request code of the camera permission request. */
    public static final int REQUEST_CAMERA_PERMISSION = 3;

    /**
     * Callbacks of both checks; each call reaches at most one of them.
     */
    public interface CameraPermissionListener {
        void onPermissionsGranted();

        void onUnavailable();

        void onCameraChecked(boolean hasFrontCamera, boolean hasBackCamera);
    }

    /** Reports the front and back lenses, or onUnavailable when the phone has no camera. */
    public static void checkCameraHardware(Activity activity, CameraPermissionListener listener) {
        // Both flags stay false when the system declares no camera feature, which leads to
        // onUnavailable.
        boolean front = false;
        boolean back = false;
        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
            try {
                // Lenses facing neither front nor back, such as external ones, set no flag.
                for (String id : manager.getCameraIdList()) {
                    Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                    if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                        front = true;
                    } else if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                        back = true;
                    }
                }
            } catch (CameraAccessException | RuntimeException e) {
                // A failed camera query counts as no camera, even if a lens was found before the
                // failure.
                front = false;
                back = false;
            }
        }
        if (front || back) {
            listener.onCameraChecked(front, back);
        } else {
            listener.onUnavailable();
        }
    }

    /** Granted: onPermissionsGranted; otherwise the system asks for it. */
    public static void checkCameraPermissions(Activity activity, CameraPermissionListener listener) {
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionsGranted();
        } else {
            // The listener hears nothing here; the answer comes to the activity's
            // onRequestPermissionsResult with request code 3.
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
