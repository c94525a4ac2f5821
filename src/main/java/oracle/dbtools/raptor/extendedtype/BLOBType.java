package oracle.dbtools.raptor.extendedtype;

import java.sql.SQLException;

import oracle.sql.BLOB;

/**
 * A BLOB value of the Oracle driver. A fetched locator is neither temporary nor held open.
 */
public class BLOBType extends GenericBlobType {

    public BLOBType(BLOB blob) {
        super(blob);
    }

    public BLOB getOrigBlob() {
        return (BLOB) _blob;
    }

    /**
     * Always false, without asking the driver.
     */
    public boolean isTemporary() throws SQLException {
        return false;
    }

    public boolean isOpen() throws SQLException {
        return false;
    }

    public boolean isEmptyLob() throws SQLException {
        // An empty LOB is a locator of length 0; a NULL value (no locator) is not empty.
        return _blob != null && _blob.length() == 0;
    }
}
