/*
 * Reads the Bluetooth device Parcelable extra from an Intent. On Android 13 (TIRAMISU) and newer
 * it uses the typed lookup; on older releases it uses an untyped read followed by a runtime class
 * check.
 */
package app.compat;

import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;

public abstract class IntentCompat {
    public static Object getParcelableExtra(Intent intent, Class cls) {
        Parcelable parcelableExtra;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE", cls);
        }
        parcelableExtra = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        // isInstance is false for null, so both a missing extra and one of another class give
        // null.
        if (!cls.isInstance(parcelableExtra)) {
            return null;
        }
        return parcelableExtra;
    }
}
