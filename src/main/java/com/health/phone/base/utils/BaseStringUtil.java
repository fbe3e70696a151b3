/*
 * Small string checks: null-or-empty, and an email shape check with a two-name alias. It also
 * turns a minute-of-day value or a full check time into short time labels.
 */
package com.health.phone.base.utils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks and time labels.
 */
public class BaseStringUtil {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final DateTimeFormatter CHECK_TIME_IN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter CHECK_TIME_OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /**
     * Only null and "" count as empty. " " is not empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    public static boolean isValidEmail(String s) {
        return isEmail(s);
    }

    /** Minutes of the day (0..1440) as "HH:mm"; 1440 gives "24:00". */
    public static String formatMinutes(float minutes) {
        // The fraction is dropped, not rounded: 90.7 becomes 90, which shows as "01:30".
        int total = (int) minutes;
        return String.format(Locale.US, "%02d:%02d", total / 60, total % 60);
    }

    /** Minutes of the day (0..1440) as "HH:mm". */
    public static String formatTime(float minutes) {
        return formatMinutes(minutes);
    }

    /** A checkTime "yyyy-MM-dd HH:mm:ss" shown as "yyyy-MM-dd HH:mm". */
    public static String formatTime(String checkTime) {
        // Any text not in "yyyy-MM-dd HH:mm:ss" throws DateTimeParseException. The seconds are
        // dropped from the output.
        return LocalDateTime.parse(checkTime, CHECK_TIME_IN).format(CHECK_TIME_OUT);
    }
}
