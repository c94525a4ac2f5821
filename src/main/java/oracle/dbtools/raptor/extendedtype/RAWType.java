/*
 * Holds an Oracle RAW value and serves its bytes as a stream. A new value arrives as a stream and
 * is bound to the statement as a single byte array.
 */
package oracle.dbtools.raptor.extendedtype;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import oracle.sql.RAW;

/**
 * A RAW (binary) value.
 */
public class RAWType extends AbstractExtendedType {
    private final RAW _raw;

    public RAWType(RAW raw) {
        _raw = raw;
    }

    public RAW getOrigRaw() {
        return _raw;
    }

    public InputStream getBinaryStream() throws SQLException {
        return _raw != null ? new ByteArrayInputStream(_raw.getBytes()) : null;
    }

    public long length() throws SQLException {
        // Gives the byte count, and 0 for a null RAW.
        return _raw != null ? _raw.getBytes().length : 0;
    }

    protected int getSqlType() {
        return Types.VARBINARY;
    }

    /**
     * Binds the value as bytes, declared as VARBINARY by getSqlType.
     */
    protected void bindValue(PreparedStatement ps, int index, InputStream in) throws SQLException, IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads the stream in 8192-byte chunks until a read returns 0 or -1, keeping every byte in
        // memory, because setBytes takes the whole array at once.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        ps.setBytes(index, out.toByteArray());
    }

    @Override
    public String toString() {
        return _raw == null ? "" : _raw.toString(); //$NON-NLS-1$
    }
}
