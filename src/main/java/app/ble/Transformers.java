/*
 * Supplies a shared no-op ObservableTransformer and an Observable that emits one value and never
 * terminates.
 */
package app.ble;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/**
* Shared stateless Observable helpers
* */

public abstract class Transformers {

    private final static ObservableTransformer identityTransformer = new ObservableTransformer(){
        @Override
        public Observable apply(Observable observable) {
            return observable;
        }
    };

    public static ObservableTransformer getIdentityTransformer(){ return identityTransformer;}


    /**
     * Unlike Observable.just, no onComplete follows the value, so downstream stays subscribed
     * until it disposes.
     */
    public static Observable just(Object o){
        return Observable
                .never()
                .startWith(o);
    }

}
