package com.health.phone.ui.health.report.base;

import java.time.format.DateTimeFormatter;

/**
 * The date patterns of the reports. Several screens name the same pattern differently; those
 * names are the same formatter.
 */
public class DateFormater {

    /** Request dates and the server's day keys, e.g. 2024-05-06. */
    public static final DateTimeFormatter isoDate = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * These names share isoDate's instance, so changing that pattern changes all of them.
     * DateTimeFormatter is immutable, so one instance can serve every screen and thread.
     */
    public static final DateTimeFormatter ISO_DATE = isoDate;
    public static final DateTimeFormatter REQUEST_DATE = isoDate;
    public static final DateTimeFormatter API_DATE = isoDate;
    public static final DateTimeFormatter DATE_FORMAT = isoDate;

    /** The server's checkTime, e.g. 2024-05-06 08:30:00. */
    public static final DateTimeFormatter dateTime = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Same instance as dateTime. HH is the 24-hour clock, so 20:30 parses without AM or PM.
     */
    public static final DateTimeFormatter PARSE_DATE_TIME = dateTime;

    /** The server's month keys, e.g. 2024-05. */
    public static final DateTimeFormatter yearMonth = DateTimeFormatter.ofPattern("yyyy-MM");

    /** e.g. 2024年5月6日 */
    public static final DateTimeFormatter chineseDateShort = DateTimeFormatter.ofPattern("yyyy年M月d日");
    /**
     * Single M and d don't zero-pad: 2024年5月6日, but 2024年12月25日.
     */
    public static final DateTimeFormatter DISPLAY_DATE = chineseDateShort;

    /** e.g. 5月6日 */
    public static final DateTimeFormatter chineseMonthDayShort = DateTimeFormatter.ofPattern("M月d日");
    /**
     * SELECTED_DAY and SELECTED_DATE are the same formatter, e.g. 5月6日 or 12月25日.
     */
    public static final DateTimeFormatter SELECTED_DAY = chineseMonthDayShort;
    public static final DateTimeFormatter SELECTED_DATE = chineseMonthDayShort;

    /** e.g. 5月 */
    public static final DateTimeFormatter chineseMonthShort = DateTimeFormatter.ofPattern("M月");
    /**
     * CHINESE_MONTH_SHORT and MONTH_FORMAT are the same formatter, e.g. 5月 or 12月.
     */
    public static final DateTimeFormatter CHINESE_MONTH_SHORT = chineseMonthShort;
    public static final DateTimeFormatter MONTH_FORMAT = chineseMonthShort;

    /** e.g. 2024年5月 */
    public static final DateTimeFormatter chineseYearMonthShort = DateTimeFormatter.ofPattern("yyyy年M月");
    /**
     * YEAR_MONTH and MONTH_TITLE are the same formatter, e.g. 2024年5月.
     */
    public static final DateTimeFormatter YEAR_MONTH = chineseYearMonthShort;
    public static final DateTimeFormatter MONTH_TITLE = chineseYearMonthShort;

    /** e.g. 2024年 */
    public static final DateTimeFormatter chineseYear = DateTimeFormatter.ofPattern("yyyy年");
    /**
     * Same instance as chineseYear.
     */
    public static final DateTimeFormatter YEAR_FORMAT = chineseYear;

    /** Month chart axis labels, e.g. 5/6. */
    public static final DateTimeFormatter monthDayShort = DateTimeFormatter.ofPattern("M/d");
    /**
     * Not zero-padded, so 5/6 and 12/25 differ in width.
     */
    public static final DateTimeFormatter AXIS_LABEL = monthDayShort;

    /** e.g. 08:30 */
    public static final DateTimeFormatter hourMinute = DateTimeFormatter.ofPattern("HH:mm");
    /**
     * Zero-padded, 24-hour: 08:30, 20:05.
     */
    public static final DateTimeFormatter DISPLAY_TIME = hourMinute;

    /** e.g. 5/6 08:30 */
    public static final DateTimeFormatter monthDayShortHourMinute = DateTimeFormatter.ofPattern("M/d HH:mm");

    /** e.g. 2024/5/6 08:30 */
    public static final DateTimeFormatter slashDateShortTime = DateTimeFormatter.ofPattern("yyyy/M/d HH:mm");

    /** e.g. 2024年5月6日 08:30 */
    public static final DateTimeFormatter chineseDateTime = DateTimeFormatter.ofPattern("yyyy年M月d日 HH:mm");

    /** File-name stamps, e.g. 20240506083000. */
    public static final DateTimeFormatter compactDateTime = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
}
