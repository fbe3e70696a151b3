package callback;

/**
 * SendHelper.sendMcuWake (command 0x72): the ack, then the MCU state frame 0xE2 (0 = awake).
 */
public interface McuStateCallback {
    void onResult(boolean success, int code);

    /**
     * Any nonzero state means the MCU is not awake.
     */
    void onMcuState(int state);
}
