/*
 * Stand-in for the IDE host: a page of the log window, shown as a tab of the main window's
 * log area, that text is logged to.
 */
package oracle.ide.log;

import java.awt.Component;

import javax.swing.Icon;

import oracle.ide.docking.DockableWindow;
import oracle.ide.layout.ViewId;

public abstract class LogPage extends DockableWindow {
    private final Icon icon;

    protected LogPage(ViewId viewId, Icon icon) {
        super(viewId);
        this.icon = icon;
    }

    protected LogPage(String id, String title, Icon icon) {
        super(new ViewId(id, title));
        this.icon = icon;
    }

    @Override
    public Icon getTabIcon() {
        return icon;
    }

    public abstract void log(Object message);

    public void log(String message) {
        log((Object) message);
    }

    public abstract void clearAll();

    @Override
    public abstract Component getGUI();
}
