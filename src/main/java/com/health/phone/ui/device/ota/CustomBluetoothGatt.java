/*
 * Acts as the GATT callback for a device connection: on connect it stores the BluetoothGatt in the
 * shared BluetoothGattBean singleton and tells an optional ConnectionListener true, and on
 * disconnect it tells the listener false. All other events go to a delegate callback. The delegate
 * is read from the same singleton only when services are discovered. So characteristic, descriptor
 * and MTU events that arrive before onServicesDiscovered reach only the base class. Each override
 * calls super first, then forwards to the delegate when one is set.
 */
package com.health.phone.ui.device.ota;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.health.phone.base.utils.BaseLOG;
import com.health.phone.bean.BluetoothGattBean;

public class CustomBluetoothGatt extends BluetoothGattCallback {

    private ConnectionListener connectionListener;
    /**
     * Null until onServicesDiscovered copies it from BluetoothGattBean, and replaced on every
     * later discovery, so it follows whatever callback the singleton holds at that moment.
     */
    private BluetoothGattCallback delegate;

    public interface ConnectionListener {
        void onConnectionStateChanged(boolean isConnected);
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.connectionListener = listener;
    }
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        if (delegate != null) {
            delegate.onCharacteristicChanged(gatt, characteristic);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        if (delegate != null) {
            delegate.onCharacteristicRead(gatt, characteristic, status);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);

        if (delegate != null) {
            delegate.onCharacteristicWrite(gatt, characteristic, status);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        // Only the connected and disconnected states are handled; the status argument is not
        // checked, and the connecting and disconnecting states pass with no action.
        if (newState == BluetoothGatt.STATE_CONNECTED) {
            // 连接成功
            BaseLOG.error("abc", "连接成功");
            // The gatt is stored in the singleton before the listener is told, so a listener
            // reacting to true can already reach it there.
            BluetoothGattBean.getInstance().setBluetoothGatt(gatt);
            if (connectionListener != null) {
                connectionListener.onConnectionStateChanged(true);
            }

        } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
            // 连接失败
            BaseLOG.error("abc", "连接失败");
            if (connectionListener != null) {
                connectionListener.onConnectionStateChanged(false);
            }
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        if (delegate != null) {
            delegate.onDescriptorWrite(gatt, descriptor, status);
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        if (delegate != null) {
            delegate.onMtuChanged(gatt, mtu, status);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        // The delegate is looked up here, so a callback placed in the bean after the connection
        // started is still picked up; a null result leaves all forwarding off.
        BluetoothGattCallback callback = BluetoothGattBean.getInstance().getBluetoothGattCallback();
        delegate = callback;

        if (delegate != null) {
            delegate.onServicesDiscovered(gatt, status);
        }
    }
}
