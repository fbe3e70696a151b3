/*
 * Lazily created singleton that holds one cached BluetoothGatt connection and its
 * BluetoothGattCallback, so separate parts of the app reach the same objects; both start null and
 * change only through their setters.
 */
package com.health.phone.bean;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

public class BluetoothGattBean {
    private static BluetoothGattBean instance;
    private BluetoothGatt bluetoothGatt;
    private BluetoothGattCallback bluetoothGattCallback;
    /**
     * Private, so getInstance is the only way to get an object.
     */
    private BluetoothGattBean(){
        bluetoothGatt = null;
        bluetoothGattCallback = null;
    }

    /**
     * 获取单例
     */
    public final static BluetoothGattBean getInstance(){
        if (instance == null){
            instance = new BluetoothGattBean();
        }
        return instance;
    }
    /**
     * 获取蓝牙连接回调
     */
    public BluetoothGattCallback getBluetoothGattCallback() {
        return bluetoothGattCallback;
    }

    /**
     * 获取缓存的bluetoothGatt
     */
    public BluetoothGatt getCacheGatt(){
        // Returns null until setBluetoothGatt has stored a connection.
        return bluetoothGatt;
    }
    /**
     * 设置缓存的bluetoothGatt
     */
    public void setBluetoothGatt(BluetoothGatt bluetoothGatt) {
        this.bluetoothGatt = bluetoothGatt;
    }

    /**
     * 设置蓝牙连接回调
     */
    public void setBluetoothGattCallback(BluetoothGattCallback bluetoothGattCallback) {
        this.bluetoothGattCallback = bluetoothGattCallback;
    }


}
