/*
 * Callback reporting a bind outcome flag together with a current value.
 */
package device.callback;

public interface BindResultListener {

    void onBindResult(boolean bindFlag, int current);
}
