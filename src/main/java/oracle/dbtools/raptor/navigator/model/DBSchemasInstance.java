package oracle.dbtools.raptor.navigator.model;

import java.sql.SQLException;
import java.util.List;

/**
 * Lists the schemas of a connection (or of one catalog) as schema instances.
 */
public interface DBSchemasInstance extends DBContainerInstance {
    /**
     * Throws AbortException when the connection lock is not taken or the loading task is
     * cancelled.
     */
    public List<DBChildInstance> listChildren() throws SQLException, AbortException;
}
