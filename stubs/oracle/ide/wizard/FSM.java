/*
 * Stand-in for the IDE host: a finite state machine of wizard steps. Each state has transitions
 * (in the order added) to other states; nextState(null) takes the first, and a state with none of
 * the transition asked for goes to its default next state, if it has one. The states passed are
 * kept so previousState() can go back.
 */
package oracle.ide.wizard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FSM {
    /** A state and its transitions. */
    static final class StateNode {
        final FSMStateInfo info;
        final Map<Object, Object> transitions = new LinkedHashMap<Object, Object>();
        Object defaultNext;

        StateNode(FSMStateInfo info) {
            this.info = info;
        }
    }

    private final Map<Object, StateNode> states;
    private final Object startState;
    private final List<StateNode> history = new ArrayList<StateNode>();

    FSM(Map<Object, StateNode> states, Object startState) {
        this.states = states;
        this.startState = startState;
    }

    public void reset() {
        history.clear();
    }

    public Object getStateNode(Object stateID) {
        return states.get(stateID);
    }

    /** The transitions of a state node: transition to target state id. */
    public static Map getTransitionMap(Object stateNode) {
        return new LinkedHashMap<Object, Object>(((StateNode) stateNode).transitions);
    }

    /** Moves along the transition (the first one when null); null when there is none. */
    public FSMStateInfo nextState(Object transition) throws FSMTransitionException {
        StateNode next;
        if (history.isEmpty()) {
            next = states.get(startState);
        } else {
            StateNode cur = history.get(history.size() - 1);
            Object target = transition == null && !cur.transitions.isEmpty() ? cur.transitions.values().iterator().next()
                : cur.transitions.get(transition);
            if (target == null) {
                target = cur.defaultNext;
            }
            if (target == null && cur.transitions.isEmpty()) {
                return null;
            }
            if (target == null) {
                throw new FSMTransitionException("no transition " + transition + " from " + cur.info.getStateID());
            }
            next = states.get(target);
        }
        history.add(next);
        return next.info;
    }

    /** Goes back one state; returns it (null at the start). */
    public FSMStateInfo previousState() {
        if (!history.isEmpty()) {
            history.remove(history.size() - 1);
        }
        return history.isEmpty() ? null : history.get(history.size() - 1).info;
    }

    public int getStepNumber() {
        return history.size();
    }

    public boolean inFinalState() {
        return !history.isEmpty() && history.get(history.size() - 1).info.isFinalState();
    }

    public boolean isHalted() {
        return inFinalState();
    }

    public boolean isStarting() {
        return history.size() <= 1;
    }
}
