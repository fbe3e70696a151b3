package reactive.internal;

import reactive.core.BaseSubscriber;

public interface ConditionalSubscriber<T> extends BaseSubscriber<T> {

    /**
     * The boolean result per item lets the caller tell whether t was taken.
     */
    boolean tryOnNext(T t);
}
