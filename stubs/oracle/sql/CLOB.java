// Stand-in for the maker's SQL value types: a CLOB, handing on to the JDBC Clob it wraps.
package oracle.sql;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;

public class CLOB extends Datum implements Clob {
    private final Clob clob;

    /**
     * Wraps a JDBC Clob, while Oracle's CLOB takes a connection and locator bytes.
     */
    public CLOB(Clob clob) {
        super(clob);
        this.clob = clob;
    }

    /** A new empty CLOB of the connection; cache and duration have no meaning here. */
    public static CLOB createTemporary(Connection conn, boolean cache, int duration) throws SQLException {
        return new CLOB(conn.createClob());
    }

    public void freeTemporary() throws SQLException {
        clob.free();
    }

    public String stringValue() throws SQLException {
        return clob.getSubString(1, (int) clob.length());
    }

    public long length() throws SQLException {
        return clob.length();
    }

    public String getSubString(long pos, int length) throws SQLException {
        return clob.getSubString(pos, length);
    }

    public Reader getCharacterStream() throws SQLException {
        return clob.getCharacterStream();
    }

    public Reader getCharacterStream(long pos, long length) throws SQLException {
        return clob.getCharacterStream(pos, length);
    }

    public InputStream getAsciiStream() throws SQLException {
        return clob.getAsciiStream();
    }

    public long position(String pattern, long start) throws SQLException {
        return clob.position(pattern, start);
    }

    public long position(Clob pattern, long start) throws SQLException {
        return clob.position(pattern, start);
    }

    public int setString(long pos, String str) throws SQLException {
        return clob.setString(pos, str);
    }

    public int setString(long pos, String str, int offset, int len) throws SQLException {
        return clob.setString(pos, str, offset, len);
    }

    public OutputStream setAsciiStream(long pos) throws SQLException {
        return clob.setAsciiStream(pos);
    }

    public Writer setCharacterStream(long pos) throws SQLException {
        return clob.setCharacterStream(pos);
    }

    public void truncate(long len) throws SQLException {
        clob.truncate(len);
    }

    public void free() throws SQLException {
        clob.free();
    }
}
