// Stand-in for the maker's JDBC driver: a data source that opens connections through OracleDriver.
package oracle.jdbc.pool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdbc.OracleDriver;

/**
 * Unlike the driver's own OracleDataSource, this stub does not implement javax.sql.DataSource.
 */
public class OracleDataSource {
    private String url;
    private Properties properties = new Properties();

    public void setURL(String url) {
        this.url = url;
    }

    public void setConnectionProperties(Properties properties) {
        this.properties = properties == null ? new Properties() : properties;
    }

    public Connection getConnection() throws SQLException {
        Connection c = new OracleDriver().connect(url, properties);
        if (c == null) {
            throw new SQLException("Invalid Oracle URL specified: " + url);
        }
        return c;
    }
}
