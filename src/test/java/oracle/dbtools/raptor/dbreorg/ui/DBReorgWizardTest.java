package oracle.dbtools.raptor.dbreorg.ui;

import static oracle.dbtools.raptor.SwingComponents.all;
import static oracle.dbtools.raptor.SwingComponents.find;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import oracle.dbtools.raptor.RaptorDBAddin;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Namespace;
import oracle.ide.wizard.WizardCallbacks;
import oracle.ideimpl.Main;

import org.junit.Test;

/**
 * The reorganization wizard's Tools item, registered with its controller from the
 * manifest, is enabled with two connections, and its pages lead from a source connection to a
 * summary that names that connection and the object picked of it.
 */
public class DBReorgWizardTest {
    @Test
    public void toolsItemOpensPagesFromConnectionToSummary() throws Exception {
        StandInDb.run(StandInDb.open("reorg1", "REORG"), "DROP TABLE IF EXISTS REORG_A", "DROP TABLE IF EXISTS REORG_B",
                      "CREATE TABLE REORG_A (ID NUMBER(5))", "CREATE TABLE REORG_B (ID NUMBER(5))");
        // The second connection has no tables; it exists so that two connections are defined when
        // the action's enabled state is checked.
        StandInDb.define("reorg2", "XE");
        Main.processHooks();
        // the menus RaptorDBAddin.initialize starts
        Method initMenus = RaptorDBAddin.class.getDeclaredMethod("initMenus");
        // setAccessible lifts Java's access check, so invoke works whatever modifier initMenus
        // has.
        initMenus.setAccessible(true);
        initMenus.invoke(new RaptorDBAddin());
        IdeAction reorg = null;
        JMenu tools = MenuManager.getJMenu("Tools");
        // Command ids are compared with ==; if several items match, the last one wins.
        for (int i = 0; i < tools.getItemCount(); i++) {
            JMenuItem item = tools.getItem(i);
            if (item != null && item.getAction() instanceof IdeAction
                && ((IdeAction) item.getAction()).getCommandId() == DBReorgWizMain.REORG_ACTION) {
                reorg = (IdeAction) item.getAction();
            }
        }
        assertNotNull("no reorganization item in Tools", reorg);
        // updateAction runs against a fresh IDE context before isEnabled is read, so the enabled
        // state reflects the connections defined above.
        assertTrue(reorg.updateAction(Context.newIdeContext()));
        assertTrue(reorg.isEnabled());

        TraversableContext tc = new TraversableContext(new Namespace(), TraversableContext.FORWARD_TRAVERSAL);
        tc.setWizardCallbacks(WizardCallbacks.NONE);
        DBReorgWizDBSelector source = new DBReorgWizDBSelector();
        source.onEntry(tc);
        JComboBox box = find(source, JComboBox.class);
        for (int i = 0; i < box.getItemCount(); i++) {
            // Only the end of the item's text is matched, so a prefix in the combo's display still
            // selects the reorg1 entry.
            if (String.valueOf(box.getItemAt(i)).endsWith("reorg1")) {
                box.setSelectedIndex(i);
            }
        }
        // onExit stores the selection in tc; the next page's onEntry depends on it, so no page may
        // be skipped or reordered.
        source.onExit(tc);
        DBReorgWizTypesPanel types = new DBReorgWizTypesPanel();
        types.onEntry(tc);
        types.onExit(tc);
        DBReorgWizObjShuttlePanel objects = new DBReorgWizObjShuttlePanel();
        objects.onEntry(tc);
        pick(objects, "REORG_A");
        objects.onExit(tc);
        DBReorgWizSummaryPanel summary = new DBReorgWizSummaryPanel();
        summary.onEntry(tc);
        String shown = shown((TreeNode) find(summary, JTree.class).getModel().getRoot());
        // Each node is followed by a newline, so the trailing \n makes these matches whole lines.
        assertTrue(shown, shown.contains("Source: reorg1\n") && shown.contains("HR.REORG_A\n") && !shown.contains("REORG_B"));
    }

    /** Lists the connection's objects and moves the one named to the picked side, as the user does. */
    private static void pick(Container shuttle, String name) {
        // Pressing the arrow button lists the connection's objects; the list is empty until then.
        for (JButton b : all(shuttle, JButton.class)) {
            if ("\u2192".equals(b.getText())) {
                b.doClick();
            }
        }
        JList found = find(shuttle, JList.class);
        for (int i = 0; i < found.getModel().getSize(); i++) {
            // Entries are matched on "/" plus the name, so a name that only ends with the same
            // letters is not picked.
            if (found.getModel().getElementAt(i).toString().endsWith("/" + name)) {
                found.setSelectedIndex(i);
            }
        }
        for (JButton b : all(shuttle, JButton.class)) {
            // The button with action command ">" moves the selected entry to the picked side.
            if (">".equals(b.getActionCommand())) {
                b.doClick();
            }
        }
    }

    /** The texts of the summary tree's nodes. */
    private static String shown(TreeNode node) {
        // The cast assumes every summary node is a DefaultMutableTreeNode; labels give their text,
        // other objects their String.valueOf.
        Object o = ((DefaultMutableTreeNode) node).getUserObject();
        StringBuilder sb = new StringBuilder(o instanceof JLabel ? ((JLabel) o).getText() : String.valueOf(o)).append('\n');
        // Depth-first, pre-order: a parent's line comes before its children's lines.
        for (int i = 0; i < node.getChildCount(); i++) {
            sb.append(shown(node.getChildAt(i)));
        }
        return sb.toString();
    }
}
