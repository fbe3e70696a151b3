/*
 * A FlowableSubscriber that also has tryOnNext, which returns a boolean for each item.
 */
package reactive.internal;

import io.reactivex.FlowableSubscriber;

public interface ConditionalSubscriber<T> extends FlowableSubscriber<T> {

    boolean tryOnNext(T t);
}
