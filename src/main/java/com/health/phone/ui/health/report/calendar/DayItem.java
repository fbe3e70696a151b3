package com.health.phone.ui.health.report.calendar;

import java.time.LocalDate;

/**
 * One cell of the month grid: the day number, whether it belongs to the shown month, is today,
 * has measurements, is selected or lies in the future (disabled), and its date.
 */
public class DayItem {

    private final int day;
    private final boolean currentMonth;
    private final boolean today;
    /**
     * hasData and selected are the only fields that can change after construction.
     */
    private boolean hasData;
    private boolean selected;
    private final boolean disabled;
    private final LocalDate date;

    public DayItem(int day, boolean currentMonth, boolean today, boolean hasData, boolean selected) {
        // Cells made this way are never disabled and have a null date, so getDate() may return
        // null.
        this(day, currentMonth, today, hasData, selected, false, null);
    }

    public DayItem(int day, boolean currentMonth, boolean today, boolean hasData, boolean selected,
                   boolean disabled, LocalDate date) {
        this.day = day;
        this.currentMonth = currentMonth;
        this.today = today;
        this.hasData = hasData;
        this.selected = selected;
        this.disabled = disabled;
        this.date = date;
    }

    public int getDay() {
        return day;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public boolean isToday() {
        return today;
    }

    public boolean hasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Set only through the long constructor; the short one always gives false.
     */
    public boolean isDisabled() {
        return disabled;
    }

    public LocalDate getDate() {
        return date;
    }
}
