/*
 * Stand-in for the IDE host: a state of an FSM: its id, its step, whether it is final, and the
 * page (Traversable) of its step, created once.
 */
package oracle.ide.wizard;

import oracle.ide.panels.Traversable;

public class FSMStateInfo {
    private final Object stateID;
    private final Step step;
    private final boolean finalState;
    private Traversable traversable;

    FSMStateInfo(Object stateID, Step step, boolean finalState) {
        this.stateID = stateID;
        this.step = step;
        this.finalState = finalState;
    }

    public Object getStateID() {
        return stateID;
    }

    public Step getStep() {
        return step;
    }

    public boolean isFinalState() {
        return finalState;
    }

    /** The step's page, made with its no-argument constructor the first time. */
    public synchronized Traversable getTraversable(Object wizard) {
        if (traversable == null) {
            try {
                java.lang.reflect.Constructor c = step.getTraversableClass().getDeclaredConstructor();
                c.setAccessible(true);
                traversable = (Traversable) c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + step.getTraversableClass(), e);
            }
        }
        return traversable;
    }
}
