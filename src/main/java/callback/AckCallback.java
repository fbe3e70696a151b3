package callback;

/**
 * Result of a device command acknowledged by frame 0x84 [cmd, status]: success with 0, or
 * false with the watch's status code; false with -1 when SendHelper's timeout fires first.
 */
public interface AckCallback {
    /**
     * Check success rather than code alone; any code other than 0 is a failure.
     */
    void onResult(boolean success, int code);
}
