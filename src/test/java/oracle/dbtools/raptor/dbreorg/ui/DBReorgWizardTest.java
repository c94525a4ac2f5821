package oracle.dbtools.raptor.dbreorg.ui;

import static oracle.dbtools.raptor.SwingComponents.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTree;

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
 * Issue 22, 1: the reorganization wizard's Tools item, registered with its controller from the
 * manifest, is enabled with two connections, and its pages lead from a source connection to the
 * summary.
 */
public class DBReorgWizardTest {
    @Test
    public void toolsItemOpensPagesFromConnectionToSummary() throws Exception {
        StandInDb.define("reorg1", "XE");
        StandInDb.define("reorg2", "XE");
        Main.processHooks();
        // the menus RaptorDBAddin.initialize starts
        Method initMenus = RaptorDBAddin.class.getDeclaredMethod("initMenus");
        initMenus.setAccessible(true);
        initMenus.invoke(new RaptorDBAddin());
        IdeAction reorg = null;
        JMenu tools = MenuManager.getJMenu("Tools");
        for (int i = 0; i < tools.getItemCount(); i++) {
            JMenuItem item = tools.getItem(i);
            if (item != null && item.getAction() instanceof IdeAction
                && ((IdeAction) item.getAction()).getCommandId() == DBReorgWizMain.REORG_ACTION) {
                reorg = (IdeAction) item.getAction();
            }
        }
        assertNotNull("no reorganization item in Tools", reorg);
        assertTrue(reorg.updateAction(Context.newIdeContext()));
        assertTrue(reorg.isEnabled());

        TraversableContext tc = new TraversableContext(new Namespace(), TraversableContext.FORWARD_TRAVERSAL);
        tc.setWizardCallbacks(WizardCallbacks.NONE);
        DBReorgWizDBSelector source = new DBReorgWizDBSelector();
        source.onEntry(tc);
        JComboBox box = find(source, JComboBox.class);
        for (int i = 0; i < box.getItemCount(); i++) {
            if (String.valueOf(box.getItemAt(i)).endsWith("reorg1")) {
                box.setSelectedIndex(i);
            }
        }
        source.onExit(tc);
        assertEquals("A", source.getExitTransition());
        DBReorgWizTypesPanel types = new DBReorgWizTypesPanel();
        types.onEntry(tc);
        types.onExit(tc);
        assertEquals("B", types.getExitTransition());
        DBReorgWizObjShuttlePanel objects = new DBReorgWizObjShuttlePanel();
        objects.onEntry(tc);
        objects.onExit(tc);
        DBReorgWizSummaryPanel summary = new DBReorgWizSummaryPanel();
        summary.onEntry(tc);
        assertEquals("Reorg Summary", String.valueOf(find(summary, JTree.class).getModel().getRoot()));
    }
}
