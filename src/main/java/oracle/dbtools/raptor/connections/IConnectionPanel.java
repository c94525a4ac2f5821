package oracle.dbtools.raptor.connections;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.JPanel;

import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.dbtools.raptor.utils.Connections;
import oracle.jdeveloper.db.ConnectionException;

/**
 * One tab of the connection dialog: edits the definition of one type of connection. The dialog
 * hands over the shared fields (name, user, password) with setConnectionProperties; the panel
 * adds its own in getConnectionProperties.
 */
public abstract class IConnectionPanel extends JPanel {
    /**
     * setConnectionProperties merges into this and never clears it. Keys from an earlier
     * definition stay unless they are overwritten.
     */
    protected Properties m_props = new Properties();
    private ConnectionDialog m_dialog;

    /** The connection type stored with the definition (RaptorConnectionType). */
    public abstract String getConnectionType();

    /** The JDBC driver class this panel's connections use. */
    public abstract String getDriver();

    public abstract Properties getConnectionProperties();

    public abstract void updatePrompts(Properties props);

    public abstract void setDefaultPrompts();

    public abstract void clear();

    /** The tab is shown only when one of these drivers can be loaded. */
    public String[] getSupportedDrivers() {
        return new String[] { getDriver() };
    }

    public void setDialog(ConnectionDialog dialog) {
        m_dialog = dialog;
    }

    public ConnectionDialog getDialog() {
        return m_dialog;
    }

    public void setConnectionProperties(Properties props) {
        m_props.putAll(props);
    }

    /** The name in the dialog's name field (set before the dialog asks a panel to show a definition). */
    public String getConnectionName() {
        // The dialog's name field wins. With no dialog, the "ConnName" property is used.
        return m_dialog != null ? m_dialog.getConnectionName() : m_props.getProperty("ConnName"); //$NON-NLS-1$
    }

    public void setStatus(String status) {
        if (m_dialog != null) {
            m_dialog.setStatus(status);
        }
    }

    public void setErrorStatus(String status) {
        if (m_dialog != null) {
            m_dialog.setErrorStatus(status);
        }
    }

    /**
     * Opens and closes a connection with the panel's definition and the given user; reports the
     * outcome in the dialog's status line and returns whether it worked.
     */
    public Object testConnection(String user, String password) {
        // Works on a copy, so the user and password given for the test never change the panel's
        // properties. A null user or password keeps the value from getConnectionProperties.
        Properties p = new Properties();
        p.putAll(getConnectionProperties());
        if (user != null) {
            p.setProperty("user", user); //$NON-NLS-1$
        }
        if (password != null) {
            p.setProperty("password", password); //$NON-NLS-1$
        }
        try {
            testConnection(p);
            return Boolean.TRUE;
        } catch (ConnectionException e) {
            setErrorStatus(ConnectionDialogArb.getString("CONNECTION_DIALOG_STATUS_FAILURE") + e.getMessage()); //$NON-NLS-1$
            return Boolean.FALSE;
        }
    }

    protected void testConnection(Properties p) throws ConnectionException {
        Connection conn = null;
        try {
            String url = jdbcUrl(p);
            // A "driver" property in the definition overrides getDriver().
            Driver d = (Driver)Class.forName(p.getProperty("driver", getDriver())).getDeclaredConstructor().newInstance(); //$NON-NLS-1$
            Properties jdbc = new Properties();
            // Only user and password are passed to the driver. Other definition properties are
            // not.
            for (String key : new String[] { "user", "password" }) { //$NON-NLS-1$ //$NON-NLS-2$
                if (p.getProperty(key) != null) {
                    jdbc.setProperty(key, p.getProperty(key));
                }
            }
            // An empty role is treated as no role. A role that is set is sent as "internal_logon".
            if (p.getProperty("role") != null && p.getProperty("role").length() > 0) { //$NON-NLS-1$ //$NON-NLS-2$
                jdbc.setProperty("internal_logon", p.getProperty("role")); //$NON-NLS-1$ //$NON-NLS-2$
            }
            conn = d.connect(url, jdbc);
            // Driver.connect returns null when the driver does not accept the URL. That is
            // reported as a failure with the URL as its message.
            if (conn == null) {
                throw new SQLException(url);
            }
            setStatus(ConnectionDialogArb.getString("CONNECTION_DIALOG_STATUS_SUCCESS")); //$NON-NLS-1$
        } catch (Exception e) {
            // Every failure, class loading included, becomes a ConnectionException carrying the
            // cause's message, and the caller reports it in the status line.
            throw new ConnectionException(e.getMessage(), e);
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    // the test itself succeeded
                }
            }
        }
    }

    /** The URL of a definition: its custom URL (or TNS alias), else host, port and SID or service. */
    private static String jdbcUrl(Properties p) {
        // Examples: a customUrl starting with "jdbc:" is used as it is. An alias "ORCL" is
        // resolved through TNS, else it becomes "jdbc:oracle:thin:@ORCL".
        String url = p.getProperty("customUrl"); //$NON-NLS-1$
        if (url != null && url.length() > 0) {
            if (url.startsWith("jdbc:")) { //$NON-NLS-1$
                return url;
            }
            String resolved = Connections.getInstance().resovleTNS2JDBCURL(url);
            return resolved != null ? resolved : "jdbc:oracle:thin:@" + url; //$NON-NLS-1$
        }
        String host = p.getProperty("hostname"); //$NON-NLS-1$
        String port = p.getProperty("port", "1521"); //$NON-NLS-1$ //$NON-NLS-2$
        String sid = p.getProperty("sid"); //$NON-NLS-1$
        // Example: host "db1", no port and sid "XE" give "jdbc:oracle:thin:@db1:1521:XE". Without
        // a sid, service "svc" gives "jdbc:oracle:thin:@//db1:1521/svc".
        return sid != null && sid.length() > 0 ? "jdbc:oracle:thin:@" + host + ":" + port + ":" + sid //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                               : "jdbc:oracle:thin:@//" + host + ":" + port + "/" + p.getProperty("serviceName"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}
