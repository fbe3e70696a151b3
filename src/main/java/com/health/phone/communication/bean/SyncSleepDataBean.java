/*
 * Holds one sleep record received from the watch during a sync: its place in the batch, the user,
 * a data type, a start date and time split into fields, and a duration.
 */
package com.health.phone.communication.bean;

/**
 * One synced sleep record (batch frame 0xCC); index is the batch index. Fields stay 0 until set.
 */
public class SyncSleepDataBean {

    /**
     * The only field with a getter. It orders or identifies a record within its batch.
     */
    private int index;
    private long userId;
    /**
     * Stored as received; the meaning of each value is not defined here.
     */
    private int dataType;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    /**
     * Unit is not stated here; it is kept as the raw received number.
     */
    private int duration;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // Apart from getIndex, this is the only way the stored values come back out of the bean.
        // Every field is listed, including those still at 0.
        return "SyncSleepDataBean{" +
                "index=" + index +
                ", userId=" + userId +
                ", dataType=" + dataType +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", duration=" + duration +
                '}';
    }
}
