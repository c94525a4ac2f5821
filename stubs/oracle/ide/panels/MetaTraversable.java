/*
 * Stand-in for the IDE host: traversable helpers.
 */
package oracle.ide.panels;

import oracle.ide.wizard.Step;

public final class MetaTraversable {
    private MetaTraversable() {
    }

    /** The step's help id, else the traversable's. */
    public static String findHelpID(Step step, Traversable traversable) {
        String id = step != null ? step.getHelpID() : null;
        return id != null ? id : traversable != null ? traversable.getHelpID() : null;
    }
}
