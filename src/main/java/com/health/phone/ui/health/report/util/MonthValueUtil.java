/*
 * Turns a 1-based month number into its localized month-name string, and returns an empty string
 * for any number outside 1 to 12.
 */
package com.health.phone.ui.health.report.util;

import app.resources.StringResources;

import android.content.Context;

public class MonthValueUtil {
    /**
     * Each case is written as a 0-based index plus one, so the input must be 1-based. Passing 1
     * gives the first month's string, while a 0-based month such as 0 falls through to the empty
     * result.
     */
    public static String getMonthName(Context context,int month){
        switch (month) {
            case 0 + 1:
                return context.getString(StringResources.month_1_with_bs);
            case 1 + 1:
                return context.getString(StringResources.month_2_with_bs);
            case 2 + 1:
                return context.getString(StringResources.month_3_with_bs);
            case 3 + 1:
                return context.getString(StringResources.month_4_with_bs);
            case 4 + 1:
                return context.getString(StringResources.month_5_with_bs);
            case 5 + 1:
                return context.getString(StringResources.month_6_with_bs);
            case 6 + 1:
                return context.getString(StringResources.month_7_with_bs);
            case 7 + 1:
                return context.getString(StringResources.month_8_with_bs);
            case 8 + 1:
                return context.getString(StringResources.month_9_with_bs);
            case 9 + 1:
                return context.getString(StringResources.month_10_with_bs);
            case 10 + 1:
                return context.getString(StringResources.month_11_with_bs);
            case 11 + 1:
                return context.getString(StringResources.month_12_with_bs);
        }
        // Reached for 0, for negative numbers and for anything above 12.
        return "";
    }
}
