/*
 * Stand-in for the IDE host: opens compare views and owns the "Compare With" menus. A compare
 * shows in its own window with the two contributors side by side.
 */
package oracle.jdevimpl.compare;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.WindowConstants;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Addin;
import oracle.ide.Ide;
import oracle.ide.controls.MenuItem;
import oracle.javatools.compare.CompareContributor;
import oracle.javatools.compare.CompareFailedException;
import oracle.jdevimpl.resource.CompareArb;

public class CompareIdeViewer {
    private JMenu _mainMenu;
    private JMenu _contextMenu;

    /** The viewer of the addin that owns the compare menus (null for one used on its own). */
    public CompareIdeViewer(Addin addin) {
    }

    /**
     * The main window's compare menu, filled by its addin while the addins start. Once they have
     * started, each caller (a context menu) gets its own menu with the same actions, as a Swing
     * menu can be in one place only.
     */
    public synchronized JMenu getMainCompareMenu() {
        if (_mainMenu == null) {
            _mainMenu = menu();
        }
        if (!Ide.isRunning()) {
            return _mainMenu;
        }
        JMenu copy = menu();
        for (Component c : _mainMenu.getMenuComponents()) {
            copy.add(new MenuItem(((JMenuItem) c).getAction()));
        }
        return copy;
    }

    public synchronized JMenu getContextCompareMenu() {
        if (_contextMenu == null) {
            _contextMenu = menu();
        }
        return _contextMenu;
    }

    private static JMenu menu() {
        String label = CompareArb.getString(17);
        JMenu m = new JMenu(StringUtils.stripMnemonic(label));
        m.setMnemonic(StringUtils.getMnemonicKeyCode(label));
        return m;
    }

    /** Compares first (left) with second (right) in a new window. */
    public void show(CompareContributor first, CompareContributor second) throws CompareFailedException {
        CompareEditor editor = new CompareEditor(CompareUtil.createCompareModel(first, second, null));
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        JFrame f = new JFrame(CompareArb.getString(16) + ": " + first.getShortLabel() + " - " + second.getShortLabel());
        f.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        f.getContentPane().add(editor.getGUI());
        f.setSize(new Dimension(900, 600));
        f.setLocationRelativeTo(Ide.getMainWindow());
        f.setVisible(true);
    }
}
