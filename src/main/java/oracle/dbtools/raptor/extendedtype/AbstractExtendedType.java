package oracle.dbtools.raptor.extendedtype;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * The shared part of the large or binary column values (see ExtendedType). Besides the value read from the database it
 * holds what the user chose for it: set to NULL, load from a URL (a file) or from a stream; the
 * grid writes that choice with saveToDb once the row is saved. saveToDisk copies the value to the
 * stream set by setToDiskStream.
 */
public abstract class AbstractExtendedType implements ExtendedType {
    protected boolean _setNull;
    protected URL _loadFromURL;
    protected InputStream _fromDiskStream;
    protected OutputStream _toDiskStream;

    /** The value read from the database, or null. */
    public abstract InputStream getBinaryStream() throws SQLException;

    public abstract long length() throws SQLException;

    public boolean isSetNULL() {
        return _setNull;
    }

    public void setNULL(boolean setNull) {
        _setNull = setNull;
    }

    public URL getLoadFromURL() {
        return _loadFromURL;
    }

    public void setLoadFromURL(URL url) {
        _loadFromURL = url;
    }

    public void setFromDiskStream(InputStream in) {
        _fromDiskStream = in;
    }

    public void setToDiskStream(OutputStream out) {
        _toDiskStream = out;
    }

    /** True when the user chose a new value (NULL, a URL or a stream). */
    public boolean isChanged() {
        // Only a chosen value counts as a change; a target set with setToDiskStream does not.
        return _setNull || _loadFromURL != null || _fromDiskStream != null;
    }

    /** The new value chosen by the user, or null for NULL. */
    protected InputStream getNewValueStream() throws IOException {
        // NULL takes precedence over a stream or URL set at the same time, and a stream takes
        // precedence over a URL.
        if (_setNull) {
            return null;
        }
        if (_fromDiskStream != null) {
            return _fromDiskStream;
        }
        // With neither a stream nor a URL set, the new value is empty (zero bytes), not NULL.
        return _loadFromURL != null ? _loadFromURL.openStream() : new ByteArrayInputStream(new byte[0]);
    }

    /**
     * Writes the new value into the column of the row with the given ROWID (and ORA_ROWSCN when
     * useScn); the statement is added to the log. Returns false when no row was updated or it
     * failed.
     */
    public boolean saveToDb(Connection conn, String tableName, String column, String rowId, String rowScn,
                            boolean useScn, List<String> log) {
        // Nothing was chosen, so no SQL runs and the save counts as successful.
        if (!isChanged()) {
            return true;
        }
        // The ORA_ROWSCN condition is added only with useScn and a known rowScn, so a row changed
        // since it was read is not updated and the save returns false.
        String sql = "UPDATE " + tableName + " SET " + column + " = ? WHERE ROWID = ?" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                     + (useScn && rowScn != null ? " AND ORA_ROWSCN = ?" : ""); //$NON-NLS-1$ //$NON-NLS-2$
        if (log != null) {
            log.add(sql);
        }
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            InputStream in = getNewValueStream();
            if (in == null) {
                // getNewValueStream returns null only for a chosen NULL.
                ps.setNull(1, getSqlType());
            } else {
                bindValue(ps, 1, in);
            }
            ps.setString(2, rowId);
            // Must use the same test that added the SCN condition to the SQL, or the parameter
            // count no longer matches.
            if (useScn && rowScn != null) {
                ps.setString(3, rowScn);
            }
            // Exactly one row must be updated; zero means the ROWID (or SCN) no longer matches.
            boolean saved = ps.executeUpdate() == 1;
            if (in != null) {
                in.close();
            }
            return saved;
        } catch (SQLException e) {
            // Failures are reported only through the log; with a null log the reason is lost.
            if (log != null) {
                log.add(e.getMessage());
            }
        } catch (IOException e) {
            if (log != null) {
                log.add(e.getMessage());
            }
        }
        return false;
    }

    /**
     * Binds the value as a stream; types that need the whole value as bytes or text override this.
     */
    protected void bindValue(PreparedStatement ps, int index, InputStream in) throws SQLException, IOException {
        ps.setBinaryStream(index, in);
    }

    protected abstract int getSqlType();

    /**
     * Copies the value read from the database to the stream set by setToDiskStream; the other
     * arguments are not used by the types that read their own value.
     */
    public boolean saveToDisk(Connection conn, String tableName, String column, String rowId, boolean useScn) {
        // With no target stream, nothing is read and false is returned.
        if (_toDiskStream == null) {
            return false;
        }
        try (InputStream in = getBinaryStream()) {
            if (in != null) {
                byte[] buf = new byte[8192];
                // read returns -1 at the end; the loop also stops on 0.
                for (int n; (n = in.read(buf)) > 0; ) {
                    _toDiskStream.write(buf, 0, n);
                }
            }
            _toDiskStream.flush();
            return true;
        } catch (SQLException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            // The target is closed after every attempt, including failures, so each
            // setToDiskStream serves one save only.
            try {
                _toDiskStream.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
