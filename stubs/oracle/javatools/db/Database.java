// Stand-in for the IDE host: oracle.javatools.db.Database, the model of one connected
// database: its schemas, objects, data types and naming rules.
package oracle.javatools.db;

import java.sql.Connection;
import java.util.List;
import oracle.javatools.db.datatypes.DataType;

public interface Database extends DBObjectProvider {
    Connection getConnection();

    String getConnectionName();

    String getConnectionStore();

    /** Store and name of the connection together, unique among all connections. */
    String getQualifiedName();

    String getUserName();

    String getDatabaseType();

    /** The server release as major * 10 + minor, e.g. 112 for 11.2. */
    int getDatabaseVersion();

    Schema[] listSchemas() throws DBException;

    List<String> listObjectTypes();

    SchemaObject[] listObjects(String[] types, Schema schema) throws DBException;

    /** The source text of a stored unit (part "Spec" or "Body" for packages and types), or null. */
    String getDatabaseSource(String type, Schema schema, String name, String part) throws DBException;

    /** When the object was last changed, in milliseconds, or null if there is no such object. */
    Long getTimestamp(String type, Schema schema, String name) throws DBException;

    DataType getDataType(String name) throws DBException;

    String quoteIdentifier(String name, boolean always) throws DBException;

    void validateName(String type, String name) throws InvalidNameException;

    boolean isValidName(String type, String name);
}
