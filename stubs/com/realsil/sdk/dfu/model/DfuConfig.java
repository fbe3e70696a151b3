/*
 * Stand-in for the Realsil DFU SDK's upgrade settings (a device SDK, not served): the image file
 * and where it goes.
 */
package com.realsil.sdk.dfu.model;

public class DfuConfig {
    private int channelType;
    private String address;
    private String filePath;
    private String fileSuffix;
    private int otaWorkMode;

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public void setOtaWorkMode(int otaWorkMode) {
        this.otaWorkMode = otaWorkMode;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getAddress() {
        return address;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public int getOtaWorkMode() {
        return otaWorkMode;
    }
}
