/*
 * Callback for session events: handshake timeout, exit, disconnection and a stopped send with its
 * length.
 */
package device.callback;

public interface DeviceSessionListener {

    void onHandshakeTimeOut();
    void onExit();
    void onDisconnected();
    void onSendStopCallback(int length);

}
