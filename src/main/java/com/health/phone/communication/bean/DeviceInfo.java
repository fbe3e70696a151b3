/*
 * Holds the state of the device the phone works with: a type code, flags for bound, phone
 * Bluetooth on, connected and ready, plus MAC, name and rssi. A lazily created shared instance
 * serves as the current device. The public constructors make separate objects whose values reach
 * the shared instance only when passed to setDeviceInfo. clearDeviceInfo and setDeviceInfo reset
 * or overwrite that shared state in place, so references to it stay valid.
 */
package com.health.phone.communication.bean;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

    /**
     * The only type constant declared here; deviceType is 0 after the no-argument constructor and
     * after clearDeviceInfo.
     */
    public static final int DEVICE_TYPE_WMS143_01_WATCH = 1;//wms143-01

    private int deviceType;
    private boolean isBindDevice;
    private boolean isOpenPhoneBle;
    private boolean isConnected;
    /**
     * Only setReady, setDeviceInfo and clearDeviceInfo change this flag; no constructor takes it,
     * so new objects always start with it false.
     */
    private boolean isReady;

    /**
     * 当前用户连接设备的mac
     */
    private String deviceMac;
    /**
     * 当前用户连接设备的name
     */
    private String deviceName;

    /**
     * Set only by the three-argument constructor and setRssi; neither clearDeviceInfo nor
     * setDeviceInfo changes it.
     */
    private int rssi;

    public DeviceInfo() {
    }

    /**
     * Leaves deviceType at 0 and every flag false; only MAC, name and rssi are filled.
     */
    public DeviceInfo(String deviceMac, String deviceName, int rssi) {
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
        this.rssi = rssi;
    }

    /**
     * isOpenPhoneBle and isReady stay false and rssi stays 0.
     */
    public DeviceInfo(int deviceType, boolean isBindDevice, boolean isConnected, String deviceMac, String deviceName) {
        this.deviceType = deviceType;
        this.isBindDevice = isBindDevice;
        this.isConnected = isConnected;
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
    }

    public DeviceInfo(int deviceType, boolean isBindDevice, boolean isOpenPhoneBle,
                      boolean isConnected, String deviceMac, String deviceName) {
        this.deviceType = deviceType;
        this.isBindDevice = isBindDevice;
        this.isOpenPhoneBle = isOpenPhoneBle;
        this.isConnected = isConnected;
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
    }

    /**
     * Only type, bind flag, MAC and name are set; the connection and Bluetooth flags stay false.
     */
    public DeviceInfo(int deviceType, boolean isBindDevice, String deviceMac, String deviceName) {
        this.deviceType = deviceType;
        this.isBindDevice = isBindDevice;
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
    }

    private static DeviceInfo instance;

    /**
     * Created on the first call and never replaced afterwards, so callers may keep the reference;
     * it is a different object from any built with the public constructors.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }


    /**
     * Resets to the no-argument defaults except that MAC and name become empty strings instead of
     * null; rssi keeps its value.
     */
    public void clearDeviceInfo() {
        this.deviceType = 0;
        this.isBindDevice = false;
        this.isOpenPhoneBle = false;
        this.isConnected = false;
        this.isReady = false;
        this.deviceMac = "";
        this.deviceName = "";
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getRssi() {
        return rssi;
    }

    public boolean isBindDevice() {
        return isBindDevice;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public boolean isOpenPhoneBle() {
        return isOpenPhoneBle;
    }

    public boolean isReady() {
        return isReady;
    }

    public void setBindDevice(boolean bindDevice) {
        isBindDevice = bindDevice;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    /**
     * Copies every field except rssi from the argument. A null argument throws
     * NullPointerException at the first getter call, before any field changes.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceType = deviceInfo.getDeviceType();
        this.isBindDevice = deviceInfo.isBindDevice();
        this.isOpenPhoneBle = deviceInfo.isOpenPhoneBle();
        this.isConnected = deviceInfo.isConnected();
        this.isReady = deviceInfo.isReady();
        this.deviceMac = deviceInfo.getDeviceMac();
        this.deviceName = deviceInfo.getDeviceName();
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setOpenPhoneBle(boolean openPhoneBle) {
        isOpenPhoneBle = openPhoneBle;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    public String toString() {
        // Prints rssi too, even though setDeviceInfo and clearDeviceInfo leave it alone, so a
        // logged value can come from an earlier source.
        return "DeviceInfo{" +
                "deviceType=" + deviceType +
                ", isBindDevice=" + isBindDevice +
                ", isOpenPhoneBle=" + isOpenPhoneBle +
                ", isConnected=" + isConnected +
                ", isReady=" + isReady +
                ", deviceMac='" + deviceMac + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", rssi=" + rssi +
                '}';
    }
}
