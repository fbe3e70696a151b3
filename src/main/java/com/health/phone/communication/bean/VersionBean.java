/*
 * Holds four version strings: firmware, image resource, hardware and algorithm. Each starts null
 * and is stored exactly as set, so no parsing or comparison of versions happens here.
 */
package com.health.phone.communication.bean;

public class VersionBean {

    private String fwVersion;
    private String imgResVersion;
    private String hwVersion;
    private String algVersion;

    public String getAlgVersion() {
        return algVersion;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public String getImgResVersion() {
        return imgResVersion;
    }

    public void setAlgVersion(String algVersion) {
        this.algVersion = algVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public void setImgResVersion(String imgResVersion) {
        this.imgResVersion = imgResVersion;
    }

    /**
     * Each value is wrapped in single quotes, so an unset field prints as 'null' and an empty one
     * as '', which keeps the two cases apart in logs.
     */
    @Override
    public String toString() {
        return "VersionBean{" +
                "fwVersion='" + fwVersion + '\'' +
                ", imgResVersion='" + imgResVersion + '\'' +
                ", hwVersion='" + hwVersion + '\'' +
                ", algVersion='" + algVersion + '\'' +
                '}';
    }
}
