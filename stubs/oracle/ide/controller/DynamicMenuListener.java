/*
 * Stand-in for the IDE host: gives items to add to a context menu for the context it is shown in.
 */
package oracle.ide.controller;

import javax.swing.JComponent;

import oracle.ide.Context;

public interface DynamicMenuListener {
    JComponent[] gatherDynamicActions(Context context);
}
