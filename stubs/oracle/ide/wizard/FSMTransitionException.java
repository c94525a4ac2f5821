/*
 * Stand-in for the IDE host: a transition the current FSM state does not have.
 */
package oracle.ide.wizard;

public class FSMTransitionException extends Exception {
    public FSMTransitionException(String message) {
        super(message);
    }
}
