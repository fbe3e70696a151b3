package com.health.phone.communication.ble;

import link.CommLink;

import listener.ActiveStateListener;
import listener.BleScanListener;

import android.content.Context;

/**
 * Every CommLink method here is empty. Scans report nothing, connect never calls back, and
 * write drops its bytes.
 */
public class BleOriginalDev implements CommLink {

    /**
     * 构造函数
     *
     * @param context
     */
    public BleOriginalDev(Context context) {

    }

    @Override
    public void startScan(String protype, BleScanListener listener) {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void removeCallback(ActiveStateListener listener) {

    }

    @Override
    public void addCallback(ActiveStateListener listener) {

    }

    @Override
    public void stopScan() {

    }

    @Override
    public void connect(String deviceMacAddress, String deviceName) {

    }

    @Override
    public void write(byte[] cmd, int cmdLen) {

    }

    @Override
    public void release() {

    }
}
