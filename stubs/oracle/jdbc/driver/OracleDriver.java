// Stand-in for the maker's JDBC driver: the older class name of the driver, loaded by name.
package oracle.jdbc.driver;

/**
 * In the real driver oracle.jdbc.OracleDriver extends this class; this stub reverses that.
 */
public class OracleDriver extends oracle.jdbc.OracleDriver {
}
