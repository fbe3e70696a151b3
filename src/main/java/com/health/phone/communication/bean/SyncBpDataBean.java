/*
 * Mutable record for one synced measurement entry. It holds an index and measure type, long user
 * and calibration ids, a timestamp split into year through second, and the readings sysBlood,
 * diaBlood, heartRate, pr, bloodOxygen and four temperatures. It does no validation or conversion:
 * fields start at 0 and keep whatever the setters are given, so units and scale are fixed by the
 * code that fills it.
 */
package com.health.phone.communication.bean;

public class SyncBpDataBean {

    /**
     * Stored as given; nothing here checks that indexes are unique or in sequence.
     */
    private int index;
    private int measureType;
    /**
     * userId and calibrationId are long, unlike every other field, so they can hold values beyond
     * the int range that a cast to int would cut off.
     */
    private long userId;
    private long calibrationId;
    /**
     * The timestamp is six separate ints, not a date object, and nothing checks ranges, so a month
     * of 13 or a second of 60 is stored unchanged.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    /**
     * Readings are plain ints with no unit or scale applied here; a value of 0 cannot be told
     * apart from one that was never set.
     */
    private int sysBlood;
    private int diaBlood;
    private int heartRate;
    private int pr;
    private int bloodOxygen;
    /**
     * Four separate temperature fields; each setter writes only its own field, so filling one
     * leaves the rest at 0.
     */
    private int bodyTemp;
    private int envTemp;
    private int skinTemp;
    private int mcuTemp;


    public int getBloodOxygen() {
        return bloodOxygen;
    }

    public int getBodyTemp() {
        return bodyTemp;
    }

    public long getCalibrationId() {
        return calibrationId;
    }

    public int getDay() {
        return day;
    }

    public int getDiaBlood() {
        return diaBlood;
    }

    public int getEnvTemp() {
        return envTemp;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getHour() {
        return hour;
    }

    public int getIndex() {
        return index;
    }

    public int getMcuTemp() {
        return mcuTemp;
    }

    public int getMeasureType() {
        return measureType;
    }

    public int getMinute() {
        return minute;
    }

    public int getMonth() {
        return month;
    }

    public int getPr() {
        return pr;
    }

    public int getSecond() {
        return second;
    }

    public int getSkinTemp() {
        return skinTemp;
    }

    public int getSysBlood() {
        return sysBlood;
    }

    public long getUserId() {
        return userId;
    }

    public int getYear() {
        return year;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public void setBodyTemp(int bodyTemp) {
        this.bodyTemp = bodyTemp;
    }

    public void setCalibrationId(long calibrationId) {
        this.calibrationId = calibrationId;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDiaBlood(int diaBlood) {
        this.diaBlood = diaBlood;
    }

    public void setEnvTemp(int envTemp) {
        this.envTemp = envTemp;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMcuTemp(int mcuTemp) {
        this.mcuTemp = mcuTemp;
    }

    public void setMeasureType(int measureType) {
        this.measureType = measureType;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setSkinTemp(int skinTemp) {
        this.skinTemp = skinTemp;
    }

    public void setSysBlood(int sysBlood) {
        this.sysBlood = sysBlood;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Stores the year exactly as passed; no two-digit or four-digit form is enforced.
     */
    public void setYear(int year) {
        this.year = year;
    }

    /**
     * The log label reads SyncWatchBpDataBean, not the class name, so searches in log output must
     * use that string; fields print in declaration order.
     */
    @Override
    public String toString() {
        return "SyncWatchBpDataBean{" +
                "index=" + index +
                ", measureType=" + measureType +
                ", userId=" + userId +
                ", calibrationId=" + calibrationId +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", sysBlood=" + sysBlood +
                ", diaBlood=" + diaBlood +
                ", heartRate=" + heartRate +
                ", pr=" + pr +
                ", bloodOxygen=" + bloodOxygen +
                ", bodyTemp=" + bodyTemp +
                ", envTemp=" + envTemp +
                ", skinTemp=" + skinTemp +
                ", mcuTemp=" + mcuTemp +
                '}';
    }
}
