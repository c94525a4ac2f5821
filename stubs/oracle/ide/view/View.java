/*
 * Stand-in for the IDE host: a view shown in the main window (an editor, a dockable window, a log
 * page). A subclass gives its component through getGUI().
 */
package oracle.ide.view;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.ViewId;

public abstract class View {
    private ViewId viewId;

    protected View() {
    }

    protected View(String viewId) {
        this.viewId = new ViewId(viewId, viewId);
    }

    protected View(ViewId viewId) {
        this.viewId = viewId;
    }

    public abstract Component getGUI();

    public ViewId getViewId() {
        return viewId;
    }

    public String getId() {
        return viewId != null ? viewId.getId() : getClass().getName();
    }

    /** A context naming this view, with the event that asked for it. */
    public Context getContext(EventObject event) {
        Context c = new Context();
        c.setView(this);
        c.setEvent(event);
        c.setWorkspace(Ide.getActiveWorkspace());
        c.setProject(Ide.getActiveProject());
        return c;
    }

    public Context getContext() {
        return getContext(null);
    }

    public Controller getController() {
        return null;
    }

    public String getTitleName() {
        return viewId != null ? viewId.getTitle() : getClass().getSimpleName();
    }

    public String getTabName() {
        return getTitleName();
    }

    public String getToolTip() {
        return getTitleName();
    }

    public Icon getTabIcon() {
        return null;
    }

    public HelpInfo getHelpInfo() {
        return null;
    }

    public Component getDefaultFocusComponent() {
        return getGUI();
    }

    /** Makes this the main window's active view and focuses it. */
    public void activate() {
        IdeMainWindow w = Ide.getMainWindow();
        if (w != null) {
            w.setActiveView(this);
        }
        Component c = getDefaultFocusComponent();
        if (c != null) {
            c.requestFocusInWindow();
        }
    }

    /** Re-evaluates the enabled state of every action for this view's context. */
    public void updateVisibleActions() {
        IdeAction.updateAll(getContext());
    }
}
