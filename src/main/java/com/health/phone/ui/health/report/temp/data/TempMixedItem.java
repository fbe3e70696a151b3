/*
 * Wraps a row for a mixed list, where type tells a date header from a reading.
 */
package com.health.phone.ui.health.report.temp.data;

public class TempMixedItem {
    /**
     * The constructor does not check type against the other fields. Any combination of type, date
     * and item is accepted as given.
     */
    public static final int TYPE_DATE = 0;
    public static final int TYPE_CONTENT = 1;

    private int type;
    private String date;
    private TempDayItem item;

    public TempMixedItem(int type, String date, TempDayItem item) {
        this.type = type;
        this.date = date;
        this.item = item;
    }

    public String getDate() {
        return date;
    }

    public TempDayItem getItem() {
        return item;
    }

    public int getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setItem(TempDayItem item) {
        this.item = item;
    }

    public void setType(int type) {
        this.type = type;
    }
}
