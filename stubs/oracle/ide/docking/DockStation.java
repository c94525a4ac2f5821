/*
 * Stand-in for the IDE host: docks windows as tabs of the main window's navigator area and keeps
 * the factories that create them by view type.
 */
package oracle.ide.docking;

import java.awt.Component;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JTabbedPane;

import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.layout.ViewId;
import oracle.ide.view.View;

public class DockStation {
    private static final DockStation INSTANCE = new DockStation();
    private final Map<String, DockableFactory> factories = new HashMap<String, DockableFactory>();
    private final Map<ViewId, Dockable> docked = new LinkedHashMap<ViewId, Dockable>();

    public static DockStation getDockStation() {
        return INSTANCE;
    }

    public void registerDockableFactory(String viewType, DockableFactory factory) {
        factories.put(viewType, factory);
    }

    /** The docked window of the id, else the one its view type's factory gives. */
    public Dockable findDockable(ViewId viewId) {
        if (viewId == null) {
            return null;
        }
        Dockable d = docked.get(viewId);
        if (d == null) {
            String id = viewId.getId();
            int dot = id.indexOf('.');
            DockableFactory f = factories.get(dot > 0 ? id.substring(0, dot) : id);
            if (f != null) {
                d = f.getDockable(viewId);
            }
        }
        return d;
    }

    /**
     * This stub ignores param and makes each window a navigator-area tab, unlike the IDE, which
     * docks it where param places it.
     */
    public void dock(Dockable dockable, DockingParam param) {
        ViewId id = dockable instanceof View ? ((View) dockable).getViewId() : null;
        docked.put(id != null ? id : new ViewId(dockable.toString(), dockable.getTitleName()), dockable);
        setDockableVisible(dockable, true);
    }

    public void setDockableVisible(Dockable dockable, boolean visible) {
        IdeMainWindow w = Ide.getMainWindow();
        if (w == null) {
            return;
        }
        JTabbedPane area = w.getNavigatorArea();
        Component gui = dockable.getGUI();
        if (gui == null) {
            return;
        }
        int at = area.indexOfComponent(gui);
        if (visible && at < 0) {
            area.addTab(dockable.getTitleName(), gui);
            at = area.indexOfComponent(gui);
        } else if (!visible && at >= 0) {
            area.removeTabAt(at);
            at = -1;
        }
        if (at >= 0) {
            area.setSelectedIndex(at);
        }
        if (dockable instanceof View) {
            if (visible) {
                w.addView((View) dockable);
            } else {
                w.removeView((View) dockable);
            }
        }
    }
}
