package ble.operation;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.polidea.rxandroidble2.internal.operations.a_2;
import com.polidea.rxandroidble2.internal.operations.e_2;
import com.polidea.rxandroidble2.internal.operations.k_2;

import java.util.concurrent.TimeUnit;

/**
 * Each method builds one operation from its arguments.
 */
public interface OperationFactory {

    /**
     * Creates a timeout operation.
     *
     * @param timeout       time value
     * @param timeunit      timeunit for given time value
     */
    k_2 createTimeout(long timeout, TimeUnit timeunit);

    /**
     * data holds the bytes to write; createDescriptorWrite takes the same form for a descriptor.
     */
    a_2 createWrite(BluetoothGattCharacteristic characteristic, byte[] data);

    e_2 createDescriptorWrite(BluetoothGattDescriptor descriptor, byte[] data);
}
