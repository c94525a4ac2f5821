package oracle.dbtools.raptor.status;

import static oracle.dbtools.raptor.SwingComponents.all;
import static oracle.dbtools.raptor.SwingComponents.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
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
        Component panel = StatusPanel.getInstance().getPanel("status");
        List<String> labels = new ArrayList<String>();
        for (JLabel label : all(panel, JLabel.class)) {
            labels.add(label.getText());
        }
        ResultSetTable grid = find(panel, ResultSetTable.class);
        assertTrue(labels.toString(), labels.contains("Database Buffers"));
        assertTrue(labels.toString(), labels.get(labels.indexOf("Variable Size") + 1).matches("[1-9][0-9]*\\.[0-9] MB"));

        assertNotNull(grid);
        ResultSetTableModel tablespaces = grid.getGridModel();
        tablespaces.fetchAllRows(false);
        assertEquals(1, tablespaces.getRowCount());
        assertEquals("SYSTEM", String.valueOf(tablespaces.getValueAt(0, 0)));
    }

}
