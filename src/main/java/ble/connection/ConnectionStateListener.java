package ble.connection;

import com.polidea.rxandroidble2.RxBleConnection;

/**
 * Receives state changes of a BLE connection.
 */
public interface ConnectionStateListener {
    /**
     * Called when the connection state changes.
     */
    void onConnectionStateChanged(RxBleConnection.RxBleConnectionState state);
}
