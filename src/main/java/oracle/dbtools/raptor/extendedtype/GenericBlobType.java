/*
 * Wraps a JDBC Blob and exposes its bytes, length and SQL type code. A null Blob stands for an
 * empty value: a null stream, length 0 and empty display text.
 */
package oracle.dbtools.raptor.extendedtype;

import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.sql.Types;

/**
 * A BLOB value of any JDBC driver.
 */
public class GenericBlobType extends AbstractExtendedType {
    protected Blob _blob;

    /**
     * Leaves _blob null, so the value reads as empty until it is set.
     */
    public GenericBlobType() {
    }

    public GenericBlobType(Blob blob) {
        _blob = blob;
    }

    public Blob getOrigBlob() {
        return _blob;
    }

    public InputStream getBinaryStream() throws SQLException {
        return _blob != null ? _blob.getBinaryStream() : null;
    }

    public long length() throws SQLException {
        return _blob != null ? _blob.length() : 0;
    }

    protected int getSqlType() {
        return Types.BLOB;
    }

    @Override
    public String toString() {
        return _blob == null ? "" : "(BLOB)"; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
