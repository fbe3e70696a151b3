/*
 * Adapts a Single's outcome to an outer emitter: each factory wraps the given emitter in a
 * DisposableSingleObserver, so subscribing that observer to a Single relays its success or error.
 * fromEmitter turns the one value into a one-item Observable stream, and fromSingleEmitter passes
 * it through unchanged.
 */
package app.ble;

import io.reactivex.ObservableEmitter;
import io.reactivex.SingleEmitter;
import io.reactivex.observers.DisposableSingleObserver;

public abstract class SingleObservers {


    /*
    * Forwards the single result to an observable emitter
    * */

    public static DisposableSingleObserver fromEmitter(final ObservableEmitter emitter){

        DisposableSingleObserver observer = new DisposableSingleObserver() {

            @Override
            public void onSuccess(Object o) {
                // emit the value, then complete
                 emitter.onNext(o);
                 emitter.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                // tryOnError returns false and drops the error if the emitter is already disposed
                // or terminated, rather than reporting it as undeliverable.
                emitter.tryOnError(e);
            }

        };

        return observer;

    }

    /*
    * Forwards the single result to a single emitter
    * */

    public static DisposableSingleObserver fromSingleEmitter(final SingleEmitter emitter){
        DisposableSingleObserver observer = new DisposableSingleObserver() {

            @Override
            public void onSuccess(Object o) {
                emitter.onSuccess(o);
            }

            @Override
            public void onError(Throwable e) {
                emitter.tryOnError(e);
            }

        };

        return observer;
    }
}
