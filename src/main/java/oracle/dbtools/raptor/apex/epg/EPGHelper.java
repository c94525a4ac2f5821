/*
 * Asks the database behind a named connection for its XML DB HTTP port by running an anonymous
 * PL/SQL block through the connection's OracleConnection, and reports the embedded gateway as on
 * when that port is 1 or more. epgOff is the negation of epgOn, so both use one query and one
 * failure rule.
 */
package oracle.dbtools.raptor.apex.epg;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.logging.Logger;

import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;
import oracle.jdbc.OracleConnection;

public class EPGHelper {
	private static Logger logger = Logger.getLogger(EPGHelper.class.getName());
	public static boolean epgOn(String connectionName) {
		// Any failure while reading the HTTP port is treated as EPG being on.
		CallableStatement st = null;
		int port = 0;
		try {
			st =
 ((OracleConnection)Connections.getInstance().getConnection(connectionName)).prepareCall("DECLARE  l_port NUMBER := 0;" +
					"BEGIN   " +
					"  l_port   := dbms_xdb.gethttpport; " +
					":1 := l_port; " +
					"END;");
			st.registerOutParameter(1, Types.BIGINT);
			st.execute();
			port = st.getInt(1);
			// A port of 0 or below means off, so 0 gives false and 8080 gives true.
			return (port < 1 ? false : true);
		} catch (DBException ex) {
			logger.severe("EPGHELPER:" + ex.getMessage());
			return true;
		} catch (SQLException ex) {
			logger.severe("EPGHELPER:" + ex.getMessage());
			return true;
		} finally {
			// The statement is closed whether the call returned or failed, and an error while
			// closing is ignored.
			if (st != null) {
				try {
					st.close();
				} catch (Exception ex) {
				}
			}
		}

	}

	public static boolean epgOff(String connectionName) {
		return !epgOn(connectionName);
	}
}
