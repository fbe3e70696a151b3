package com.health.phone.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * dp conversion and window set-up. dp2px and dpToPx are the same conversion under the names the
 * callers use; keepScreenOn, initScreen and setupScreen likewise.
 */
public class BaseScreenUtil {

    public static float dp2px(Context context, float dp) {
        // density is pixels per dp: at 3.0, 10dp gives 30px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Rounded to whole pixels, for layout margins. */
    public static int dipToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds positive values to nearest: 3dp at density 1.5 gives
        // 4.5 + 0.5, so 5px.
        return (int) (dp2px(context, dp) + 0.5f);
    }

    /** Dialog as wide as the screen, as tall as its content. */
    public static void adaptDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // MATCH_PARENT width fills the screen; WRAP_CONTENT height follows the dialog's
            // content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Keeps the screen on while the activity is shown (measuring screens). */
    public static void keepScreenOn(Activity activity) {
        // The flag applies only to this activity's window; the screen may sleep once the window is
        // gone.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void initScreen(Activity activity) {
        keepScreenOn(activity);
    }

    public static void setupScreen(Activity activity) {
        keepScreenOn(activity);
    }
}
