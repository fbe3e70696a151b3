/*
 * Holds one blood-pressure reading as text: systolic and diastolic pressure, heart rate, check
 * time, data source and an id. The list screens fill it by mapping each JSON row of the
 * blood-pressure list reply through BaseJsonUtils.parseObject. Adapters then show it, and in the
 * day screen its numbers are turned into ints for the result screen.
 */
package com.health.phone.ui.health.report.bp.data;

import androidx.annotation.NonNull;

public class BpDayItem {

    private String bloodSys; // 收缩压
    private String bloodDia; // 舒张压
    private String checkTime; // 检查时间
    private String heartRate; // 心率
    private String source; // 数据来源
    private String id;

    public BpDayItem() {
    }

    /**
     * Leaves id null; the heart-rate value arrives as the parameter pr.
     */
    public BpDayItem(String bloodSys, String bloodDia, String checkTime, String pr, String source) {
        this.bloodSys = bloodSys;
        this.bloodDia = bloodDia;
        this.checkTime = checkTime;
        this.heartRate = pr;
        this.source = source;
    }

    /**
     * Same as the five-argument form, but also sets id.
     */
    public BpDayItem(String id, String bloodSys, String bloodDia, String checkTime, String pr, String source) {
        this.id = id;
        this.bloodSys = bloodSys;
        this.bloodDia = bloodDia;
        this.checkTime = checkTime;
        this.heartRate = pr;
        this.source = source;
    }

    public String getBloodDia() {
        return bloodDia;
    }

    public void setBloodDia(String bloodDia) {
        this.bloodDia = bloodDia;
    }

    public String getBloodSys() {
        return bloodSys;
    }

    public void setBloodSys(String bloodSys) {
        this.bloodSys = bloodSys;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }


    /**
     * Single-line dump of all six fields for logging; null fields print as null.
     */
    @NonNull
    @Override
    public String toString() {
        return "id:" + id + " bloodSys:" + bloodSys + " bloodDia:" + bloodDia + " checkTime:" + checkTime + " heartRate:" + heartRate + " source:" + source;
    }
}
