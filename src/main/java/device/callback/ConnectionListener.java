/*
 * Callback for an upgrade: finish result, per-packet progress index and error codes.
 */
package device.callback;

public interface ConnectionListener {
    void onUpgradeFinished(boolean success);

    void onProgress(int packetIndex);

    void onError(int code);
}
