/*
 * Stand-in for the IDE host: the change of the main window's active view.
 */
package oracle.ide.view;

import java.util.EventObject;

public class ActiveViewEvent extends EventObject {
    private final View oldView;
    private final View newView;

    public ActiveViewEvent(Object source, View oldView, View newView) {
        super(source);
        this.oldView = oldView;
        this.newView = newView;
    }

    public View getOldView() {
        return oldView;
    }

    public View getNewView() {
        return newView;
    }
}
