package app.ble;

import G1.t_2;

import io.reactivex.Observable;

/**
* Shared stateless Observable helpers
* */

public abstract class Transformers {

    /**
     * Holds no state, so one shared instance serves every caller and hands back the same
     * observable unchanged.
     */
    private final static t_2 identityTransformer = new t_2(){
        @Override
        public Observable a(Observable observable) {
            return observable;
        }
    };

    /**
     * Always returns the same instance, so it can be compared by reference.
     */
    public static t_2 getIdentityTransformer(){ return identityTransformer;}


    public static Observable just(Object o){
        return Observable
                .V()
                .h0(o);
    }

}
