/*
 * Single no-argument, no-result callback, so a lambda or method reference fits it.
 */
package app.transform;

public interface ActionCallback {
    public void run();
}
