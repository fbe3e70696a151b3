/*
 * Stand-in for the Realsil DFU SDK's device information (a device SDK, not served): what the device
 * reported when the DFU connection became ready.
 */
package com.realsil.sdk.dfu.model;

public class OtaDeviceInfo {
    private final String address;
    private final String firmwareVersion;

    public OtaDeviceInfo(String address, String firmwareVersion) {
        this.address = address;
        this.firmwareVersion = firmwareVersion;
    }

    public String getAddress() {
        return address;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }
}
