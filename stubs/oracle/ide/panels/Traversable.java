/*
 * Stand-in for the IDE host: a page of a dialog or wizard. onEntry is called when it is shown,
 * onExit when it is left (a TraversalException keeps it shown).
 */
package oracle.ide.panels;

import java.awt.Component;

public interface Traversable {
    Component getComponent();

    default void onEntry(TraversableContext context) {
    }

    default void onExit(TraversableContext context) throws TraversalException {
    }

    /** The FSM transition a wizard takes when leaving this page (null: the first one). */
    default Object getExitTransition() {
        return null;
    }

    default String getHelpID() {
        return null;
    }
}
