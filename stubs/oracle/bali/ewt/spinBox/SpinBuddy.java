/*
 * Stand-in for the IDE host: the component a spin box's arrows step (its text field).
 */
package oracle.bali.ewt.spinBox;

public interface SpinBuddy {
}
