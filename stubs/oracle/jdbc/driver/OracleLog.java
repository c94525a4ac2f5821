// Stand-in for the maker's JDBC driver: the logging level of its call trace.
package oracle.jdbc.driver;

import java.util.logging.Level;

public class OracleLog {
    public static final Level TRACE_1 = Level.FINE;
}
