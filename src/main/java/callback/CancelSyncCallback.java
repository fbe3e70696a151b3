package callback;

/**
 * SendHelper.cancelSync (command 0x46): the ack, then the sync end frame 0xC2
 * (also set with SendHelper.registerSyncCallback).
 */
public interface CancelSyncCallback {
    void onResult(boolean success, int code);

    /**
     * Also fires when a registered sync ends, not only after cancelSync.
     */
    void onCancelSync();
}
