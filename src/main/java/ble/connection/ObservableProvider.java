/*
 * Supplies an RxJava Observable; being raw, its element type is unchecked at compile time.
 */
package ble.connection;

import io.reactivex.Observable;

public interface ObservableProvider {
    Observable getObservable();
}
