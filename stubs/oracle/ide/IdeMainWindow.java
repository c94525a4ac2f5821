/*
 * Stand-in for the IDE host: the main window, a frame with a menu bar, the navigator area on the
 * left and the editor area on the right.
 */
package oracle.ide;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class IdeMainWindow extends JFrame {
    private final JTabbedPane navigatorArea = new JTabbedPane();
    private final JTabbedPane editorArea = new JTabbedPane();

    public IdeMainWindow(String title) {
        super(title);
        setJMenuBar(new JMenuBar());
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, navigatorArea, editorArea);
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
}
