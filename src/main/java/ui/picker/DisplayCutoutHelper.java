/*
 * Writes a display cutout mode into window layout params; the platform reads it when the params
 * are applied to a window.
 */
package ui.picker;

import android.view.WindowManager;

import androidx.annotation.NonNull;

public abstract class DisplayCutoutHelper {

    public static void setLayoutInDisplayCutoutMode(@NonNull WindowManager.LayoutParams params, int mode) {
        // The value is stored as given, with no range check; params must not be null.
        params.layoutInDisplayCutoutMode = mode;
    }


}
