/*
 * Ties a result set to the statement that made it, so one close releases both. Each close step
 * swallows its own SQLException so that the next step still runs.
 */
package oracle.dbtools.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A result set together with the statement that produced it; close releases both.
 */
public class ResultSetWrapper {
    private final Statement m_stmt;
    private final ResultSet m_rs;

    public ResultSetWrapper(Statement stmt, ResultSet rs) {
        m_stmt = stmt;
        m_rs = rs;
    }

    public ResultSet getResultSet() {
        return m_rs;
    }

    public Statement getStatement() {
        return m_stmt;
    }

    public void close() {
        try {
            if (m_rs != null) {
                m_rs.close();
            }
        } catch (SQLException e) {
            // already closed
        }
        try {
            if (m_stmt != null) {
                m_stmt.close();
            }
        } catch (SQLException e) {
            // already closed
        }
        // Also drops the statement from DBUtil's running-statement map, so cancelExecution no
        // longer finds it.
        DBUtil.unregister(m_stmt);
    }
}
