/*
 * Holds one body-temperature reading. The time and temperature are kept as unparsed strings, and
 * source is an integer code.
 */
package com.health.phone.ui.health.report.temp.data;

public class TempDayItem {
    private String checkTime;
    private String bodyTemperature;
    private int source;

    public String getBodyTemperature() {
        return bodyTemperature;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public int getSource() {
        return source;
    }

    public void setBodyTemperature(String bodyTemperature) {
        this.bodyTemperature = bodyTemperature;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
