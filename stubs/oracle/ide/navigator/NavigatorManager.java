/*
 * Stand-in for the IDE host: the manager of a navigator. It makes the navigator window, shows it as a
 * tab of the main window's navigator area, and has the action (View menu) that shows it.
 */
package oracle.ide.navigator;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

public abstract class NavigatorManager {
    private NavigatorWindow window;
    private IdeAction showAction;

    protected NavigatorManager() {
    }

    /** The navigator of the open workspace's projects; this host has none. */
    public static NavigatorManager getWorkspaceNavigatorManager() {
        return null;
    }

    /** Makes the show action and shows the window once the subclass has finished initializing. */
    public void initialize() {
        getShowAction();
        SwingUtilities.invokeLater(this::showNavigatorWindow);
    }

    protected abstract NavigatorWindow createNavigatorWindow();

    protected abstract IdeAction createShowNavigatorAction();

    protected String getDefaultName() {
        return getClass().getSimpleName();
    }

    protected String getViewCategory() {
        return getClass().getName();
    }

    /** The accelerator definitions of the navigator, or null. */
    protected String getAcceleratorFile() {
        return null;
    }

    public synchronized NavigatorWindow getNavigatorWindow() {
        if (window == null) {
            window = createNavigatorWindow();
            if (window != null && window.getManager() == null) {
                window.setManager(this);
            }
        }
        return window;
    }

    /** The action showing the navigator; this manager is its controller. */
    public synchronized IdeAction getShowAction() {
        if (showAction == null) {
            showAction = createShowNavigatorAction();
            if (showAction != null) {
                showAction.addController(new Controller() {
                    public boolean handleEvent(IdeAction action, Context context) {
                        if (action.getCommandId() == showAction.getCommandId()) {
                            showNavigatorWindow();
                            return true;
                        }
                        return false;
                    }

                    public boolean update(IdeAction action, Context context) {
                        if (action.getCommandId() == showAction.getCommandId()) {
                            action.setEnabled(true);
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
        return showAction;
    }

    /** Puts the navigator window in the main window's navigator area (once) and selects its tab. */
    public void showNavigatorWindow() {
        IdeMainWindow main = Ide.getMainWindow();
        NavigatorWindow w = getNavigatorWindow();
        if (main == null || w == null) {
            return;
        }
        JTabbedPane area = main.getNavigatorArea();
        java.awt.Component gui = w.getGUI();
        int i = area.indexOfComponent(gui);
        if (i < 0) {
            area.addTab(w.getTabName(), w.getTabIcon(), gui);
            i = area.indexOfComponent(gui);
        }
        area.setSelectedIndex(i);
    }

    /** The filter registration for the element class or its nearest superclass, or null. */
    public Object getChildFilterFactoryForType(Class type) {
        return null;
    }
}
