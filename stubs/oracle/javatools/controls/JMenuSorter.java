// Stand-in for the IDE host: oracle.javatools.controls.JMenuSorter, keeps the items of the
// menus registered with it in alphabetical order (sorted each time a menu opens).
package oracle.javatools.controls;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public final class JMenuSorter {
    private static final Map<JMenu, Boolean> s_menus = new WeakHashMap<JMenu, Boolean>();

    private JMenuSorter() {
    }

    public static synchronized boolean isSorted(JMenu menu) {
        return menu != null && s_menus.containsKey(menu);
    }

    public static synchronized void registerJMenu(final JMenu menu) {
        if (menu == null || s_menus.containsKey(menu)) {
            return;
        }
        s_menus.put(menu, Boolean.TRUE);
        menu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                sort(menu);
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
    }

    private static void sort(JMenu menu) {
        List<Component> items = new ArrayList<Component>();
        for (Component c : menu.getMenuComponents()) {
            if (!(c instanceof JMenuItem)) {
                return; // separators mark groups the caller arranged
            }
            items.add(c);
        }
        Collections.sort(items, new Comparator<Component>() {
            public int compare(Component a, Component b) {
                return String.valueOf(((JMenuItem) a).getText()).compareToIgnoreCase(String.valueOf(((JMenuItem) b).getText()));
            }
        });
        menu.removeAll();
        for (Component c : items) {
            menu.add((JMenuItem) c);
        }
    }
}
