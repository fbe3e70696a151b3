/*
 * Exposes a single boolean target state through getTargetState.
 */
package target.state;

public interface TargetStateHolder {

    boolean getTargetState();

}
