package callback;

/**
 * The watch ended measuring: successful ack of command 0x11 (set with
 * SendHelper.setMeasureEndCallback).
 */
public interface BleConnectCallback {
    /**
     * Only a successful ack of 0x11 triggers this; a failed ack does not.
     */
    void onMeasureEnd();
}
