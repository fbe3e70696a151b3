/*
 * Mutable record for one synced entry with an index, a measure type, a long user id, a timestamp
 * split into year through second, and the values hr, bo, steps and temp. There is no validation,
 * conversion or toString, so logging it shows only the default object text. Every field starts at
 * 0 and keeps exactly what its setter receives.
 */
package com.health.phone.communication.bean;

public class SyncDynamicDataBean {

    private int index;
    private int measureType;
    /**
     * Stored and returned unchanged, with no range check.
     */
    private int hr;

    private int bo;
    /**
     * steps is an int like the other values, so a count above 2147483647 cannot be held.
     */
    private int steps;
    private int temp;
    /**
     * The only long field; the rest are int.
     */
    private long userId;
    /**
     * Same split timestamp as SyncBpDataBean, stored without range checks, so a day of 0 stays 0.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public int getBo() {
        return bo;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getHr() {
        return hr;
    }

    public int getIndex() {
        return index;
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

    public int getSecond() {
        return second;
    }

    public int getSteps() {
        return steps;
    }

    public int getTemp() {
        return temp;
    }

    public long getUserId() {
        return userId;
    }

    public int getYear() {
        return year;
    }

    public void setBo(int bo) {
        this.bo = bo;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public void setIndex(int index) {
        this.index = index;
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

    public void setSecond(int second) {
        this.second = second;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
