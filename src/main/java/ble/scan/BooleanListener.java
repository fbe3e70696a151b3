package ble.scan;

/**
 * Single-method callback that receives a boolean value when it changes.
 */
public interface BooleanListener {
    /**
     * Called with the new value.
     */
    void onChanged(boolean value);
}
