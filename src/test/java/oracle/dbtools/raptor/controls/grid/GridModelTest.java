/*
 * Tests the grid's table models against GRID_EMP, which GridDb.open drops, recreates and fills
 * with rows 1 A, 2 B, 3 C before every test, so each test starts from the same three rows. One
 * test reads and sorts rows through the read-only model. One edits, deletes and inserts through
 * the editable model, then checks the committed result from a second session. The last walks the
 * model's result set after a full fetch. Before asking RSTModelFactory for a model, each test
 * registers a model class for the Oracle driver with the matching hook.
 */
package oracle.dbtools.raptor.controls.grid;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import oracle.jdbc.OracleDriver;

import org.junit.Before;
import org.junit.Test;

/** A table's rows fetched into the grid model and sorted, and an edited, an inserted and a deleted row saved. */
public class GridModelTest {
    /**
     * Runs before each test, so the save test's changes (1 Z, row 2 gone, 4 D added) never leak
     * into the other tests.
     */
    @Before
    public void setUp() throws Exception {
        GridDb.open();
    }

    @Test
    public void fetchesRowsAndSorts() throws Exception {
        // as the manifest's sqldev-rstmodel-hook does
        RSTModelHook.registerRSTModel("oracle.jdbc.OracleDriver", OracleRSTModel.class);
        ResultSetTableModel m = RSTModelFactory.getResultSetTableModel("select ID, NAME from GRID_EMP order by ID",
                                                                      GridDb.CONN, null, null);
        m.fetchAllRows(false);
        assertEquals(3, m.getRowCount());
        assertEquals("NAME", m.getColumnName(1));
        // Indexes are zero-based: row 1 is the second row in ID order (ID 2) and column 1 is NAME,
        // so the value is B.
        assertEquals("B", m.getValueAt(1, 1));
        // Sorting on NAME with these flags gives descending order, as the next two checks expect:
        // C at row 0 and A at row 2.
        m.sort(1, false, false);
        assertEquals("C", m.getValueAt(0, 1));
        assertEquals("A", m.getValueAt(2, 1));
    }

    @Test
    public void savesEditedInsertedAndDeletedRows() throws Exception {
        // as the manifest's sqldev-erstmodel-hook does
        ERSTModelHook.registerERSTModel("oracle.jdbc.OracleDriver", OracleERSTM.class);
        EditableResultSetTableModel m = RSTModelFactory.getEditableResultSetTableModel(GridDb.CONN);
        m.init("select ROWID, ID, NAME from HR.GRID_EMP order by ID", GridDb.CONN, null, null);
        m._addRowScnColumn = false;
        m.registerGridUpdater(m.new DataTabGridUpdater());
        m.fetchAllRows(false);
        assertEquals(3, m.getRowCount());
        // columns: ROWID (the model's own, hidden), ROWID_1 (the query's), ID, NAME
        m.setValueAt("Z", 0, 3);
        // Row index 1 holds ID 2, B; it is only marked here, and the final check shows it gone
        // after save.
        m.markRowDeleted(1, true);
        // Appending at getRowCount() (index 3) puts the new row after the three fetched ones; the
        // next two calls fill its ID and NAME.
        m.addRow(m.getRowCount());
        m.setValueAt("4", 3, 2);
        m.setValueAt("D", 3, 3);
        // The test expects save to return 0. rows() then reads through a separate session, so the
        // check passes only if the update, delete and insert were all committed.
        assertEquals(0, m.save(null, false));
        assertEquals("1 Z|3 C|4 D|", rows());
    }

    @Test
    public void resultSetIsReadFromTheFirstRow() throws Exception {
        RSTModelHook.registerRSTModel("oracle.jdbc.OracleDriver", OracleRSTModel.class);
        ResultSetTableModel m = RSTModelFactory.getResultSetTableModel("select ID, NAME from GRID_EMP order by ID",
                                                                      GridDb.CONN, null, null);
        m.fetchAllRows(false);
        GridResultSet rs = m.getResultSet();
        StringBuilder sb = new StringBuilder();
        while (rs.next()) {
            // JDBC columns are one-based, so 2 is NAME; the loop still yields A|B|C| even though
            // fetchAllRows had already read every row.
            sb.append(rs.getObject(2)).append('|');
        }
        rs.done();
        assertEquals("A|B|C|", sb.toString());
    }

    /** The rows as another session sees them, i.e. what was committed. */
    private String rows() throws Exception {
        Properties p = new Properties();
        p.setProperty("user", "HR");
        p.setProperty("password", "hr");
        StringBuilder sb = new StringBuilder();
        // A fresh thin-driver connection as HR sees only committed rows; try-with-resources closes
        // it with its statement and result set.
        try (Connection other = new OracleDriver().connect("jdbc:oracle:thin:@localhost:1521:XE", p);
             Statement s = other.createStatement(); ResultSet rs = s.executeQuery("select ID, NAME from GRID_EMP order by ID")) {
            while (rs.next()) {
                sb.append(rs.getInt(1)).append(' ').append(rs.getString(2)).append('|');
            }
        }
        return sb.toString();
    }
}
