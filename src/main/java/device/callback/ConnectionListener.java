package device.callback;

/**
 * Every method must be implemented; the interface declares no default methods.
 */
public interface ConnectionListener {
    void onConnectionChanged(boolean connected);

    void onDataSent(int length);

    void onDataError(int flag);
}
