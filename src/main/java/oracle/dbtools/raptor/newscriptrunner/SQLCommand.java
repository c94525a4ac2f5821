package oracle.dbtools.raptor.newscriptrunner;

/**
 * A command found by ScriptParser: its text, what kind it is and the script line it starts on.
 */
final class SQLCommand implements ISQLCommand {
    /**
     * SCRIPT commands go to ScriptCommands; SQL and PLSQL run through JDBC.
     */
    enum Kind { SQL, PLSQL, SCRIPT }

    private final String m_sql;
    private final Kind m_kind;
    /**
     * The line is shown in error reports.
     */
    private final int m_line;

    SQLCommand(String sql, Kind kind, int line) {
        m_sql = sql;
        m_kind = kind;
        m_line = line;
    }

    public String getSql() {
        return m_sql;
    }

    Kind getKind() {
        return m_kind;
    }

    int getLine() {
        return m_line;
    }
}
