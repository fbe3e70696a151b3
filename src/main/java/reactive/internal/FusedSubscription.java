/*
 * Joins the fusion queue contract and a Reactive Streams Subscription in one type.
 */
package reactive.internal;

import org.reactivestreams.Subscription;

public interface FusedSubscription extends
        FusionQueue, Subscription {
}
