/*
 * Wraps a BFILE locator, which may be null, and adds a new directory and file name that the user
 * can choose. The read methods fall back to null, false or 0 when there is no locator. A change
 * counts only when NULL is chosen or both the new directory and the new file name are set;
 * saveToDb writes such a pair with BFILENAME and hands every other case to the shared update.
 */
package oracle.dbtools.raptor.extendedtype;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import oracle.sql.BFILE;

/**
 * A BFILE value: a file in a database directory. A new directory and file chosen by the user are
 * written with BFILENAME when the row is saved.
 */
public class BFILEType extends AbstractExtendedType {
    private final BFILE _bfile;
    private BFILEDirectory _dirAliasNew;
    private String _fileNameNew;

    public BFILEType(BFILE bfile) {
        _bfile = bfile;
    }

    public BFILE getOrigBFile() {
        return _bfile;
    }

    public String getDirAlias() throws SQLException {
        return _bfile != null ? _bfile.getDirAlias() : null;
    }

    public String getName() throws SQLException {
        return _bfile != null ? _bfile.getName() : null;
    }

    public boolean fileExists() throws SQLException {
        return _bfile != null && _bfile.fileExists();
    }

    public void openFile() throws SQLException {
        if (_bfile != null) {
            _bfile.openFile();
        }
    }

    public void closeFile() throws SQLException {
        if (_bfile != null) {
            _bfile.closeFile();
        }
    }

    public InputStream getBinaryStream() throws SQLException {
        return _bfile != null ? _bfile.getBinaryStream() : null;
    }

    public long length() throws SQLException {
        // With no locator the length is 0 and the stream is null, so saveToDisk writes nothing and
        // still returns true.
        return _bfile != null ? _bfile.length() : 0;
    }

    public void setDirAlias_new(BFILEDirectory dir) {
        _dirAliasNew = dir;
    }

    public void setFileName_new(String fileName) {
        _fileNameNew = fileName;
    }

    /**
     * Used by the shared update when it binds NULL into the column.
     */
    protected int getSqlType() {
        return Types.OTHER;
    }

    /**
     * A URL or stream set through the base class does not count here; only NULL, or a directory
     * together with a file name, does.
     */
    public boolean isChanged() {
        return _setNull || (_dirAliasNew != null && _fileNameNew != null);
    }

    public boolean saveToDb(Connection conn, String tableName, String column, String rowId, String rowScn,
                            boolean useScn, List<String> log) {
        // An unchanged value returns true from the shared code without any update, and NULL goes
        // through its setNull path.
        if (!isChanged() || _setNull) {
            return super.saveToDb(conn, tableName, column, rowId, rowScn, useScn, log);
        }
        // The row is matched by ROWID alone; rowScn and useScn play no part in this statement.
        String sql = "UPDATE " + tableName + " SET " + column + " = BFILENAME(?, ?) WHERE ROWID = ?"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        if (log != null) {
            log.add(sql);
        }
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            // Only the directory's name is bound; its owner and path are not used.
            ps.setString(1, _dirAliasNew.getName());
            ps.setString(2, _fileNameNew);
            ps.setString(3, rowId);
            return ps.executeUpdate() == 1;
        } catch (SQLException e) {
            if (log != null) {
                log.add(e.getMessage());
            }
            return false;
        }
    }

    @Override
    public String toString() {
        try {
            // A value without a locator shows as an empty string, and a locator whose names cannot
            // be read also shows as empty.
            return _bfile == null ? "" : "bfilename('" + getDirAlias() + "', '" + getName() + "')"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        } catch (SQLException e) {
            return ""; //$NON-NLS-1$
        }
    }
}
