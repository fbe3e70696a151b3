/*
 * Stands in for the SDK's GATT connect step by returning a BluetoothGatt already held in
 * BluetoothGattBean instead of opening a new one. Of its arguments, method a reads only the
 * callback: it stores it with setBluetoothGattCallback, the bean that CustomBluetoothGatt later
 * reads with getBluetoothGattCallback.
 */
package com.health.phone.ui.device.ota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.health.phone.base.utils.BaseLOG;
import com.health.phone.bean.BluetoothGattBean;
import com.realsil.sdk.core.bluetooth.gatt.RtkGattBearInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CustomizedGattBearInterfaceImpl extends RtkGattBearInterface {
    private static final String TAG = CustomizedGattBearInterfaceImpl.class.getSimpleName() + "abc";
    private static final Map cache = new ConcurrentHashMap();
    private BluetoothGattCallback pendingCallback = null;

    @Override
    public BluetoothGatt a(Context context, BluetoothDevice bluetoothDevice, boolean b, int i, int i1, BluetoothGattCallback bluetoothGattCallback) {
        BluetoothGattBean.getInstance().setBluetoothGattCallback(bluetoothGattCallback);
        BluetoothGattBean.getInstance().setBluetoothGattCallback(bluetoothGattCallback);
        BluetoothGatt gatt = this.getCachedGatt();


        // With a cached gatt, the SDK's callback at once gets a connected state with GATT_SUCCESS
        // on that gatt; with none, it gets nothing and null is returned.
        if (gatt != null) {
            BaseLOG.error(TAG, "gatt不为null,上报连接状态给SDK");
            bluetoothGattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        }

        return gatt;
    }


    public BluetoothGatt getCachedGatt() {
        return BluetoothGattBean.getInstance().getCacheGatt();
    }
}
