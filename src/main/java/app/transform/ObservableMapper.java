/*
 * Maps a ScheduledOperation to an Observable; with one method, a lambda fits it.
 */
package app.transform;

import io.reactivex.Observable;

import ble.operation.ScheduledOperation;

public interface ObservableMapper {
    public Observable transform(ScheduledOperation scheduledOperation);
}
