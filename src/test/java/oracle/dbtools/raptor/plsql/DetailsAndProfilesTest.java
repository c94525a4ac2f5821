package oracle.dbtools.raptor.plsql;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.sql.Connection;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.grid.ResultSetTableModel;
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
 * The Details tab of a PL/SQL object shows the object's own row, turned (a row each: name, value), and
 * the Profiles tab, on a database with the hierarchical profiler's tables, lists the object's runs.
 */
public class DetailsAndProfilesTest {
    private static final String CONN = "plsqldetails";

    @Test
    public void detailsShowTheObjectsRow() throws Exception {
        TableModel details = ((JTable) openTab("DETAILS_PROC", PLSQLDetails.class).getGUI()).getModel();
        // Polls up to 200 × 50 ms, about 10 s. If the row never comes, the assertions below fail.
        for (int i = 0; i < 200 && detail(details, "OBJECT_NAME") == null; i++) {
            Thread.sleep(50); // the row is fetched in the background
        }
        assertEquals("Name", details.getColumnName(0)); // pivoted: one row per column of the object's row
        assertEquals("Value", details.getColumnName(1));
        assertEquals("DETAILS_PROC", detail(details, "OBJECT_NAME"));
        assertEquals("PROCEDURE", detail(details, "OBJECT_TYPE"));
    }

    /** The object's value of a column in the pivoted row (a row each: name, value). */
    private static Object detail(TableModel m, String column) {
        // Until the model has at least two columns, no row is read and null is returned.
        for (int r = 0; r < m.getRowCount() && m.getColumnCount() > 1; r++) {
            if (column.equals(String.valueOf(m.getValueAt(r, 0)))) {
                return m.getValueAt(r, 1);
            }
        }
        return null;
    }

    @Test
    public void profilesListTheObjectsRuns() throws Exception {
        // the hierarchical profiler's tables with a run of the procedure and one of another
        StandInDb.run(StandInDb.open(CONN, "XE"), "DROP TABLE IF EXISTS DBMSHP_RUNS",
                      "DROP TABLE IF EXISTS DBMSHP_FUNCTION_INFO", "DROP TABLE IF EXISTS DBMSHP_PARENT_CHILD_INFO",
                      "CREATE TABLE DBMSHP_RUNS (RUNID NUMBER, RUN_TIMESTAMP TIMESTAMP, RUN_COMMENT VARCHAR2(80),"
                      + " TOTAL_ELAPSED_TIME NUMBER)",
                      "CREATE TABLE DBMSHP_FUNCTION_INFO (RUNID NUMBER, SYMBOLID NUMBER, OWNER VARCHAR2(30), MODULE VARCHAR2(30))",
                      "CREATE TABLE DBMSHP_PARENT_CHILD_INFO (RUNID NUMBER, PARENTSYMID NUMBER, CHILDSYMID NUMBER)",
                      "INSERT INTO DBMSHP_RUNS VALUES (7, TIMESTAMP '2020-01-02 03:04:00', 'first try', 120)",
                      "INSERT INTO DBMSHP_RUNS VALUES (8, TIMESTAMP '2020-01-02 03:05:00', 'other', 90)",
                      "INSERT INTO DBMSHP_FUNCTION_INFO VALUES (7, 2, 'HR', 'PROFILES_PROC')",
                      "INSERT INTO DBMSHP_FUNCTION_INFO VALUES (8, 2, 'HR', 'OTHER_PROC')",
                      "INSERT INTO DBMSHP_PARENT_CHILD_INFO VALUES (7, 1, 2)",
                      "INSERT INTO DBMSHP_PARENT_CHILD_INFO VALUES (8, 1, 2)");
        // Run 7 is the only run of PROFILES_PROC; run 8 belongs to OTHER_PROC, so one row is
        // expected.
        PLSQLProfiles profiles = (PLSQLProfiles) openTab("PROFILES_PROC", PLSQLProfiles.class);
        profiles.getGUI();
        ResultSetTableModel runs = profiles.parentTbl.getGridModel();
        // All rows are fetched before they are counted.
        runs.fetchAllRows(false);
        assertEquals(1, runs.getRowCount());
        // The single row is run 7, with comment "first try".
        assertEquals("first try", runs.getValueAt(0, 2));
    }

    /** Opens a new procedure with two arguments as from the navigator and gives its info tab of the class. */
    private static Editor openTab(String name, Class<? extends Editor> tab) throws Exception {
        // Every call repeats the setup. "create or replace" lets reruns reuse the procedure's
        // name.
        Main.processHooks(); // the navigator descriptor, as the host reads it from the manifest
        DBUtil.setConnectionResolver(Connections.getInstance());
        Connection conn = StandInDb.open(CONN, "XE");
        ScriptUtils.runSqlReturnResult("create or replace procedure " + name + "(p_a in number, p_b in varchar2) as\n"
                                       + "begin\n  null;\nend;\n/\n", conn);
        new PLSQLAddin().initialize();
        URL url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", CONN, "", "HR", "PROCEDURE"), name);
        Node node = (Node) DatabaseNavigatorElementFactory.getObjectNode(url);
        EditorManager.getEditorManager().openEditor(new OpenEditorOptions(Context.newIdeContext(node)));
        // The tab is found among all open editors by node identity and class. With none, the error
        // names the class.
        for (Editor ed : EditorManager.getEditorManager().getAllEditors()) {
            if (ed.getNode() == node && tab.isInstance(ed)) {
                return ed;
            }
        }
        throw new AssertionError("no " + tab.getSimpleName() + " tab");
    }
}
