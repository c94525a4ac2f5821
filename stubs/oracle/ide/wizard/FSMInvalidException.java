/*
 * Stand-in for the IDE host: an FSM whose definition is incomplete.
 */
package oracle.ide.wizard;

public class FSMInvalidException extends Exception {
    public FSMInvalidException(String message) {
        super(message);
    }
}
