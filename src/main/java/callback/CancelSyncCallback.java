package callback;

/**
 * SendHelper.startTimedMeasure (command 0x46, cancel sync): the ack, then the sync end frame 0xC2
 * (also set with SendHelper.setTimedMeasureCallback).
 */
public interface CancelSyncCallback {
    void onResult(boolean success, int code);

    void onCancelSync();
}
