package callback;

/**
 * Every handshake reply frame 0x92 from the watch (set with SendHelper.setHandshakeCallback).
 */
public interface CalibrationCallback {
    /**
     * value is the raw signed byte; mask with 0xFF before comparing above 127.
     */
    void onHandshake(byte value);
}
