/*
 * Formats a date with a SimpleDateFormat pattern in the device's default locale. A new formatter
 * is built on each call, so calls share no formatter state.
 */
package com.health.phone.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date to text with a pattern.
 */
public class BaseDateFormatUtil {

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
