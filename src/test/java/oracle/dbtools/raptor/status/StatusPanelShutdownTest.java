package oracle.dbtools.raptor.status;

import static oracle.dbtools.raptor.SwingComponents.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import oracle.dbtools.raptor.export.StandInDb;
import oracle.jdeveloper.db.DatabaseConnections;

import org.junit.Test;

/**
 * Manage Database on a connection with role SYSDBA: Shutdown stops the database and the panel offers
 * Startup, which brings the database and its figures back.
 */
public class StatusPanelShutdownTest {
    private static final String CONN = "statussysdba";

    @Test
    public void shutdownOffersStartupThatBringsTheFiguresBack() throws Exception {
        StandInDb.define("statusdown", "DOWNUP"); // the folders of the stand-in's databases
        if (!DatabaseConnections.getInstance().connectionExists(CONN)) {
            Properties p = new Properties();
            p.setProperty("customUrl", "jdbc:oracle:thin:@localhost:1521:DOWNUP");
            p.setProperty("driver", "oracle.jdbc.OracleDriver");
            p.setProperty("subtype", "oraJDBC");
            p.setProperty("user", "HR");
            p.setProperty("password", "hr");
            p.setProperty("role", "SYSDBA");
            DatabaseConnections.getInstance().addConnection(CONN, p);
        }
        StatusPanel status = StatusPanel.getInstance();
        Component panel = status.getPanel(CONN);
        assertTrue(texts(panel, AbstractButton.class).toString(), texts(panel, AbstractButton.class).contains("Shutdown"));

        status.stopDb.doWork();
        assertEquals(Arrays.asList("Startup"), texts(panel, AbstractButton.class));

        status.startDb.doWork();
        assertTrue(texts(panel, JLabel.class).toString(), texts(panel, JLabel.class).contains("Database Buffers"));
    }

    private static List<String> texts(Component panel, Class<? extends Component> type) {
        List<String> texts = new ArrayList<String>();
        for (Component c : all(panel, type)) {
            texts.add(c instanceof JLabel ? ((JLabel) c).getText() : ((AbstractButton) c).getText());
        }
        return texts;
    }
}
