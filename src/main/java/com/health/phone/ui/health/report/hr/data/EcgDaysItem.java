/*
 * Wraps one row of a flat list that mixes date rows and ECG reading rows: type says which kind,
 * date holds the date text and item holds the reading.
 */
package com.health.phone.ui.health.report.hr.data;

public class EcgDaysItem {

    /**
     * Codes for the type field; nothing here checks that type agrees with whether date or item is
     * set.
     */
    public static final int TYPE_DATE = 0;

    public static final int TYPE_CONTENT = 1;

    private int type;

    private String date;

    private EcgDayItem item;

    public EcgDaysItem(int type, String date, EcgDayItem item) {
        this.type = type;
        this.date = date;
        this.item = item;
    }

    public String getDate() {
        return date;
    }

    public EcgDayItem getItem() {
        return item;
    }

    public int getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setItem(EcgDayItem item) {
        this.item = item;
    }

    public void setType(int type) {
        this.type = type;
    }
}
