/*
 * Redeclares SimpleQueue's poll as an override and adds no other methods.
 */
package reactive.internal;

public interface PollableQueue extends SimpleQueue{

    @Override
    Object poll();

}
