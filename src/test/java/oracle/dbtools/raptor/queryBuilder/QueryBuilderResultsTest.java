/*
 * Creates two joined tables, builds a QueryBuilderUI on the event thread while a JDBC log handler
 * forces garbage collection ahead of the monitor addin's handler, then drives the builder's
 * ViewBuilder canvas as a user would: two tables, two ticked columns, one equality join. Selecting
 * the bottom pane's second tab runs the SQL the diagram wrote, and the test fetches every row of
 * that tab's grid. The expected result is the join's two rows with DNAME as second column.
 */
package oracle.dbtools.raptor.queryBuilder;

import static org.junit.Assert.assertEquals;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import oracle.bali.dbUI.db.DynamicRelationship;
import oracle.bali.dbUI.db.Relationship;
import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.viewBuilder.ViewBuilder;
import oracle.dbtools.raptor.MonitorJDBCAddin;
import oracle.dbtools.raptor.controls.display.DisplayPanel;
import oracle.dbtools.raptor.controls.display.DisplayResultTable;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.controls.grid.ResultSetTableModel;
import oracle.dbtools.raptor.queryBuilder.model.TableWrapper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.Database;
import oracle.javatools.db.Relation;

import org.junit.Test;

/** The editor tab's diagram builds a join, and its results tab runs the SQL the diagram wrote. */
public class QueryBuilderResultsTest {

    @Test
    public void resultsTabRunsTheBuiltQuery() throws Exception {
        // Two departments with one employee each, so the DEPTNO equijoin yields exactly 2 rows.
        StandInDb.run(StandInDb.open("qbui", "XE"), "DROP TABLE IF EXISTS QBU_EMP", "DROP TABLE IF EXISTS QBU_DEPT",
                      "CREATE TABLE QBU_DEPT (DEPTNO NUMBER(5) PRIMARY KEY, DNAME VARCHAR2(30))",
                      "CREATE TABLE QBU_EMP (EMPNO NUMBER(5) PRIMARY KEY, ENAME VARCHAR2(30), "
                      + "DEPTNO NUMBER(5) REFERENCES QBU_DEPT (DEPTNO))",
                      "INSERT INTO QBU_DEPT VALUES (10, 'SALES')", "INSERT INTO QBU_DEPT VALUES (20, 'RESEARCH')",
                      "INSERT INTO QBU_EMP VALUES (1, 'KING', 10)", "INSERT INTO QBU_EMP VALUES (2, 'FORD', 20)");
        Database db = Connections.getInstance().getDatabase("qbui");
        // as the program: the addin watching database calls on the event thread is on, the editor is built
        // there, and a collection may come before any call (taking the event the thread last dispatched)
        new MonitorJDBCAddin().initialize();
        // Index 0 is taken as the handler MonitorJDBCAddin just registered; with no handler the
        // index throws.
        Logger jdbc = Logger.getLogger("oracle.jdbc");
        Handler monitor = jdbc.getHandlers()[0], collecting = new Handler() {
            public void publish(LogRecord r) { System.gc(); }
            public void flush() { }
            public void close() { }
        };
        // Removing and re-adding the monitor puts the collecting handler ahead of it in
        // registration order, so each record first runs System.gc() and only then reaches the
        // monitor.
        jdbc.removeHandler(monitor);
        jdbc.addHandler(collecting);
        jdbc.addHandler(monitor);
        QueryBuilderUI[] built = new QueryBuilderUI[1];
        // The one-element array carries the UI out of the lambda, whose captured locals must be
        // effectively final; invokeAndWait returns only after construction ends.
        SwingUtilities.invokeAndWait(() -> built[0] = new QueryBuilderUI(db));
        // Both handlers come off before the rest runs, so later queries see neither the forced
        // collections nor the monitor.
        jdbc.removeHandler(collecting);
        jdbc.removeHandler(monitor);
        QueryBuilderUI ui = built[0];
        // The top component is a scroll pane whose viewport shows the ViewBuilder canvas.
        ViewBuilder vb = (ViewBuilder) ((JScrollPane) ui.getTopComponent()).getViewport().getView();
        Table emp = new TableWrapper((Relation) db.getObject("TABLE", db.getDefaultSchema(), "QBU_EMP"));
        Table dept = new TableWrapper((Relation) db.getObject("TABLE", db.getDefaultSchema(), "QBU_DEPT"));
        // as a drop from the navigator, ticking two columns and drawing a join do
        vb.addTable(emp, false);
        vb.addTable(dept, false);
        vb.setColumnSelected(emp.getColumn("ENAME"), true);
        vb.setColumnSelected(dept.getColumn("DNAME"), true);
        vb.addRelationship(new DynamicRelationship(emp.getColumn("DEPTNO"), dept.getColumn("DEPTNO"), Relationship.EQUAL));

        JTabbedPane tabs = (JTabbedPane) ui.getBottomComponent();
        tabs.setSelectedIndex(1);
        DisplayResultTable results = (DisplayResultTable) ((DisplayPanel) tabs.getComponentAt(1)).getMainUI();
        ResultSetTableModel rows = results.getGrid().getGridModel();
        rows.fetchAllRows(false);
        // The SQL text is the failure message, so a wrong row count shows the query the diagram
        // wrote.
        assertEquals(ui.getSqlTextArea().getText(), 2, rows.getRowCount());
        // ENAME was ticked before DNAME, so DNAME is expected at index 1.
        assertEquals("DNAME", rows.getColumnName(1));
    }
}
