/*
 * Anything that can hand out an RxJava Observable through getObservable.
 */
package reactive.internal;

import io.reactivex.Observable;

public interface ObservableProvider {

     Observable getObservable();

}
