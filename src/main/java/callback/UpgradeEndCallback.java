package callback;

/**
 * SendHelper.startUpgradeEnd (command 0x76): the ack, then the upgrade result frame
 * 0xE1 [cmd, status, 16-bit value].
 */
public interface UpgradeEndCallback {
    void onResult(boolean success, int code);

    /**
     * Frame 0xE1 also answers 0x71 and 0x75; cmd tells which command it answers.
     */
    void onWake(int cmd, int status, int value);
}
