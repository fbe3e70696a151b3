/*
 * A SimpleQueue that adds requestFusion, which takes a requested mode and returns an int.
 */
package reactive.internal;

public interface FusionQueue extends SimpleQueue {

    int requestFusion(int mode);
}
