/*
 * Holds one health card's id, title, value, unit, icon and check time for HealthCardAdaper. Only
 * check time, value and icon can be changed after construction.
 */
package com.health.phone.ui.health.data;

//Data class for each card
public class HealthCardItem {
    private int id;
    private String  title;
    /**
     * Display value as text. HealthCardAdaper treats null or empty as no data.
     */
    private String data;
    private String  unit;
    private int     icon;
    /**
     * Raw time text. HealthCardAdaper passes it through BaseStringUtil.formatTime only when it is
     * non-empty.
     */
    private String  checkTime;

    /**
     * Leaves id and icon at 0 and every string null. The adapter then shows the no-data view and
     * clears the check time.
     */
    public HealthCardItem(){

    }

    public HealthCardItem(int id, String title, String data, String unit, int icon, String checkTime) {
        this.id = id;
        this.title = title;
        this.data = data;
        this.unit = unit;
        this.icon = icon;
        this.checkTime = checkTime;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getData() {
        return data;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }


    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setData(String data) {
        this.data = data;
    }


    public void setIcon(int icon) {
        this.icon = icon;
    }
}
