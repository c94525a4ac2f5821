/*
 * Stand-in for the IDE host: opens a JDBC connection from a connection definition: it loads the
 * "driver" class and connects to "customUrl" (or a thin URL built from hostname, port and sid
 * or serviceName) with the definition as JDBC properties. Without a password the registered
 * PasswordPrompter is asked first.
 */
package oracle.jdeveloper.db.adapter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdevimpl.db.adapter.DatabaseProviderHelper;
import oracle.jdevimpl.db.adapter.PasswordPrompter;

public class DatabaseProvider implements ConnectionCreator {
    private final Properties _props;

    public DatabaseProvider(Properties props) {
        _props = props;
    }

    public Properties getProperties() {
        return _props;
    }

    public Connection getConnection() throws SQLException {
        PasswordPrompter prompter = DatabaseProviderHelper.getPasswordPrompter();
        if (prompter != null && _props.getProperty("password") == null) {
            return prompter.promptForPassword(_props, this);
        }
        return getConnection(_props);
    }

    public Connection getConnection(Properties props) throws SQLException {
        String driver = props.getProperty("driver");
        if (driver != null && !driver.isEmpty()) {
            try {
                Class.forName(driver);
            } catch (ClassNotFoundException e) {
                throw new SQLException("JDBC driver not found: " + driver, e);
            }
        }
        String url = getURL(props);
        if (url == null) {
            throw new SQLException("The connection has no URL");
        }
        Properties jdbc = new Properties();
        for (String k : props.stringPropertyNames()) {
            jdbc.setProperty(k, props.getProperty(k));
        }
        return DriverManager.getConnection(url, jdbc);
    }

    /** The JDBC URL of a definition, or null. */
    public static String getURL(Properties props) {
        String url = props.getProperty("customUrl");
        if (url == null || url.isEmpty()) {
            url = props.getProperty("URL");
        }
        if ((url == null || url.isEmpty()) && props.getProperty("hostname") != null) {
            String host = props.getProperty("hostname") + ":" + props.getProperty("port", "1521");
            String sid = props.getProperty("sid");
            url = sid != null && !sid.isEmpty() ? "jdbc:oracle:thin:@" + host + ":" + sid
                : "jdbc:oracle:thin:@//" + host + "/" + props.getProperty("serviceName", "");
        }
        return url == null || url.isEmpty() ? null : url;
    }
}
