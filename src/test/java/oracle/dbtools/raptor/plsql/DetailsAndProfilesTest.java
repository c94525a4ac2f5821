package oracle.dbtools.raptor.plsql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.sql.Connection;

import javax.swing.JTable;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Node;
import oracle.ideimpl.Main;

import org.junit.Test;

/**
 * J11: the Details tab of a PL/SQL object shows its row, turned, with its compile settings, and the Profiles
 * tab, on a database without the hierarchical profiler's tables, says they are missing.
 */
public class DetailsAndProfilesTest {
    private static final String CONN = "plsqldetails";

    @Test
    public void detailsShowTheObjectsRowWithItsSettings() throws Exception {
        JTable details = (JTable) openTab("DETAILS_PROC", PLSQLDetails.class).getGUI();
        for (int i = 0; i < 200 && details.getRowCount() == 0; i++) {
            Thread.sleep(50); // the row is fetched in the background
        }
        assertEquals("Name", details.getColumnName(0)); // pivoted: one row per column of the object's row
        assertEquals("Value", details.getColumnName(1));
        StringBuilder shown = new StringBuilder(); // name=value
        for (int r = 0; r < details.getRowCount(); r++) {
            shown.append(details.getValueAt(r, 0)).append('=').append(details.getValueAt(r, 1)).append('\n');
        }
        assertTrue(shown.toString(), shown.indexOf("OBJECT_NAME=DETAILS_PROC\n") >= 0);
        assertTrue(shown.toString(), shown.indexOf("PLSQL_CODE_TYPE=INTERPRETED\n") >= 0);
    }

    @Test
    public void profilesSayTheProfilerTablesAreMissing() throws Exception {
        PLSQLProfiles profiles = (PLSQLProfiles) openTab("PROFILES_PROC", PLSQLProfiles.class);
        assertEquals("Select 'Required tables DBMSHP_FUNCTION_INFO,DBMSHP_PARENT_CHILD_INFO,DBMSHP_RUNS missing' \"Warning\" from dual",
                     profiles.parentQuery());
    }

    /** Opens a new procedure with two arguments as from the navigator and gives its info tab of the class. */
    private static Editor openTab(String name, Class<? extends Editor> tab) throws Exception {
        Main.processHooks(); // the navigator descriptor, as the host reads it from the manifest
        DBUtil.setConnectionResolver(Connections.getInstance());
        Connection conn = StandInDb.open(CONN, "XE");
        ScriptUtils.runSqlReturnResult("create or replace procedure " + name + "(p_a in number, p_b in varchar2) as\n"
                                       + "begin\n  null;\nend;\n/\n", conn);
        new PLSQLAddin().initialize();
        URL url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", CONN, "", "HR", "PROCEDURE"), name);
        Node node = (Node) DatabaseNavigatorElementFactory.getObjectNode(url);
        EditorManager.getEditorManager().openEditor(new OpenEditorOptions(Context.newIdeContext(node)));
        for (Editor ed : EditorManager.getEditorManager().getAllEditors()) {
            if (ed.getNode() == node && tab.isInstance(ed)) {
                return ed;
            }
        }
        throw new AssertionError("no " + tab.getSimpleName() + " tab");
    }
}
