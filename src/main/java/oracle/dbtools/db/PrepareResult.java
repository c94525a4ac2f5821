package oracle.dbtools.db;

import java.util.List;

/**
 * SQL with its named binds turned into '?' markers, and the bind values in marker order.
 */
public class PrepareResult {
    private final String m_sql;
    private final List<Object> m_binds;

    public PrepareResult(String sql, List<Object> binds) {
        m_sql = sql;
        m_binds = binds;
    }

    public String getSQL() {
        return m_sql;
    }

    public List<Object> getBinds() {
        return m_binds;
    }
}
