package oracle.dbtools.raptor.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import oracle.dbtools.raptor.controls.grid.ResultSetTable;
import oracle.dbtools.raptor.controls.grid.ResultSetTableModel;
import oracle.dbtools.raptor.export.StandInDb;

import org.junit.Test;

/**
 * J15: Manage Database on a connection of the database stand-in shows its memory areas with their
 * sizes and its tablespace in the grid, with no error.
 */
public class StatusPanelTest {

    @Test
    public void showsMemoryAndTablespaceFigures() throws Exception {
        StandInDb.define("status", "XE");
        List<String> labels = new ArrayList<String>();
        ResultSetTable grid = collect(StatusPanel.getInstance().getPanel("status"), labels);
        assertTrue(labels.toString(), labels.contains("Database Buffers"));
        assertTrue(labels.toString(), labels.get(labels.indexOf("Variable Size") + 1).matches("[1-9][0-9]*\\.[0-9] MB"));

        assertNotNull(grid);
        ResultSetTableModel tablespaces = grid.getGridModel();
        tablespaces.fetchAllRows(false);
        assertEquals(1, tablespaces.getRowCount());
        assertEquals("SYSTEM", String.valueOf(tablespaces.getValueAt(0, 0)));
    }

    /** Adds the texts of the labels to labels, and gives the grid. */
    private static ResultSetTable collect(Container c, List<String> labels) {
        ResultSetTable grid = null;
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel) {
                labels.add(((JLabel) k).getText());
            }
            ResultSetTable g = k instanceof ResultSetTable ? (ResultSetTable) k
                : k instanceof Container ? collect((Container) k, labels) : null;
            grid = grid != null ? grid : g;
        }
        return grid;
    }
}
