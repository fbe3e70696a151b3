/*
 * Converts pixels to dp by dividing by display density, e.g. 30 px at density 3 gives 10.
 */
package com.health.phone.utils;

import android.content.Context;

public class DpUtil {
    public static float pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return px / density;
    }
}
