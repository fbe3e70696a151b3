/*
 * Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose decoding runs in native code
 * that does not load on this JVM host: told each time the animation completes a loop.
 */
package pl.droidsonroids.gif;

public interface AnimationListener {

    /** loopNumber: the number of the loop just completed, counting from 0. */
    void onAnimationCompleted(int loopNumber);
}
