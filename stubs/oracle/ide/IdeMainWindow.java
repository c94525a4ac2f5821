/*
 * Stand-in for the IDE host: the main window, a frame with a menu bar, the navigator area on the
 * left and the editor area on the right, with the log window's area under the editor area once a
 * log page is shown. It keeps the views shown in it and which one is active.
 */
package oracle.ide;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import oracle.ide.controller.DynamicMenuListener;
import oracle.ide.view.ActiveViewEvent;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;

public class IdeMainWindow extends JFrame {
    public static final String ACTION_CATEGORY_FILE = "File";
    public static final String ACTION_CATEGORY_VIEW = "View";
    public static final String ACTION_CATEGORY_TOOLS = "Tools";

    private final JTabbedPane navigatorArea = new JTabbedPane();
    private final JTabbedPane editorArea = new JTabbedPane();
    private final JTabbedPane logArea = new JTabbedPane();
    private final JSplitPane editorSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, editorArea, logArea);
    private final List<View> views = new ArrayList<View>();
    private final List<ActiveViewListener> activeViewListeners = new ArrayList<ActiveViewListener>();
    private final List<DynamicMenuListener> dynamicMenuListeners = new ArrayList<DynamicMenuListener>();
    private View activeView;

    public IdeMainWindow(String title) {
        super(title);
        setJMenuBar(new JMenuBar());
        logArea.setVisible(false);
        editorSplit.setDividerSize(0);
        editorSplit.setResizeWeight(1);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, navigatorArea, editorSplit);
        split.setDividerLocation(300);
        getContentPane().add(split, BorderLayout.CENTER);
        setPreferredSize(new Dimension(1100, 750));
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    public JTabbedPane getNavigatorArea() {
        return navigatorArea;
    }

    public JTabbedPane getEditorArea() {
        return editorArea;
    }

    /** The log window's area, shown from the first time a page is put in it. */
    public JTabbedPane getLogArea() {
        if (!logArea.isVisible()) {
            logArea.setVisible(true);
            editorSplit.setDividerSize(javax.swing.UIManager.getInt("SplitPane.dividerSize"));
            editorSplit.setDividerLocation(Math.max(100, editorSplit.getHeight() - 200));
        }
        return logArea;
    }

    /** Records a view shown in one of the areas. */
    public void addView(View view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void removeView(View view) {
        views.remove(view);
        if (activeView == view) {
            setActiveView(null);
        }
    }

    public List<View> getVisibleViews() {
        return new ArrayList<View>(views);
    }

    public View getLastActiveView() {
        return activeView;
    }

    /** Makes the view the active one and tells the active-view listeners. */
    public void setActiveView(View view) {
        View old = activeView;
        activeView = view;
        if (old != view) {
            ActiveViewEvent e = new ActiveViewEvent(this, old, view);
            for (ActiveViewListener l : new ArrayList<ActiveViewListener>(activeViewListeners)) {
                l.activeViewChanged(e);
            }
        }
    }

    public void addActiveViewListener(ActiveViewListener l) {
        activeViewListeners.add(l);
    }

    public void addDynamicMenuListener(DynamicMenuListener l) {
        dynamicMenuListeners.add(l);
    }

    public List<DynamicMenuListener> getDynamicMenuListeners() {
        return new ArrayList<DynamicMenuListener>(dynamicMenuListeners);
    }
}
