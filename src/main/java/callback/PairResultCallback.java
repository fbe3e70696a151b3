package callback;

/**
 * SendHelper.requestSyncData (command 0x41): the ack, then the sync status frame 0xC0 (byte 0,
 * then a 16-bit value).
 */
public interface PairResultCallback {
    void onResult(boolean success, int code);

    /**
     * userId is byte 0 of frame 0xC0; pairResult is the 16-bit value after it.
     */
    void onPairResult(byte userId, int pairResult);
}
