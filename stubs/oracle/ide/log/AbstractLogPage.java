/*
 * Stand-in for the IDE host: a log page with a title and icon whose component its subclass gives.
 */
package oracle.ide.log;

import javax.swing.Icon;

import oracle.ide.layout.ViewId;

public abstract class AbstractLogPage extends LogPage {
    /**
     * Ignores closeable, which in the IDE decides whether the page can be closed.
     */
    protected AbstractLogPage(ViewId viewId, Icon icon, boolean closeable) {
        super(viewId, icon);
    }

    protected AbstractLogPage(String id, String title, Icon icon, boolean closeable) {
        super(id, title, icon);
    }

    public void log(Object message) {
    }

    public void clearAll() {
    }
}
