/*
 * Callback for a wake attempt's result, plus handshake timeout, exit and disconnect events.
 */
package device.callback;

public interface WakeListener {
    void onWakeUp(boolean success);
    void onHandshakeTimeOut();
    void onExit();
    void onDisconnect();
}
