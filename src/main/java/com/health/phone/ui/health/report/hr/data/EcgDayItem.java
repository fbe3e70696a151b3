/*
 * Holds one ECG reading as a serializable value: an id, a heart rate, a check time, the threescend
 * sample string, a file URL and an image resource id. Both detail screens get it back from the
 * "item" Intent extra, and that transfer is why it implements Serializable, so any field added
 * here must also be serializable.
 */
package com.health.phone.ui.health.report.hr.data;

import java.io.Serializable;

public class EcgDayItem implements Serializable {

    private int id;
    private int heartRate;
    /**
     * The detail screens parse this with DateFormater.dateTime, so it must match that pattern or
     * LocalDateTime.parse throws.
     */
    private String checkTime;
    /**
     * Comma-separated numbers that EcgDetailActivity turns into chart points; if the string
     * contains "E" anywhere, every entry is read as a double, otherwise each entry must parse as a
     * plain long.
     */
    private String threescend;
    private String fileUrl;
    private int imgResId;

    public EcgDayItem() {

    }

    public EcgDayItem(int id, int heartRate, String checkTime, String threescend, String fileUrl, int imgResId) {
        this.id = id;
        this.heartRate = heartRate;
        this.checkTime = checkTime;
        this.threescend = threescend;
        this.fileUrl = fileUrl;
        this.imgResId = imgResId;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getId() {
        return id;
    }

    public int getImgResId() {
        return imgResId;
    }

    public String getThreescend() {
        return threescend;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public void setThreescend(String threescend) {
        this.threescend = threescend;
    }

    @Override
    public String toString() {
        return "EcgDayItem{" +
                "id=" + id +
                ", heartRate=" + heartRate +
                ", checkTime='" + checkTime + '\'' +
                ", threescend='" + threescend + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", imgResId=" + imgResId +
                '}';
    }
}
