// Stand-in for the maker's SQL value types: a locator of a file outside the database (directory alias and file name) on a connection.
// The file is read where the directory object points (DIRECTORY_PATH of ALL_DIRECTORIES); the server runs on this machine.
package oracle.sql;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.OracleConnection;

public class BFILE extends Datum {
    private final OracleConnection connection;
    private final String dirAlias;
    private final String name;

    public BFILE(OracleConnection connection, String dirAlias, String name) {
        super(dirAlias + "/" + name);
        this.connection = connection;
        this.dirAlias = dirAlias;
        this.name = name;
    }

    public OracleConnection getOracleConnection() throws SQLException {
        return connection;
    }

    public String getDirAlias() throws SQLException {
        return dirAlias;
    }

    public String getName() throws SQLException {
        return name;
    }

    /** The file the directory object and name point to. */
    private File file() throws SQLException {
        if (connection == null) {
            throw new SQLException("BFILE has no connection");
        }
        try (PreparedStatement ps = connection.prepareStatement(
                 "SELECT DIRECTORY_PATH FROM ALL_DIRECTORIES WHERE DIRECTORY_NAME = ?")) {
            ps.setString(1, dirAlias);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    throw new SQLException("non-existent directory or file: " + dirAlias, "22285", 22285);
                }
                return new File(rs.getString(1), name);
            }
        }
    }

    public boolean fileExists() throws SQLException {
        return file().isFile();
    }

    public void openFile() throws SQLException {
        if (!fileExists()) {
            throw new SQLException("non-existent directory or file: " + dirAlias + "/" + name, "22288", 22288);
        }
    }

    /** Each stream opens the file itself, so there is nothing held to close. */
    public void closeFile() throws SQLException {
    }

    public long length() throws SQLException {
        return file().length();
    }

    public InputStream getBinaryStream() throws SQLException {
        try {
            return new FileInputStream(file());
        } catch (IOException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    /** The locator holds no open file here, so closing it has nothing to release. */
    public void close() throws SQLException {
    }
}
