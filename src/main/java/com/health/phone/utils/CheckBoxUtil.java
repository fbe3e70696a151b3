package com.health.phone.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class CheckBoxUtil {

    /**
     * Shake animation for a view
     *
     * @param context The context to access resources
     * @param view    The view to apply the shake animation to
     */
    public static void shake(Context context, View view) {
        // Moves up to 10 px right. The cycle interpolator swings the view back and forth on each
        // pass.
        Animation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(100L);
        shake.setInterpolator(context, android.R.anim.cycle_interpolator);
        shake.setRepeatCount(5);
        // Each of the 5 repeats runs in the opposite direction.
        shake.setRepeatMode(Animation.REVERSE);
        view.startAnimation(shake);
    }
}
