/*
 * Stand-in for the Realsil SDK's GATT bearer (a device SDK, not served): how the SDK opens a GATT
 * connection. Apps may override a(...) to hand the SDK a connection they already hold (the app's
 * CustomizedGattBearInterfaceImpl does); this plain one connects through the system.
 */
package com.realsil.sdk.core.bluetooth.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

public class RtkGattBearInterface {

    public RtkGattBearInterface() {
    }

    /** Opens a GATT connection to device (transport and PHY as BluetoothDevice.connectGatt takes them). */
    public BluetoothGatt a(Context context, BluetoothDevice device, boolean autoConnect, int transport, int phy,
                           BluetoothGattCallback callback) {
        return device.connectGatt(context, autoConnect, callback, transport, phy);
    }
}
