/*
 * Minimal untyped queue contract: offer, poll, an emptiness check and clear, all working on Object
 * values.
 */
package reactive.internal;

public interface SimpleQueue {

     boolean offer(Object value);

     Object poll();

     boolean isEmpty();

     void clear();
}
