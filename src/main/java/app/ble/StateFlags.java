/*
 * Reports two yes-or-no states, readiness and connection, to callers.
 */
package app.ble;

public interface StateFlags {
    boolean isReady();
    boolean isConnected();
}
