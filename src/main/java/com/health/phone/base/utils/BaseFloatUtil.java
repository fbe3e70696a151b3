package com.health.phone.base.utils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Float values read from text.
 */
public class BaseFloatUtil {
    private static final DateTimeFormatter CHECK_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A checkTime "yyyy-MM-dd HH:mm:ss" as minutes of its day (0..1440), seconds as a fraction. */
    public static float parseMinutesOfDay(String checkTime) {
        // Throws DateTimeParseException unless the text matches the pattern exactly.
        LocalDateTime time = LocalDateTime.parse(checkTime, CHECK_TIME);
        // For example, 08:30:30 gives 510.5 and 23:59:59 gives about 1439.98.
        return time.getHour() * 60 + time.getMinute() + time.getSecond() / 60f;
    }
}
