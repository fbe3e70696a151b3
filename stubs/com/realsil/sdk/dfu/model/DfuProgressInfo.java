/*
 * Stand-in for the Realsil DFU SDK's progress report (a device SDK, not served): how much of the
 * image has reached the device.
 */
package com.realsil.sdk.dfu.model;

public class DfuProgressInfo {
    private final int bytesSent;
    private final int imageSize;

    public DfuProgressInfo(int bytesSent, int imageSize) {
        this.bytesSent = bytesSent;
        this.imageSize = imageSize;
    }

    /** Percent of the image sent, 0..100. */
    public int getTotalProgress() {
        return imageSize == 0 ? 100 : (int) (bytesSent * 100L / imageSize);
    }
}
