package com.health.phone.base.utils;

import java.util.List;

/**
 * Averages of measured values; an empty list gives 0. intAverage/calculateIntValue and
 * floatAverage/calculateFloatValue are the same averages under the names the callers use.
 */
public class BaseListUtils {

    /** Mean rounded to the nearest whole number. */
    public static int intAverage(List<Integer> list) {
        if (list.isEmpty()) {
            return 0;
        }
        // The sum is a long so that many large ints cannot overflow the total.
        long sum = 0;
        for (Integer value : list) {
            // A null element throws NullPointerException when it is unboxed.
            sum += value;
        }
        // Rounds half up: [1, 2] gives 2, and [-3, -2] gives -2.
        return Math.round((float) sum / list.size());
    }

    public static float floatAverage(List<Float> list) {
        if (list.isEmpty()) {
            return 0f;
        }
        float sum = 0f;
        for (Float value : list) {
            sum += value;
        }
        return sum / list.size();
    }

    public static int calculateIntValue(List<Integer> list) {
        return intAverage(list);
    }

    public static float calculateFloatValue(List<Float> list) {
        return floatAverage(list);
    }
}
