/*
 * Callback that takes an int state plus read-data and error-code strings.
 */
package app.status;

public interface StatusListener {
    void onStatus(int state, String readData, String errCode);
}
