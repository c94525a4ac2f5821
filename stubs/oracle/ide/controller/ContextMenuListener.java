/*
 * Stand-in for the IDE host: fills a context menu before it shows (menuWillShow) and handles a
 * default action (a double click) on the context.
 */
package oracle.ide.controller;

import oracle.ide.Context;

public interface ContextMenuListener {
    void menuWillShow(ContextMenu menu);

    default void menuWillHide(ContextMenu menu) {
    }

    default boolean handleDefaultAction(Context context) {
        return false;
    }
}
