/*
 * Abstract RxJava Observable that keeps a source object in a final, package-private field for its
 * subclasses.
 */
package reactive.wrap;

import io.reactivex.Observable;

public abstract class WrappedObservable extends Observable {
     final Object source;

    protected WrappedObservable(Object source) {
        this.source = source;
    }
}
