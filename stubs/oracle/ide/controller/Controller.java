/*
 * Stand-in for the IDE host: handles an action (handleEvent) and sets its enabled state (update)
 * for a context; each returns true when it dealt with the action.
 */
package oracle.ide.controller;

import oracle.ide.Context;

public interface Controller {
    boolean handleEvent(IdeAction action, Context context);

    boolean update(IdeAction action, Context context);
}
