package oracle.dbtools.raptor.export.data;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.utils.DBObject;

/**
 * Copies the rows of a table from one connection to another with batched inserts, for schema and
 * database copy. What it does is written to the copy's log.
 */
public class DataMover {
    /**
     * Rows per executeBatch: 1201 rows go as batches of 500, 500 and 201.
     */
    private static final int BATCH = 500;
    /** Schema modes of move: rows go to the source schema's table of the same name. */
    private static final int KEEP_SCHEMA = 1;

    private final Connection _source;
    private final Connection _dest;
    private OutputStreamWriter _log;

    public DataMover(Connection source, Connection dest) {
        _source = source;
        _dest = dest;
    }

    public void setLogFile(OutputStreamWriter log) {
        _log = log;
    }

    /** Copies every row into the destination user's table of the same name. */
    public int move(DBObject dbo, boolean commit) {
        // Schema mode 0 inserts into the destination user's table of the same name.
        return move(dbo, null, 0, commit);
    }

    /**
     * @param where rows to copy (a where clause without WHERE); null or "" for all
     * @param schemaMode 1 inserts into the source schema's table on the destination, any other
     *        value into the destination user's own table
     * @param commit commit the destination when done
     * @return the number of rows copied
     */
    public int move(DBObject dbo, String where, int schemaMode, boolean commit) {
        String table = DBUtil.addDoubleQuote(dbo.getObjectName());
        // Both names are quoted; the source is schema-qualified only when the schema is known.
        String source = dbo.getSchemaName() != null ? DBUtil.addDoubleQuote(dbo.getSchemaName()) + "." + table : table; //$NON-NLS-1$
        String target = schemaMode == KEEP_SCHEMA ? source : table;
        String select = "select * from " + source //$NON-NLS-1$
            + (where != null && where.trim().length() > 0 ? " where " + where : ""); //$NON-NLS-1$ //$NON-NLS-2$
        int rows = 0;
        try (Statement st = _source.createStatement(); ResultSet rs = st.executeQuery(select)) {
            ResultSetMetaData md = rs.getMetaData();
            int cols = md.getColumnCount();
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            // Columns follow the source's metadata order, so the destination table needs the same
            // column names; 3 columns give "?,?,?".
            for (int i = 1; i <= cols; i++) {
                names.append(i > 1 ? "," : "").append(DBUtil.addDoubleQuote(md.getColumnName(i))); //$NON-NLS-1$ //$NON-NLS-2$
                marks.append(i > 1 ? ",?" : "?"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            String insert = "insert into " + target + " (" + names + ") values (" + marks + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            try (PreparedStatement ps = _dest.prepareStatement(insert)) {
                int pending = 0;
                while (rs.next()) {
                    for (int i = 1; i <= cols; i++) {
                        ps.setObject(i, value(rs.getObject(i)));
                    }
                    ps.addBatch();
                    // The count is of rows batched, so on a failure it covers the rows read before
                    // it.
                    rows++;
                    if (++pending == BATCH) {
                        ps.executeBatch();
                        pending = 0;
                    }
                }
                if (pending > 0) {
                    ps.executeBatch();
                }
            }
            // Committed only when asked and auto-commit is off, since with auto-commit each batch
            // is already committed.
            if (commit && !_dest.getAutoCommit()) {
                _dest.commit();
            }
            log(rows + " rows " + source + " -> " + target); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (SQLException e) {
            // The failing select goes to the copy's log; the rows counted so far are still
            // returned.
            log(select + ": " + e.getMessage()); //$NON-NLS-1$
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
        }
        return rows;
    }

    /** LOBs are read out, as a LOB of one connection cannot be bound on another. */
    private static Object value(Object v) throws SQLException {
        if (v instanceof Clob) {
            Clob c = (Clob)v;
            return c.getSubString(1, (int)c.length());
        }
        if (v instanceof Blob) {
            Blob b = (Blob)v;
            return b.getBytes(1, (int)b.length());
        }
        return v;
    }

    private void log(String text) {
        // Without a log writer nothing is written; each line is flushed so the log follows the
        // copy.
        if (_log != null) {
            try {
                _log.write(text + System.getProperty("line.separator")); //$NON-NLS-1$
                _log.flush();
            } catch (IOException e) {
                Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getMessage(), e);
            }
        }
    }
}
