/*
 * Wraps an Oracle XMLType value held as an OPAQUE and reads it as its text. Readers get that text
 * as UTF-8 bytes. A new document arrives as a byte stream, is decoded as UTF-8 and is bound to the
 * statement as one string. A null value reads as empty.
 */
package oracle.dbtools.raptor.extendedtype;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import oracle.sql.OPAQUE;

/**
 * An XMLType value; a new document is loaded from a URL (a file) and written as its text.
 */
public class XMLExtendeType extends AbstractExtendedType {
    private OPAQUE _value;

    public XMLExtendeType(OPAQUE value) {
        _value = value;
    }

    public OPAQUE getObjectValue() {
        return _value;
    }

    public void setValue(OPAQUE value) {
        _value = value;
    }

    /**
     * Returns null when no value is held; getBinaryStream, length and toString all go through
     * here.
     */
    private String text() throws SQLException {
        return _value != null ? _value.stringValue() : null;
    }

    public InputStream getBinaryStream() throws SQLException {
        String t = text();
        return t != null ? new ByteArrayInputStream(t.getBytes(StandardCharsets.UTF_8)) : null;
    }

    public long length() throws SQLException {
        String t = text();
        // Counts characters, not the UTF-8 bytes that getBinaryStream yields: "é" gives length 1
        // but 2 bytes.
        return t != null ? t.length() : 0;
    }

    protected int getSqlType() {
        return Types.SQLXML;
    }

    protected void bindValue(PreparedStatement ps, int index, InputStream in) throws SQLException, IOException {
        StringBuilder sb = new StringBuilder();
        Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
        char[] buf = new char[8192];
        // Reads until a read returns 0 or -1; the whole document is held in memory before
        // setString.
        for (int n; (n = r.read(buf)) > 0; ) {
            sb.append(buf, 0, n);
        }
        ps.setString(index, sb.toString());
    }

    @Override
    public String toString() {
        try {
            String t = text();
            return t != null ? t : ""; //$NON-NLS-1$
        } catch (SQLException e) {
            return ""; //$NON-NLS-1$
        }
    }
}
