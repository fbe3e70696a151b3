package link;

import listener.ActiveStateListener;
import listener.BleScanListener;

/**
 * The BLE link to the watch (BleRxAndroid; BleOriginalDev is an empty one).
 */
public interface CommLink {
    void startScan(String deviceType, BleScanListener listener);

    void stopScan();

    /**
     * Nothing is returned; the outcome arrives through the ActiveStateListener callbacks added
     * with addCallback.
     */
    void connect(String deviceMacAddress, String deviceName);

    void disconnect();

    void addCallback(ActiveStateListener callback);

    void removeCallback(ActiveStateListener callback);

    /**
     * Writes one piece (at most 240 bytes, cut by SendBase) of a frame.
     */
    void write(byte[] cmd, int cmdLen);

    /**
     * Ends the link for good: scanning stops and the connection is closed.
     */
    void release();
}
