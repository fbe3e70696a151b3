/*
 * Holds one heart-rate sample: a check time, a heart rate value and a source code. The fields stay
 * null or 0 until the setters fill them.
 */
package com.health.phone.ui.health.report.hr.data;

public class HrDayItem {

    private String checkTime;
    private int heartRate;
    private int source;

    public String getCheckTime() {
        return checkTime;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getSource() {
        return source;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setSource(int source) {
        this.source = source;
    }

}
