/*
 * Plain mutable record of one blood oxygen reading: an integer saturation, its check time kept as
 * an unformatted string, and an integer source value.
 */
package com.health.phone.ui.health.report.bo.data;

public class BoDayItem {
    /**
     * Fields are public, so they can be changed directly as well as through the setters below.
     */
    public int bloodOxygenSaturation;

    public String checkTime;

    public int source;

    /**
     * Leaves saturation and source at 0 and checkTime null until the setters are called.
     */
    public BoDayItem() {}

    public BoDayItem(int bloodOxygenSaturation, String checkTime, int source) {
        this.bloodOxygenSaturation = bloodOxygenSaturation;
        this.checkTime = checkTime;
        this.source = source;
    }

    // Getter方法
    public int getBloodOxygenSaturation() {
        return bloodOxygenSaturation;
    }
    public String getCheckTime() {
        return checkTime;
    }
    public int getSource() {
        return source;
    }

    // Setter方法
    public void setBloodOxygenSaturation(int bloodOxygenSaturation) {
        this.bloodOxygenSaturation = bloodOxygenSaturation;
    }
    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }
    public void setSource(int source) {
        this.source = source;
    }
}
