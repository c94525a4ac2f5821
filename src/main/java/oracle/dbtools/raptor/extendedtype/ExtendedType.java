package oracle.dbtools.raptor.extendedtype;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * A large or binary column value in a grid cell (BLOB, RAW, BFILE, XMLType): the value read from
 * the database and what the user chose for it (NULL, or load from a URL), written by saveToDb
 * when the grid row is saved.
 */
public interface ExtendedType {
    /**
     * The value read from the database; null for a NULL value.
     */
    public InputStream getBinaryStream() throws SQLException;

    /**
     * In saveToDb, a chosen NULL takes precedence over a URL.
     */
    public boolean isSetNULL();

    public void setNULL(boolean setNull);

    public URL getLoadFromURL();

    public void setLoadFromURL(URL url);

    /**
     * The stream is closed after saveToDisk, so it must be set again before each save.
     */
    public void setToDiskStream(OutputStream out);

    /** Copies the value to the stream set by setToDiskStream. */
    public boolean saveToDisk(Connection conn, String tableName, String column, String rowId, boolean useScn);

    /** Writes the chosen value into the column of the row with the given ROWID. */
    public boolean saveToDb(Connection conn, String tableName, String column, String rowId, String rowScn,
                            boolean useScn, List<String> log);
}
