/*
 * Stand-in for the Realsil DFU SDK's work-mode answer (a device SDK, not served): the mode the
 * adapter picks for a requested one (a(), as the app calls it).
 */
package com.realsil.sdk.dfu.model;

public class OtaModeInfo {
    private final int workMode;

    public OtaModeInfo(int workMode) {
        this.workMode = workMode;
    }

    public int a() {
        return workMode;
    }
}
