/*
 * Stand-in for the IDE host: a context menu. Before it shows, its listeners (those registered for
 * the context's view class or for all) fill it in menuWillShow, the main window's dynamic menu
 * listeners add their items, the filters drop items, each action item is updated for the context
 * and the items are sorted by weight. It is shown as a JPopupMenu at the context's mouse event.
 */
package oracle.ide.controller;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.ToggleAction;
import oracle.ide.IdeMainWindow;
import oracle.ide.controls.MenuItem;
import oracle.ide.util.MnemonicSolver;

public class ContextMenu extends MenuManager {
    public static final String WEIGHT = "ContextMenu.weight";

    private final JPopupMenu popup = new JPopupMenu();
    private final List<Object[]> listeners = new ArrayList<Object[]>();
    private final List<MenuFilter> filters = new ArrayList<MenuFilter>();
    private final MnemonicSolver solver;
    private Context context;

    public ContextMenu() {
        this(null);
    }

    public ContextMenu(MnemonicSolver solver) {
        this.solver = solver;
        popup.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                for (ContextMenuListener l : listeners()) {
                    l.menuWillHide(ContextMenu.this);
                }
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    public void addContextMenuListener(ContextMenuListener l) {
        addContextMenuListener(l, null);
    }

    /** The listener fills the menu only when the context's view is of the given class. */
    public synchronized void addContextMenuListener(ContextMenuListener l, Class viewClass) {
        if (l != null) {
            listeners.add(new Object[] { l, viewClass });
        }
    }

    public synchronized void removeContextMenuListener(ContextMenuListener l) {
        listeners.removeIf(o -> o[0] == l);
    }

    public synchronized void addMenuFilter(MenuFilter f) {
        filters.add(f);
    }

    public synchronized void removeMenuFilter(MenuFilter f) {
        filters.remove(f);
    }

    private synchronized List<ContextMenuListener> listeners() {
        List<ContextMenuListener> result = new ArrayList<ContextMenuListener>();
        for (Object[] o : listeners) {
            Class viewClass = (Class) o[1];
            if (viewClass == null || (context != null && viewClass.isInstance(context.getView()))) {
                result.add((ContextMenuListener) o[0]);
            }
        }
        return result;
    }

    public Context getContext() {
        return context;
    }

    public Component getGUI(boolean create) {
        return popup;
    }

    public JMenuItem createMenuItem(ToggleAction action) {
        return createMenuItem(action, action instanceof IdeAction ? ((IdeAction) action).getMenuWeight() : 0.5f);
    }

    public JMenuItem createMenuItem(ToggleAction action, float weight) {
        MenuItem item = new MenuItem(action);
        item.putClientProperty(WEIGHT, weight);
        return item;
    }

    /** A submenu with the label and mnemonic, for callers to fill and add. */
    public JMenu createMenu(String label, int mnemonic) {
        JMenu m = new JMenu(label);
        if (mnemonic > 0) {
            m.setMnemonic(mnemonic);
        }
        return m;
    }

    public void add(Component c) {
        popup.add(c);
    }

    public void add(JMenuItem item) {
        popup.add(item);
    }

    public void add(JMenuItem item, float section) {
        item.putClientProperty(WEIGHT, section + weight(item) / 1000f);
        popup.add(item);
    }

    public void add(JMenuItem item, float section, boolean separator) {
        add(item, section);
    }

    public void removeAll() {
        popup.removeAll();
    }

    private static float weight(Component c) {
        Object w = c instanceof JComponent ? ((JComponent) c).getClientProperty(WEIGHT) : null;
        return w instanceof Float ? (Float) w : 0.5f;
    }

    /** Orders the container's components by weight. */
    public void sortContainer(Component c) {
        if (!(c instanceof Container)) {
            return;
        }
        Container container = (Container) c;
        Component[] cs = container.getComponents();
        Arrays.sort(cs, Comparator.comparing(ContextMenu::weight));
        container.removeAll();
        for (Component child : cs) {
            container.add(child);
        }
    }

    /** Fills the menu for the context. */
    public void prepareShow(Context context) {
        this.context = context;
        popup.removeAll();
        for (ContextMenuListener l : listeners()) {
            l.menuWillShow(this);
        }
        IdeMainWindow w = Ide.getMainWindow();
        if (w != null) {
            for (DynamicMenuListener d : w.getDynamicMenuListeners()) {
                JComponent[] items = d.gatherDynamicActions(context);
                for (int i = 0; items != null && i < items.length; i++) {
                    popup.add(items[i]);
                }
            }
        }
        List<MenuFilter> fs;
        synchronized (this) {
            fs = new ArrayList<MenuFilter>(filters);
        }
        for (Component c : popup.getComponents()) {
            for (MenuFilter f : fs) {
                if (!f.accept(c)) {
                    popup.remove(c);
                    break;
                }
            }
        }
        update(popup, context);
        sortContainer(popup);
        if (solver != null) {
            solver.solve();
        }
    }

    private static void update(Container c, Context context) {
        for (Component child : c.getComponents()) {
            if (child instanceof JMenu) {
                update(((JMenu) child).getPopupMenu(), context);
            } else if (child instanceof JMenuItem && ((JMenuItem) child).getAction() instanceof IdeAction) {
                ((IdeAction) ((JMenuItem) child).getAction()).updateAction(context);
            }
        }
    }

    /** Fills the menu and shows it where the context's mouse event happened. */
    public void show(Context context) {
        prepareShow(context);
        if (popup.getComponentCount() > 0 && context.getEvent() instanceof MouseEvent) {
            MouseEvent e = (MouseEvent) context.getEvent();
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    /** Asks the listeners, in order, to handle the default action; returns whether one did. */
    public boolean handleDefaultAction(Context context) {
        this.context = context;
        for (ContextMenuListener l : listeners()) {
            if (l.handleDefaultAction(context)) {
                return true;
            }
        }
        return false;
    }
}
