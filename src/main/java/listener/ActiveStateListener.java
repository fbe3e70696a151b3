package listener;

/**
 * Link state of the BLE connection (CommLink.addCallback).
 */
public interface ActiveStateListener {
    void onBleConnectCallback(boolean connected, int status);
}
