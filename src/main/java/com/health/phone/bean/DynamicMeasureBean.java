/*
 * Carries one reading from a dynamic measurement: device code and type, oxygen saturation, heart
 * rate, four temperatures, a check time and check number as strings, plus an int checkInterval.
 * Accessors only store and return values; nothing is parsed or validated. toString prints the ten
 * string fields and leaves out checkInterval.
 */
package com.health.phone.bean;

/**
 * 动态测量实体
 */
public class DynamicMeasureBean {
    private String deviceCode;
    private String bloodOxygenSaturation;
    private String heartRate;
    private String ambientTemperature;
    private String mcuTemperature;
    private String skinTemperature;
    private String bodyTemperature;
    /**
     * Kept as text in whatever format the caller supplies.
     */
    private String checkTime;
    private String deviceType;
    private String checkNo;
    /**
     * The only primitive field: an object whose interval was never set reads 0 here, while unset
     * string fields read null.
     */
    private int checkInterval;//间隔时间
    public String getAmbientTemperature() {
        return ambientTemperature;
    }

    public String getBloodOxygenSaturation() {
        return bloodOxygenSaturation;
    }

    public String getBodyTemperature() {
        return bodyTemperature;
    }

    public int getCheckInterval() {
        return checkInterval;
    }

    public String getCheckNo() {
        return checkNo;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public String getMcuTemperature() {
        return mcuTemperature;
    }

    public String getSkinTemperature() {
        return skinTemperature;
    }

    /**
     * Setters keep the given reference, so null and empty strings both pass through unchanged.
     */
    public void setAmbientTemperature(String ambientTemperature) {
        this.ambientTemperature = ambientTemperature;
    }

    public void setBloodOxygenSaturation(String bloodOxygenSaturation) {
        this.bloodOxygenSaturation = bloodOxygenSaturation;
    }

    public void setBodyTemperature(String bodyTemperature) {
        this.bodyTemperature = bodyTemperature;
    }

    /**
     * Any int is stored, including 0 or a negative value; no range check happens here.
     */
    public void setCheckInterval(int checkInterval) {
        this.checkInterval = checkInterval;
    }

    public void setCheckNo(String checkNo) {
        this.checkNo = checkNo;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public void setMcuTemperature(String mcuTemperature) {
        this.mcuTemperature = mcuTemperature;
    }

    public void setSkinTemperature(String skinTemperature) {
        this.skinTemperature = skinTemperature;
    }

    @Override
    public String toString() {
        // Each value sits in single quotes, so heartRate 72 prints heartRate='72', an empty string
        // prints '' and a null prints 'null'; the int checkInterval does not appear.
        return "DynamicMeasureBean{" +
                "deviceCode='" + deviceCode + '\'' +
                ", bloodOxygenSaturation='" + bloodOxygenSaturation + '\'' +
                ", heartRate='" + heartRate + '\'' +
                ", ambientTemperature='" + ambientTemperature + '\'' +
                ", mcuTemperature='" + mcuTemperature + '\'' +
                ", skinTemperature='" + skinTemperature + '\'' +
                ", bodyTemperature='" + bodyTemperature + '\'' +
                ", checkTime='" + checkTime + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", checkNo='" + checkNo + '\'' +
                '}';
    }
}
