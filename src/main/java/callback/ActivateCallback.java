package callback;

/**
 * SendHelper.startActivate (command 0x0A): the ack, then the activation frame 0x87 (0 = refused).
 */
public interface ActivateCallback {
    /**
     * A successful ack does not mean activation; the outcome arrives in onActivate.
     */
    void onResult(boolean success, int code);

    void onActivate(int state);
}
