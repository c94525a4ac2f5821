package oracle.dbtools.raptor.navigator.model;

import java.sql.SQLException;
import java.util.List;

/**
 * A database object node; lists the children of one of its child types (columns, arguments, the
 * body of a package ...). The element type follows the caller, as a child type may list objects.
 */
public interface DBObjectInstance extends DBChildInstance {
    /**
     * The caller chooses T and nothing checks it here; a wrong T fails only when an element is
     * read.
     */
    public <T extends DBChildInstance> List<T> listChildren(String childType) throws SQLException, AbortException;
}
