package ble.connection;

import com.polidea.rxandroidble2.ConnectionSetup;

import io.reactivex.Observable;

/**
 * The Observable is raw, so this interface does not fix the element type callers receive.
 */
public interface ConnectionProvider {

    /**
     * Creates an observable Connection.
     *
     * @param setup initial configuration
     * @return the created observable Connection
     */
    Observable createConnection(ConnectionSetup setup);
}
