package oracle.dbtools.raptor.datatypes;

import java.sql.Connection;

/**
 * Makes the data types of a connection; a subclass decides how their connection is provided and
 * locked.
 */
public abstract class DataTypeFactory {

    /**
     * The given connection is the one the types read values through; the provider returned decides
     * how it is locked.
     */
    protected abstract DataTypeConnectionProvider buildDataTypeConnectionProvider(Connection dataTypeConnection);
}
