/*
 * Stand-in for the IDE host: the main window's menu bar. Items made from IdeActions are placed by
 * weight and updated for the active view's context when their menu opens.
 */
package oracle.ide.controller;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import oracle.ide.controls.MenuItem;
import oracle.ide.controls.ToggleAction;

public class Menubar extends MenuManager {
    private final JMenuBar bar;

    public Menubar(JMenuBar bar) {
        this.bar = bar;
    }

    public JMenuBar getJMenuBar() {
        return bar;
    }

    /** The top-level menu of the name, created (and placed last) when missing. */
    public JMenu getMenu(String name) {
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu m = bar.getMenu(i);
            if (m != null && name.equals(m.getText())) {
                return m;
            }
        }
        JMenu m = createSubMenu(name, null);
        bar.add(m);
        bar.revalidate();
        return m;
    }

    public JMenuItem createMenuItem(ToggleAction action) {
        return createMenuItem(action, action instanceof IdeAction ? ((IdeAction) action).getMenuWeight() : 0.5f);
    }

    public JMenuItem createMenuItem(ToggleAction action, float weight) {
        MenuItem item = new MenuItem(action);
        item.putClientProperty(ContextMenu.WEIGHT, weight);
        return item;
    }

    /** A menu whose IdeAction items are updated for the active view each time it opens. */
    public JMenu createSubMenu(String label, Integer mnemonic) {
        final JMenu m = new JMenu(label);
        if (mnemonic != null) {
            m.setMnemonic(mnemonic);
        }
        m.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                for (Component c : m.getMenuComponents()) {
                    if (c instanceof JMenuItem && ((JMenuItem) c).getAction() instanceof IdeAction) {
                        IdeAction a = (IdeAction) ((JMenuItem) c).getAction();
                        a.updateAction(a.getContext());
                    }
                }
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
        return m;
    }

    /** Adds a top-level menu (or item) to the bar. */
    public void add(JMenuItem item) {
        bar.add(item);
        bar.revalidate();
    }

    /** Adds the item to the menu in the section (its weight). */
    public void add(JMenuItem item, JMenu menu, float section) {
        item.putClientProperty(ContextMenu.WEIGHT, section);
        add(item, menu);
    }

    /** Adds the item to the menu, before the first item of a greater weight. */
    public void add(JMenuItem item, JMenu menu) {
        Object w = item.getClientProperty(ContextMenu.WEIGHT);
        float weight = w instanceof Float ? (Float) w : 0.5f;
        int at = menu.getMenuComponentCount();
        for (int i = 0; i < menu.getMenuComponentCount(); i++) {
            Component c = menu.getMenuComponent(i);
            Object cw = c instanceof JMenuItem ? ((JMenuItem) c).getClientProperty(ContextMenu.WEIGHT) : null;
            if (cw instanceof Float && (Float) cw > weight) {
                at = i;
                break;
            }
        }
        menu.insert(item, at);
    }

    /** The item of the menu whose action has the command id, or null. */
    public Component getChildById(JMenu menu, int commandId) {
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenuItem && ((JMenuItem) c).getAction() instanceof IdeAction
                && ((IdeAction) ((JMenuItem) c).getAction()).getCommandId() == commandId) {
                return c;
            }
        }
        return null;
    }
}
