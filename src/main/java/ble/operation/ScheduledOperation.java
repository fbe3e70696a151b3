package ble.operation;

import app.transform.ActionCallback;

import com.polidea.rxandroidble2.internal.b_2;

import io.reactivex.Observable;

/**
 * An operation that can be scheduled for execution.
 */
public interface ScheduledOperation extends Comparable {
    /**
     * Returns {@link Observable} of this operation.
     *
     * @param startedCallback callback handed to the operation
     */
    Observable observe(ActionCallback startedCallback);

    /**
     * Returns the operation descriptor of the BLE library.
     */
    b_2 getBleOperation();
}
