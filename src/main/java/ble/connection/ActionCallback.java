package ble.connection;

/**
 * Lifecycle callbacks for BLE actions.
 */
public interface ActionCallback {
    /**
     * Called when the action starts.
     */
    void onStarted();

    /**
     * Called when the action finishes.
     */
    void onFinished();
}
