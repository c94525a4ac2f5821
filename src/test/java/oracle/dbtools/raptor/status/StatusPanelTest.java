package oracle.dbtools.raptor.status;

import static oracle.dbtools.raptor.SwingComponents.all;
import static oracle.dbtools.raptor.SwingComponents.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.grid.ResultSetTable;
import oracle.dbtools.raptor.controls.grid.ResultSetTableModel;
import oracle.dbtools.raptor.export.StandInDb;

import org.junit.Test;

/**
 * Manage Database on a connection shows the database's memory areas with their sizes and its
 * tablespaces: a buffer cache the test sizes, and the tablespace the database's files hold. On a connection
 * with role SYSDBA, Shutdown stops the database and the panel offers Startup, which brings it and its figures back.
 */
public class StatusPanelTest {

    @Test
    public void showsTheDatabasesBuffersAndTablespace() throws Exception {
        Connection conn = StandInDb.open("status", "STATUS");
        StandInDb.run(conn, "SET CACHE_SIZE 24576"); // a buffer cache of 24 MB
        Component panel = StatusPanel.getInstance().getPanel("status");
        List<String> labels = texts(panel, JLabel.class);
        // The figure is the label that follows the one reading Database Buffers. If that label is
        // absent, indexOf gives -1 and the first label is compared instead, so the message shows
        // the whole list. String.format uses the default locale, so the expected text carries that
        // locale's decimal separator.
        assertEquals(labels.toString(), String.format("%.1f MB", 24.0), labels.get(labels.indexOf("Database Buffers") + 1));

        ResultSetTableModel tablespaces = find(panel, ResultSetTable.class).getGridModel();
        // The grid's model fetches its rows before row 0, column 0 is read. That cell is compared
        // with the single tablespace name the database itself reports from dba_data_files.
        tablespaces.fetchAllRows(false);
        assertEquals(DBUtil.getInstance(conn).executeReturnOneCol("select tablespace_name from dba_data_files"),
                     String.valueOf(tablespaces.getValueAt(0, 0)));
    }

    @Test
    public void shutdownOffersStartupThatBringsTheFiguresBack() throws Exception {
        StandInDb.define("statussysdba", "DOWNUP", "SYSDBA");
        StatusPanel status = StatusPanel.getInstance();
        Component panel = status.getPanel("statussysdba");
        // The button texts are collected twice: once for the failure message and once for the
        // check.
        assertTrue(texts(panel, AbstractButton.class).toString(), texts(panel, AbstractButton.class).contains("Shutdown"));

        status.stopDb.doWork();
        SwingUtilities.invokeAndWait(() -> { }); // the panel is rebuilt on the event thread
        // After shutdown the buttons must be exactly one, reading Startup; any other button left
        // over fails the equality.
        assertEquals(Arrays.asList("Startup"), texts(panel, AbstractButton.class));

        status.startDb.doWork();
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(texts(panel, JLabel.class).toString(), texts(panel, JLabel.class).contains("Database Buffers"));
    }

    @Test
    public void shutdownRebuildsThePanelOnTheEventThread() throws Exception {
        StandInDb.define("statusedt", "EDTDOWN", "SYSDBA");
        StatusPanel status = StatusPanel.getInstance();
        // The cast lets a ContainerListener watch the panel's children being removed while it is
        // rebuilt.
        Container panel = (Container) status.getPanel("statusedt");
        List<Boolean> onEventThread = new ArrayList<Boolean>();
        ContainerListener l = new ContainerAdapter() {
            public void componentRemoved(ContainerEvent e) {
                // Records, for each child removed, whether the removal ran on the event dispatch
                // thread.
                onEventThread.add(SwingUtilities.isEventDispatchThread());
            }
        };
        panel.addContainerListener(l);
        status.stopDb.doWork(); // as the progress runner does, off the event thread
        SwingUtilities.invokeAndWait(() -> { });
        status.startDb.doWork();
        SwingUtilities.invokeAndWait(() -> { });
        panel.removeContainerListener(l);
        // The list must not be empty, since an empty one would pass the second check without the
        // panel having changed at all.
        assertTrue(onEventThread.toString(), !onEventThread.isEmpty() && !onEventThread.contains(false));
    }

    /**
     * Callers pass JLabel, AbstractButton or their subclasses only; any other component type would
     * fail the cast in the loop.
     */
    private static List<String> texts(Component panel, Class<? extends Component> type) {
        List<String> texts = new ArrayList<String>();
        for (Component c : all(panel, type)) {
            texts.add(c instanceof JLabel ? ((JLabel) c).getText() : ((AbstractButton) c).getText());
        }
        return texts;
    }
}
