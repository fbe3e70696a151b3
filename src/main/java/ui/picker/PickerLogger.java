/*
 * Writes debug-level log lines tagged AndroidPicker, but only while the debug flag is set.
 */
package ui.picker;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * 日志
 */
public abstract class PickerLogger {

    /**
     * Starts false and this class never changes it, so log returns before doing any work.
     */
    private static boolean debug = false;

    public static void log(@NonNull Object o) {
        if (!debug) {
            return;
        }
        // toString is called only past the flag check, so with debug off no message text is built.
        Log.d("AndroidPicker", o.toString());
    }

}
