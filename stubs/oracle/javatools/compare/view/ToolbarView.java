/*
 * Stand-in for the IDE host: a compare view that offers toolbar actions.
 */
package oracle.javatools.compare.view;

import oracle.ide.controller.IdeAction;

public interface ToolbarView {
    IdeAction[] getToolbarActions();
}
