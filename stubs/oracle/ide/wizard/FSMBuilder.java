/*
 * Stand-in for the IDE host: builds an FSM: a start state, states and final states, each followed
 * by the transitions (addStateTrans) of the state last made.
 */
package oracle.ide.wizard;

import java.util.LinkedHashMap;
import java.util.Map;

public class FSMBuilder {
    private final Map<Object, FSM.StateNode> states = new LinkedHashMap<Object, FSM.StateNode>();
    private Object startState;
    private FSM.StateNode last;

    public FSMBuilder() {
    }

    /** A linear FSM over the steps, the last one final. */
    public static FSM newFSM(Step[] steps) {
        FSMBuilder b = new FSMBuilder();
        for (int i = 0; i < steps.length; i++) {
            String id = "step" + i;
            boolean fin = i == steps.length - 1;
            if (i == 0 && !fin) {
                b.newStartState(steps[i], id);
            } else if (i == 0) {
                b.add(id, steps[i], true);
                b.startState = id;
            } else if (fin) {
                b.newFinalState(id, steps[i]);
            } else {
                b.newState(id, steps[i], null);
            }
            if (!fin) {
                b.addStateTrans("next", "step" + (i + 1));
            }
        }
        try {
            return b.getFSM();
        } catch (FSMInvalidException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void add(Object id, Step step, boolean fin) {
        last = new FSM.StateNode(new FSMStateInfo(id, step, fin));
        states.put(id, last);
    }

    /** The start state (its id, else "start"). */
    public void newStartState(Step step, Object stateID) {
        Object id = stateID != null ? stateID : "start";
        add(id, step, false);
        startState = id;
    }

    /** A state; defaultNext (or null) is the state it goes to when it has no transition asked for. */
    public void newState(Object stateID, Step step, Object defaultNext) {
        add(stateID, step, false);
        last.defaultNext = defaultNext;
    }

    public void newFinalState(Object stateID, Step step) {
        add(stateID, step, true);
    }

    /** A transition from the state last made to the target state. */
    public void addStateTrans(Object transition, Object targetState) {
        last.transitions.put(transition, targetState);
    }

    public FSM getFSM() throws FSMInvalidException {
        if (startState == null) {
            throw new FSMInvalidException("no start state");
        }
        for (FSM.StateNode n : states.values()) {
            if (n.defaultNext != null && !states.containsKey(n.defaultNext)) {
                throw new FSMInvalidException("no state " + n.defaultNext);
            }
            for (Object target : n.transitions.values()) {
                if (!states.containsKey(target)) {
                    throw new FSMInvalidException("no state " + target);
                }
            }
        }
        return new FSM(states, startState);
    }
}
