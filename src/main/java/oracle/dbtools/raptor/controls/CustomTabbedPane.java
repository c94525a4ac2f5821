package oracle.dbtools.raptor.controls;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * A tabbed pane whose tabs are added icon first, and that names the selected tab's panel the active
 * panel.
 */
public class CustomTabbedPane extends JTabbedPane {
    private static final long serialVersionUID = 1L;

    public CustomTabbedPane() {
        // Tabs stay in one scrolling row instead of wrapping into several rows when they don't
        // fit.
        super(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
    }

    /**
     * Same as JTabbedPane.addTab with the icon first; a null icon gives a text-only tab.
     */
    public void addTab(Icon icon, String title, Component component) {
        super.addTab(title, icon, component);
    }

    public int getNumberOfTabs() {
        return getTabCount();
    }

    public Component getActivePanel() {
        return getSelectedComponent();
    }
}
