package oracle.dbtools.raptor.status;

import static oracle.dbtools.raptor.SwingComponents.all;
import static oracle.dbtools.raptor.SwingComponents.find;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.grid.ResultSetTable;
import oracle.dbtools.raptor.controls.grid.ResultSetTableModel;
import oracle.dbtools.raptor.export.StandInDb;

import org.junit.Test;

/**
 * J15: Manage Database on a connection shows the database's memory areas with their sizes and its
 * tablespaces: a buffer cache the test sizes, and the tablespace the database's files hold.
 */
public class StatusPanelTest {

    @Test
    public void showsTheDatabasesBuffersAndTablespace() throws Exception {
        Connection conn = StandInDb.open("status", "STATUS");
        StandInDb.run(conn, "SET CACHE_SIZE 24576"); // a buffer cache of 24 MB
        Component panel = StatusPanel.getInstance().getPanel("status");
        List<String> labels = new ArrayList<String>();
        for (JLabel label : all(panel, JLabel.class)) {
            labels.add(label.getText());
        }
        assertEquals(labels.toString(), String.format("%.1f MB", 24.0), labels.get(labels.indexOf("Database Buffers") + 1));

        ResultSetTableModel tablespaces = find(panel, ResultSetTable.class).getGridModel();
        tablespaces.fetchAllRows(false);
        assertEquals(DBUtil.getInstance(conn).executeReturnOneCol("select tablespace_name from dba_data_files"),
                     String.valueOf(tablespaces.getValueAt(0, 0)));
    }
}
